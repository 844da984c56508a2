/*
 * Registers a listener that throws and another listener added twice, then drives
 * NetOptCtrl.selteRaCtrl with 1 and then 0, idling the main looper after each call because state
 * changes are delivered there. The expected list shows that 1 reaches listeners as true and 0 as
 * false, that the duplicate listener hears each change once, and that the throwing listener does
 * not block the other.
 */
package app.seltera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.unity3d.sdk.core.netopt.netopt.NetOptCtrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelteRaManagerTest {

    /** Job 6: after init, each state change of the net optimisation reaches every listener once, however often
     *  it was added, and a listener that throws does not stop the others. */
    @Test
    public void stateChangesReachEachListenerOnce() {
        final List<String> heard = new ArrayList<>();
        NetStateListener listener = new NetStateListener() {
            @Override
            public void onStateChanged(boolean isConnected) {
                heard.add("state " + isConnected);
            }
        };
        SelteRaManager manager = SelteRaManager.getInstance();
        // init runs before any listener is added, as the test's order requires.
        manager.init((Application) RuntimeEnvironment.getApplication());
        manager.addListener(new NetStateListener() {
            @Override
            public void onStateChanged(boolean isConnected) {
                throw new IllegalStateException("broken listener");
            }
        });
        manager.addListener(listener);
        // The same instance is added a second time; it must still hear each change only once.
        manager.addListener(listener);

        NetOptCtrl.getInstance().selteRaCtrl(1);
        shadowOf(Looper.getMainLooper()).idle();
        NetOptCtrl.getInstance().selteRaCtrl(0);
        shadowOf(Looper.getMainLooper()).idle();

        List<String> expected = new ArrayList<>();
        expected.add("state true");
        expected.add("state false");
        assertEquals(expected, heard);
    }
}
