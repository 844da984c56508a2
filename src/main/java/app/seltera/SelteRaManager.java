/*
 * Shares one process-wide instance that relays network state from NetOptCtrl to two separate
 * groups of NetStateListener. No event arrives until init runs. init starts NetOptCtrl with the
 * configured parameter and registers two callbacks, one feeding the listeners list and the other
 * the realListeners list. Each list has its own lock, held both when adding and when notifying, so
 * the two groups never block each other.
 */
package app.seltera;

import android.app.Application;

import app.text.AdConfig;
import com.unity3d.sdk.core.netopt.netopt.NetOptCtrl;
import com.unity3d.sdk.core.netopt.netopt.listener.NetOptListener;

import java.util.ArrayList;
import java.util.List;

public class SelteRaManager {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SelteRaManager instance = new SelteRaManager();

    private final Object realListenersLock = new Object();

    private final Object LOCK = new Object();

    private List<NetStateListener> listeners = new ArrayList<>();

    private List<NetStateListener> realListeners = new ArrayList<>();

    private SelteRaManager() {
        //no instance
    }

    public static SelteRaManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        NetOptCtrl.getInstance().init(application, AdConfig.getSelteRaParam());
        NetOptCtrl.getInstance().setSelteRaListener(new NetOptListener() {
            @Override
            public void n(boolean netState) {
                notifyListeners(netState);
            }
        });


        NetOptCtrl.getInstance().setRealSelteRaListener(new NetOptListener() {
            @Override
            public void n(boolean z) {
                notifyRealListeners(z);
            }
        });
    }

    /**
     * 监听网络状态变化
     */
    public void addListener(NetStateListener listener) {
        synchronized (LOCK) {
            // contains uses equals, so a listener that is already present is not added twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * 通知监听者网络状态发生变化
     *
     * @param isConnected 网络状态
     */
    private void notifyListeners(boolean isConnected) {
        synchronized (LOCK) {
            if (listeners != null && listeners.size() > 0) {
                // The size is read on every pass, so a listener added from inside a callback on
                // the same thread, which re-enters the lock, is notified in this same round.
                for (int i = 0; i < listeners.size(); i++) {
                    // One failing listener is logged and skipped, so the rest are still notified.
                    try {
                        listeners.get(i).onStateChanged(isConnected);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }

    //用于接收真实网络状态的监听
    public void addRealListener(NetStateListener listener) {
        synchronized (realListenersLock) {
            if (!realListeners.contains(listener)) {
                realListeners.add(listener);
            }
        }
    }

    private void notifyRealListeners(boolean isConnected) {
        synchronized (realListenersLock) {
            if (realListeners != null && realListeners.size() > 0) {
                for (int i = 0; i < realListeners.size(); i++) {
                    try {
                        realListeners.get(i).onStateChanged(isConnected);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
    }
}
