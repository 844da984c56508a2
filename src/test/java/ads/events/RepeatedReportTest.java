/*
 * Checks that EventPublisher drops a queued report equal to the last one it handed on and accepts
 * one that differs only in a nested value. Reports are queued with increasing numbers, settle()
 * waits for the serial executor and the main looper, and getPayload is compared by identity, which
 * shows which object won.
 */
package ads.events;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;

import ads.task.SerialTaskExecutor;

// A report equal to the last one handed on (util.DuplicateChecker) is dropped; one that differs, even deep inside, goes on.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RepeatedReportTest {

    @Test
    public void aReportLikeTheLastIsDropped() throws Exception {
        // A new publisher per test, so there is no earlier payload to compare against.
        EventPublisher publisher = new EventPublisher(new SerialTaskExecutor());
        JSONObject first = new JSONObject("{\"state\":\"visible\",\"view\":{\"w\":320}}");
        publisher.queueReport(first, new HashSet<String>(), 1L);
        // Same keys and values in a different order. JSON key order does not matter to the
        // equality check, so this report counts as a repeat and is dropped.
        publisher.queueReport(new JSONObject("{\"view\":{\"w\":320},\"state\":\"visible\"}"), new HashSet<String>(), 2L);
        settle();
        // assertSame, not assertEquals: the payload must still be the first object, not an equal
        // copy.
        assertSame(first, publisher.getPayload());

        // Only the nested width differs, so the recursive comparison of nested objects must reach
        // that level to let it through.
        JSONObject changed = new JSONObject("{\"state\":\"visible\",\"view\":{\"w\":480}}");
        publisher.queueReport(changed, new HashSet<String>(), 3L);
        settle();
        assertSame(changed, publisher.getPayload());
    }

    private static void settle() throws InterruptedException {
        // Forty rounds of 25 ms give the executor thread about a second. Each round also runs
        // whatever it posted back to the main looper.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
