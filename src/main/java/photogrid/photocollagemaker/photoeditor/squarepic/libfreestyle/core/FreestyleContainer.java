/*
 * Keeps the photos as a list of FreestyleDrawer whose order is the stacking order: the last one is
 * drawn on top and hit-tested first. onTouchEvent finds the drawer under the finger, raises it,
 * and moves, scales or turns it for that gesture only. A touch that never passes the slop is a
 * tap, and onTap changes the separate, lasting selection and reports it to the select listener.
 * The menu moves act only on that selection, and applyRes runs effects on a worker between the
 * async start and end callbacks.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.core;

import resource.FilterRes;
import resource.GlitchRes;

import util.ThreadUtil;

import data.FreestyleRes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * The free canvas of photos. A tap selects the photo under it, the top one first; one finger
 * drags a photo, two fingers scale and turn it. The menu's moves act on the selected photo.
 */
public class FreestyleContainer extends View {
    /**
     * Index 0 is drawn first, at the bottom; a touch down moves the touched drawer to the end.
     */
    private final List<FreestyleDrawer> drawers = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    /**
     * Survives between gestures; only onTap sets it, and onTap, clearSelection and setDrawers
     * clear it.
     */
    private FreestyleDrawer selected;
    /**
     * The drawer of the current gesture only, cleared on up or cancel. It is moved even when it is
     * not the selected one.
     */
    private FreestyleDrawer touched;
    private boolean canCancelAlreadySelected = true;
    /**
     * 0 means no border is drawn and the hit area ignores borderWidth.
     */
    private int borderColor;
    private int borderWidth = 10;
    private PAFreestyleView.OnAsyncTaskListener asyncTaskListener;
    private PAFreestyleView.OnFreestyleSelectListener selectListener;

    /**
     * The down point, used to measure the slop for the whole gesture.
     */
    private float downX;
    private float downY;
    /**
     * The previous event's position; one-finger drags move by the difference from it.
     */
    private float lastX;
    private float lastY;
    /**
     * Finger distance and angle at the previous two-finger event.
     */
    private float lastSpan;
    private float lastAngle;
    /**
     * Once true it stays true until the next down, so the gesture can no longer end as a tap.
     */
    private boolean moved;

    public FreestyleContainer(Context context) {
        super(context);
        // Scaled to the screen density, so the tap distance is the same physical size on every
        // device.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(3f);
        selectionPaint.setColor(Color.WHITE);
    }

    /** One drawer per bitmap, each centred until a placement is set. */
    public void setDrawers(List<Bitmap> bitmaps, List<Float> sizes) {
        // sizes needs at least as many entries as bitmaps, or sizes.get throws.
        drawers.clear();
        // The old selection is not in the new list, so it is dropped without calling the select
        // listener.
        selected = null;
        for (int i = 0; i < bitmaps.size(); i++) {
            // photoIndex is the position in bitmaps and stays with the drawer when the list is
            // reordered.
            drawers.add(new FreestyleDrawer(this, i, bitmaps.get(i), sizes.get(i)));
        }
        invalidate();
    }

    public void setFreestyleRes(FreestyleRes res) {
        for (FreestyleDrawer drawer : drawers) {
            int i = drawer.getPhotoIndex();
            // Drawers without an entry in res keep their place. place resets the scale to 1 but
            // leaves mirror and flip as they are.
            if (i < res.getCount()) {
                drawer.place(res.getCenterX(i), res.getCenterY(i), res.getRotation(i));
            }
        }
        invalidate();
    }

    public List<FreestyleDrawer> getFreestyleDrawers() {
        // The live list, which touches reorder.
        return drawers;
    }

    public FreestyleDrawer getCurSelectedFreestyleDrawer() {
        return selected;
    }

    /** Silent: the caller closes its own menu, which calls back here. */
    public void clearSelection() {
        selected = null;
        invalidate();
    }

    public void setCanCancelAlreadySelectedFreestyle(boolean canCancel) {
        // When false, tapping the selected photo again keeps it selected.
        canCancelAlreadySelected = canCancel;
    }

    /** The colour of every photo's border; 0 shows none. */
    public void setBorderColor(int color) {
        borderColor = color;
        invalidate();
    }

    /** The width of every photo's border, 0 to 100. */
    public void setBorderWidth(int width) {
        // The drawer makes the border width/500 of the photo's shorter side; the default 10 on a
        // 1000 x 800 bitmap gives 16 bitmap pixels.
        borderWidth = width;
        invalidate();
    }

    public void translate(float dx, float dy) {
        if (selected != null) {
            // The drawer keeps its centre as a share of the canvas: dx 54 on a width of 1080 adds
            // 0.05 to centerX.
            selected.translate(dx, dy, getWidth(), getHeight());
            invalidate();
        }
    }

    public void scale(float factor) {
        if (selected != null) {
            // Factors multiply: 1.1 twice gives 1.21.
            selected.scale(factor);
            invalidate();
        }
    }

    /** Turns the selected photo by the given degrees. */
    public void rotate(float degrees) {
        if (selected != null) {
            selected.rotate(degrees);
            invalidate();
        }
    }

    public void mirror() {
        if (selected != null) {
            selected.mirror();
            invalidate();
        }
    }

    public void flip() {
        if (selected != null) {
            selected.flip();
            invalidate();
        }
    }

    /** With a photo selected only it takes the filter, else every photo does. */
    public void setFilterRes(FilterRes res) {
        applyRes(drawer -> drawer.setFilterRes(res));
    }

    public void setGlitchRes(GlitchRes res) {
        applyRes(drawer -> drawer.setGlitchRes(res));
    }

    /**
     * The effects run on a worker thread between the async start and end calls; then the
     * listener hears of the update on the UI thread, so an open panel shows the new bitmap.
     */
    private void applyRes(Consumer<FreestyleDrawer> setter) {
        // The targets are fixed now, so a change of selection during the work does not change
        // which photos get the effect.
        List<FreestyleDrawer> targets = new ArrayList<>();
        if (selected != null) {
            targets.add(selected);
        } else {
            targets.addAll(drawers);
        }
        // The parent must be a PAFreestyleView or this cast throws.
        PAFreestyleView parent = (PAFreestyleView) getParent();
        if (asyncTaskListener != null) {
            // Start is called on the caller's thread, but end (below) is called on the worker
            // thread.
            asyncTaskListener.onAsyncTaskStart(parent);
        }
        ThreadUtil.execute(() -> {
            for (FreestyleDrawer drawer : targets) {
                setter.accept(drawer);
                // applyEffects goes through setBitmap, which uses postInvalidate, a call Android
                // allows off the UI thread.
                drawer.applyEffects();
            }
            if (asyncTaskListener != null) {
                asyncTaskListener.onAsyncTaskEnd(parent);
            }
            // post runs the callback on the UI thread, and it reads selected as it is then, not as
            // it was at the start.
            post(() -> {
                if (selectListener != null) {
                    selectListener.onFreestyleUpdated(selected);
                }
            });
        });
    }

    /** A press shows the targets of setFilterRes without their effects until it is released. */
    public void handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        // Only press and release matter, so move events are ignored.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL) {
            return;
        }
        for (FreestyleDrawer drawer : drawers) {
            // With nothing selected, every photo shows its original.
            if (selected == null || drawer == selected) {
                // Down turns the original on; up and cancel turn it off.
                drawer.setShowOriginal(action == MotionEvent.ACTION_DOWN);
            }
        }
        invalidate();
    }

    public Bitmap renderBitmap(int w, int h) {
        // The layout is kept in shares of the canvas, so any size gives the same arrangement. The
        // selection outline is not included, and uncovered areas stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawDrawers(new Canvas(bitmap), w, h);
        return bitmap;
    }

    private void drawDrawers(Canvas canvas, int w, int h) {
        for (FreestyleDrawer drawer : drawers) {
            drawer.draw(canvas, w, h, borderColor, borderWidth, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first layout gives the view a size.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        drawDrawers(canvas, getWidth(), getHeight());
        if (selected != null) {
            Bitmap shown = selected.getBitmap();
            // The shown bitmap's corners go through the same matrix used to draw it, so the
            // outline follows its move, scale, turn, mirror and flip. It traces the photo, not its
            // border.
            float[] corners = {0, 0, shown.getWidth(), 0, shown.getWidth(), shown.getHeight(), 0, shown.getHeight()};
            selected.getMatrix(getWidth(), getHeight()).mapPoints(corners);
            Path outline = new Path();
            outline.moveTo(corners[0], corners[1]);
            for (int i = 2; i < corners.length; i += 2) {
                outline.lineTo(corners[i], corners[i + 1]);
            }
            outline.close();
            canvas.drawPath(outline, selectionPaint);
        }
    }

    private FreestyleDrawer findDrawer(float x, float y) {
        // Walking from the end means the topmost photo under the point wins.
        for (int i = drawers.size() - 1; i >= 0; i--) {
            FreestyleDrawer drawer = drawers.get(i);
            // The border widens the hit area only when it is drawn, which needs a nonzero colour.
            if (drawer.contains(x, y, getWidth(), getHeight(), borderColor == 0 ? 0 : borderWidth)) {
                return drawer;
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                // May be null on empty canvas; the gesture then moves nothing, and a tap dismisses
                // the selection.
                touched = findDrawer(x, y);
                if (touched != null) {
                    // The touched photo comes to the top.
                    drawers.remove(touched);
                    drawers.add(touched);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger sets the pinch reference; a third one does not reset it,
                // though moves still read pointers 0 and 1.
                if (event.getPointerCount() == 2) {
                    lastSpan = span(event);
                    lastAngle = angle(event);
                }
                // A pinch never ends as a tap.
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // The distance is measured from the down point, not from the previous event.
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                }
                if (touched != null && moved) {
                    if (event.getPointerCount() >= 2) {
                        float span = span(event);
                        float angle = angle(event);
                        // Guards the division when the two fingers coincide. For example, a span
                        // going from 200 to 220 scales by 1.1.
                        if (lastSpan > 0) {
                            touched.scale(span / lastSpan);
                        }
                        // A difference in degrees between this event and the last.
                        touched.rotate(angle - lastAngle);
                        lastSpan = span;
                        lastAngle = angle;
                    } else {
                        // Screen pixels since the previous event; the drawer turns them into
                        // canvas shares.
                        touched.translate(x - lastX, y - lastY, getWidth(), getHeight());
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays becomes the drag's reference.
                int stay = event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(stay);
                y = event.getY(stay);
                break;
            case MotionEvent.ACTION_UP:
                // Taps are decided on release, so a press that starts a drag never changes the
                // selection.
                if (!moved) {
                    onTap();
                }
                touched = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                touched = null;
                break;
        }
        // Stored for every action, down included, so the first move measures from the press.
        lastX = x;
        lastY = y;
        // Claiming every event keeps the rest of the gesture coming here.
        return true;
    }

    /**
     * A tap on a new photo selects it; on empty canvas, or on the selected photo when that may
     * be cancelled, it ends the selection.
     */
    private void onTap() {
        // Tapping the selected photo while it may not be cancelled matches neither branch and does
        // nothing.
        if (touched == null || (touched == selected && canCancelAlreadySelected)) {
            if (selected != null) {
                selected = null;
                invalidate();
                if (selectListener != null) {
                    selectListener.onFreestyleDismissed();
                }
            }
        } else if (touched != selected) {
            selected = touched;
            invalidate();
            if (selectListener != null) {
                // A new selection gets both calls, so a listener can open its panel and then show
                // the photo's state.
                selectListener.onFreestyleSelected(selected);
                selectListener.onFreestyleUpdated(selected);
            }
        }
    }

    private static float span(MotionEvent event) {
        // The distance between the first two pointers.
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        // The angle of the line from pointer 0 to pointer 1. With y pointing down on screen, a
        // growing value is a clockwise turn, the same sense as Matrix rotation.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    public PAFreestyleView.OnFreestyleSelectListener getFreestyleSelectListener() {
        return selectListener;
    }

    public void setOnFreestyleSelectListener(PAFreestyleView.OnFreestyleSelectListener listener) {
        // Replaces any earlier listener; null silences selection events.
        selectListener = listener;
    }

    public void setOnAsyncTaskListener(PAFreestyleView.OnAsyncTaskListener listener) {
        asyncTaskListener = listener;
    }
}
