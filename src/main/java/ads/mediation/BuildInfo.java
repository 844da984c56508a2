package ads.mediation;

// isDebug(Context) comes from app.core2.AppUtils.
public class BuildInfo extends app.core2.AppUtils {
}
