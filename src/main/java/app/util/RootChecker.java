package app.util;

// isDeviceRooted() comes from app.report.DeviceInfo.
public class RootChecker extends app.report.DeviceInfo {
}
