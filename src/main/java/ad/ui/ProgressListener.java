/*
 * Callback contract for progress updates and for the moment progress completes.
 */
package ad.ui;

public interface ProgressListener {
    /**
     * 进度改变的时候执行
     */
    void onProgress(int progress);

    /**
     * 进度完成的时候执行
     */
    void onFinish();
}
