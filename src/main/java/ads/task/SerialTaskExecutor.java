/*
 * Runs session tasks one at a time in submission order. pending holds queued tasks, running marks
 * the active one, and each task's finish callback starts the next task on a single-thread pool.
 */
package ads.task;

import java.util.ArrayDeque;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executes session tasks in  serial.
 */

public class SerialTaskExecutor implements SessionTask.TaskListener {

    private final ArrayDeque<SessionTask> pending = new ArrayDeque<>();

    private final BlockingQueue<Runnable> queue = new LinkedBlockingQueue<>();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, queue);
    private SessionTask running = null;

    private void runNext(){
        running = pending.poll();
        if(running != null){
            running.execute(executor);
        }
    }

    @Override
    public void onTaskFinished(SessionTask task) {
        running = null;
        runNext();
    }

    public void submit(SessionTask sessionTask){
        sessionTask.setListener(this);
        pending.add(sessionTask);
        // Starts work only when idle; otherwise the task waits until onTaskFinished polls it.
        if(running == null){
            runNext();
        }
    }
}
