/*
 * Collects freehand strokes from touch and paints them over whatever lies beneath the view. A down
 * event starts a Stroke with the current colour, width and eraser setting and appends it at once
 * to strokes. Move events then extend its path until up or cancel. Undo and redo pass the last
 * stroke between strokes and undone, and every change reports both stacks to the listener and
 * redraws. onDraw and getGraffitiBitmap both paint in list order, so later strokes, erasers
 * included, act on earlier ones.
 */
package graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Freehand drawing layer. Each stroke keeps its own colour, width and eraser flag, so undo and redo
 * move whole strokes between two stacks. Touches are taken only while interception is on.
 */
public class GraffitiView extends View {
    /**
     * Strokes in drawing order; undo takes the last one.
     */
    private final List<Stroke> strokes = new ArrayList<>();
    /**
     * Strokes taken by undo, newest last; any new stroke empties it, so redo only follows undo
     * with no drawing in between.
     */
    private final List<Stroke> undone = new ArrayList<>();
    private final Paint tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The stroke under the finger, already in strokes; null between gestures, so a stray move
     * event does nothing.
     */
    private Stroke current;
    /**
     * Colour, width and eraser are copied into each Stroke at touch down; changing them later
     * affects only later strokes and the width tip.
     */
    private int drawColor = Color.BLACK;
    private float paintWidth = 10.0f;
    private boolean eraser;
    /**
     * While false, onTouchEvent returns false and touches go to the views below.
     */
    private boolean intercept;
    private boolean showPaintWidthTips;
    private OnDoEnableStatusChangedListener statusListener;

    public GraffitiView(Context context) {
        super(context);
    }

    public void setDrawColor(int color) {
        this.drawColor = color;
    }

    public void setPaintWidth(float width) {
        this.paintWidth = width;
    }

    public boolean isEraser() {
        return eraser;
    }

    public void setEraser(boolean eraser) {
        this.eraser = eraser;
    }

    public void setInterceptTouchEvent(boolean intercept) {
        this.intercept = intercept;
    }

    public void setShowPaintWidthTips(boolean show) {
        this.showPaintWidthTips = show;
    }

    public void setOnDoEnableStatusChangedListener(OnDoEnableStatusChangedListener listener) {
        this.statusListener = listener;
    }

    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            onStrokesChanged();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            onStrokesChanged();
        }
    }

    /**
     * Both flags are sent on every change, so a listener can set the undo and redo buttons
     * straight from them.
     */
    private void onStrokesChanged() {
        if (statusListener != null) {
            statusListener.onUndoStatusChanged(!strokes.isEmpty());
            statusListener.onRedoStatusChanged(!undone.isEmpty());
        }
        invalidate();
    }

    /**
     * Draws the strokes into a new bitmap; the layer's size maps onto w x h.
     */
    public Bitmap getGraffitiBitmap(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (getWidth() > 0 && getHeight() > 0) {
            // For a 500 x 1000 view with w = 1000 and h = 2000, both factors are 2, so strokes
            // land where they showed; a view not yet laid out draws unscaled.
            canvas.scale(w * 1f / getWidth(), h * 1f / getHeight());
        }
        drawStrokes(canvas);
        return bitmap;
    }

    private void drawStrokes(Canvas canvas) {
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The eraser clears to transparent, so strokes go on their own layer, not onto what lies
        // below this view.
        int layer = canvas.saveLayer(null, null);
        drawStrokes(canvas);
        canvas.restoreToCount(layer);
        if (showPaintWidthTips) {
            tipPaint.setColor(drawColor);
            // A dot of the stroke's diameter in the view's centre, drawn outside the layer so
            // erasers never touch it; it uses drawColor even in eraser mode.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, paintWidth / 2f, tipPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!intercept) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // An eraser stroke gets colour 0 and the CLEAR mode, so its pixels become
                // transparent within the stroke layer.
                current = new Stroke(eraser ? 0 : drawColor, paintWidth, eraser);
                current.path.moveTo(x, y);
                // A dot where the finger lands, even if it never moves.
                current.path.lineTo(x + 0.1f, y);
                // Adding at down, not up, lets undo and the listener see the stroke while it is
                // still being drawn.
                strokes.add(current);
                undone.clear();
                onStrokesChanged();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
        }
        // Returning true for the down event keeps the rest of the gesture coming to this view.
        return true;
    }

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Stroke(int color, float width, boolean eraser) {
            paint.setColor(color);
            paint.setStrokeWidth(width);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            if (eraser) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            }
        }
    }

    public interface OnDoEnableStatusChangedListener {
        void onUndoStatusChanged(boolean canUndo);

        void onRedoStatusChanged(boolean canRedo);
    }
}
