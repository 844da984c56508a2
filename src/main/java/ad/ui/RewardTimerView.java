/*
 * Shows a countdown as a small circular ring that is swapped for a completion icon when time runs
 * out. setCheckTime hands seconds to the ring's max, which stores milliseconds, so the elapsed
 * milliseconds set on each 50 ms tick match it and the ring's default label shows remaining
 * seconds. On completion the finished flag is set, the icon replaces the ring, and the listener
 * hears finished, then rewarded. reset restores the initial visibility and stops any running
 * timer.
 */
package ad.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import ads4.RewardedAdListener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dorlebex.sdk.api.R;

import device.info.DeviceUtils;

public class RewardTimerView extends FrameLayout {

    private long checkSeconds = 0;

    private boolean finished;

    private CircularProgressView progressView;

    private ImageView completeIcon;

    private RewardedAdListener listener;

    public RewardTimerView(@NonNull Context context) {
        this(context, null);
    }

    public RewardTimerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardTimerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The ring is added before the icon, so within the frame the icon draws on top of it at
        // the same position.
        initProgressView(context);
        initIcon(context);
    }

    private void initIcon(Context context) {
        LayoutParams layoutParams = new LayoutParams(DeviceUtils.dpToPx(context, 38), DeviceUtils.dpToPx(context, 38));

        completeIcon = new ImageView(context);
        completeIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ub7l));
        completeIcon.setVisibility(View.INVISIBLE);

        addView(completeIcon, layoutParams);
    }

    public void setInteractVideoListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    private CountDownTimer timer;

    public void setCheckTime(int seconds) {
        this.checkSeconds = seconds;

        if (progressView != null) {
            // CircularProgressView.setMax multiplies by 1000, so seconds go in here and the ring
            // holds milliseconds.
            progressView.setMax(checkSeconds);
        }
    }

    private void initProgressView(Context context) {
        LayoutParams layoutParams = new LayoutParams(DeviceUtils.dpToPx(context, 38), DeviceUtils.dpToPx(context, 38));

        progressView = new CircularProgressView(context);
        addView(progressView, layoutParams);
    }

    public void startTimer() {
        // Duration in milliseconds, computed in long; with checkSeconds 5 and 2000 ms left a tick
        // sets progress 3000, and the label then shows 2.
        timer = new CountDownTimer(checkSeconds * 1000L, 50) {
            @Override
            public void onTick(long l) {
                if (progressView != null) {
                    progressView.setProgress(checkSeconds * 1000L - l);
                }
            }

            @Override
            public void onFinish() {
                finished = true;

                if (progressView != null) {
                    // Fills the ring before hiding it, since the last tick can come before the
                    // full duration.
                    progressView.setProgress(checkSeconds * 1000L);
                    progressView.setVisibility(INVISIBLE);
                }

                if (completeIcon != null) {
                    completeIcon.setVisibility(View.VISIBLE);
                }

                if (listener != null) {
                    listener.onAdFinished();
                    listener.onAdRewarded();
                }

                cancel();
            }
        }.start();
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    public boolean getFinishState() {
        return finished;
    }

    /**
     * The ring's progress keeps its last value; only visibility, the finished flag and the timer
     * are reset.
     */
    public void reset() {
        if (completeIcon != null) {
            completeIcon.setVisibility(INVISIBLE);
        }

        if (progressView != null) {
            progressView.setVisibility(VISIBLE);
        }

        finished = false;
        stopTimer();
    }

}
