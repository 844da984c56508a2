/*
 * Concrete listener that keeps every inherited lifecycle hook as a no-op.
 */
package com.fenrotor.appgamebox.coalman;

public class DefaultAppLifecycleListener extends AppLifecycleListener {
}
