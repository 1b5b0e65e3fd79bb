package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * Scroll view that takes over a gesture only when it moves more vertically than horizontally,
 * leaving sideways swipes to child lists.
 */
public class PAAINestedScrollView extends NestedScrollView {
    private float touchDownX, touchDownY;

    public PAAINestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // The down point is the reference for deciding the direction of every later move.
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float curX = ev.getX();
                float curY = ev.getY();
                // Intercept only when the gesture is more vertical than horizontal and, as the
                // scroll view decides, past the touch slop
                return Math.abs(curY - touchDownY) > Math.abs(curX - touchDownX)
                        && super.onInterceptTouchEvent(ev);
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                default:
                    return super.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                super.onTouchEvent(ev);
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP: {
                // Ends and pointer changes always reach the scroll view, so a drag is released.
                super.onTouchEvent(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float curX = ev.getX();
                float curY = ev.getY();
                // Only mostly vertical motion reaches the scroll logic; other moves are consumed
                // here without scrolling.
                if (Math.abs(curY - touchDownY) > Math.abs(curX - touchDownX)) {
                    return super.onTouchEvent(ev);
                }
                break;
            }
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}
