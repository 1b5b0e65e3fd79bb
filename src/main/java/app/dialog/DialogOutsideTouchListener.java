/*
 * Lets a dialog react to touches outside its content. The inside area is the content view's bounds
 * shifted by the left and top of the rect given at construction. Touches inside return false and
 * are not consumed. Other touches are copied, adjusted and handed to the dialog's onTouchEvent,
 * and its result becomes the listener's return value.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DialogOutsideTouchListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    public DialogOutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        // Window touch slop in pixels, scaled for this screen; on older platforms it is used to
        // push the synthetic point past the slop margin.
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View contentView = view.findViewById(android.R.id.content);
        int left = this.left + contentView.getLeft();
        int right = left + contentView.getWidth();
        int top = this.top + contentView.getTop();
        if (new RectF(left, top, right, top + contentView.getHeight()).contains(motionEvent.getX(), motionEvent.getY())) {
            return false;
        }
        MotionEvent outsideEvent = MotionEvent.obtain(motionEvent);
        // ACTION_UP (1) becomes ACTION_OUTSIDE (4), so lifting the finger outside the content
        // reaches the dialog as an outside touch.
        if (motionEvent.getAction() == 1) {
            outsideEvent.setAction(4);
        }
        // Below API 28 the copy is turned into ACTION_DOWN (0) at (-slop-1, -slop-1) instead. With
        // a slop of 8 that is (-9, -9), just beyond the margin a slop-tolerant bounds check
        // allows.
        if (Build.VERSION.SDK_INT < 28) {
            outsideEvent.setAction(0);
            int slop = this.touchSlop;
            outsideEvent.setLocation((-slop) - 1, (-slop) - 1);
        }
        view.performClick();
        return this.dialog.onTouchEvent(outsideEvent);
    }
}
