/*
 * A FrameLayout that claims touch gestures starting inside any hot rectangle held by
 * UnityWebManager. Every other touch goes through normal dispatch to its children.
 */
package overlay;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

// 热区
public class HotspotLayout extends FrameLayout {
    /**
     * Set on ACTION_DOWN and kept for the remaining events of the same gesture.
     */
    private boolean intercepting=false;
    public HotspotLayout(Context context) {
        super(context);
    }

    public HotspotLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HotspotLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a down event re-evaluates the hit test. If the rectangle array is null, the
        // previous decision stays. Example: for rect (0,0)-(100,50), a down at (40,20) sets
        // intercepting to true.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            SparseArray<RectF> hotRects = UnityWebManager.getInstance().getHotRects();
            if (hotRects != null) {
                boolean hit = false;
                for (int i = 0; i < hotRects.size(); i++) {
                    RectF rect = hotRects.valueAt(i);
                    if (rect.contains(ev.getX(), ev.getY())) {
                        hit = true;
                        break;
                    }
                }
                intercepting=hit;
            }
        }
        return intercepting || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While intercepting, events are consumed here without further handling.
        return intercepting || super.onTouchEvent(ev);
    }


}
