// Stand-in for the private net-optimisation ("netopt") SDK's state listener: n(state) tells the new state.
package com.unity3d.sdk.core.netopt.netopt.listener;

public interface NetOptListener {
    void n(boolean state);
}
