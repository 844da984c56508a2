/*
 * Shows a countdown as a thin yellow bar along the bottom of a FrameLayout, filling from the start
 * edge as time passes. setCheckTime sets the duration, startTimer runs a CountDownTimer that turns
 * remaining time into elapsed milliseconds for the bar, and on completion the finish flag is set
 * and the listener hears finished, then rewarded. Detaching from the window cancels the timer.
 */
package ad.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import ads4.RewardedAdListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RewardProgressBar extends FrameLayout {

    private CountDownTimer timer;

    private int checkSeconds;

    private boolean finished = false;

    private ProgressBar mProgressBar;

    private RewardedAdListener listener;

    public void setInteractVideoListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public RewardProgressBar(@NonNull Context context) {
        this(context, null);
    }

    public RewardProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardProgressBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        //初始化ProgressBar
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

        // Full width, 3 dp tall, pinned to the bottom edge of the frame.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 3));
        layoutParams.gravity = Gravity.BOTTOM;

        Drawable colorDrawable = new ColorDrawable(Color.YELLOW);
        // The ProgressBar sets this drawable's level from its progress, and the clip reveals the
        // yellow color horizontally from the start edge.
        ClipDrawable clipDrawable = new ClipDrawable(colorDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
        mProgressBar.setProgressDrawable(clipDrawable);

        addView(mProgressBar, layoutParams);
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Call before startTimer: both the timer duration and the bar maximum come from this value, in
     * milliseconds computed in long.
     */
    public void setCheckTime(int seconds) {
        checkSeconds = seconds;

        if (mProgressBar != null) {
            mProgressBar.setMax((int) (checkSeconds * 1000L));
        }
    }

    public void startTimer() {
        // Ticks every 30 ms for checkSeconds seconds; each tick turns remaining time into elapsed,
        // e.g. 5 s with 3200 ms left sets progress 1800.
        timer = new CountDownTimer(checkSeconds * 1000L, 30) {
            @Override
            public void onTick(long l) {
                if (mProgressBar != null) {
                    mProgressBar.setProgress((int) (checkSeconds * 1000L - l));
                }
            }

            @Override
            public void onFinish() {
                // The bar is filled here because the last tick can arrive before the full duration
                // has passed.
                finished = true;
                mProgressBar.setProgress((int) (checkSeconds * 1000L));
                cancel();

                if (listener != null) {
                    // Finished is reported before rewarded each time the countdown completes.
                    listener.onAdFinished();
                    listener.onAdRewarded();
                }
            }
        }.start();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public boolean getFinishState() {
        return finished;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops tick and finish callbacks from touching the bar or listener after the view leaves
        // the window.
        stopTimer();
    }
}
