/*
 * Handles all touches over a collage's photos and draws the selection border. On down it notes the
 * point and whether it lies on the selected slot. A move beyond the touch slop or a second finger
 * turns the gesture into a drag, and an up with no drag is a tap on the slot under the finger.
 * Taps select, deselect or, in swap mode, swap two photos between slots, notifying the bar or swap
 * listener. While a gesture began on the selected photo, every event also goes to that drawer so
 * it can pan and zoom.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcollage.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.List;

import collage.CollageInfo;
import collage.CollageRes;
import imagedrawer.CollageImageDrawer;
import util.DensityUtil;

/**
 * Lies over the photos of a collage and takes their touches: a tap selects a photo (or, in swap
 * mode, swaps the selected photo with the tapped one), and a drag or pinch that starts on the
 * selected photo moves or zooms it.
 */
public class CollageTouchMaskView extends View {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private CollageRes collageRes;
    private List<CollageImageDrawer> collageDrawers;
    /**
     * Index into collageRes's slot list, -1 for none; the drawer comes from that slot, not from
     * collageDrawers.
     */
    private int selectedIndex = -1;
    private Rect borderRect;
    private int corner;
    /**
     * When true, tapping the selected photo again deselects it and hides the bar.
     */
    private boolean canCancelAlreadySelectedCollage = true;
    private boolean swapMode;
    private boolean moved;
    /**
     * Fixed at touch down for the whole gesture, so a drag that wanders onto other slots still
     * moves the selected photo.
     */
    private boolean onSelected;
    private float downX;
    private float downY;
    private PACollageView.SinglePhotoEditorBarVisibilityChangeListener barListener;
    private PACollageView.SwapPhotoFinishListener swapListener;

    public CollageTouchMaskView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dpToPx(context, 2));
        borderPaint.setColor(Color.RED);
    }

    public void setCollageRes(CollageRes collageRes) {
        this.collageRes = collageRes;
    }

    public void setCollageDrawers(List<CollageImageDrawer> collageDrawers) {
        this.collageDrawers = collageDrawers;
    }

    public CollageImageDrawer getCurSelectedCollageImageDrawer() {
        // Out-of-range indices, such as -1 or one beyond the current template's slots, give null.
        if (collageRes == null || selectedIndex < 0 || selectedIndex >= collageRes.getCollageInfos().size()) {
            return null;
        }
        return collageRes.getCollageInfos().get(selectedIndex).getImageDrawer();
    }

    /** Selects the slot at index; -1 selects none. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Every drawer is cleared first so at most one stays selected.
        for (CollageImageDrawer drawer : collageDrawers) {
            drawer.setSelected(false);
        }
        CollageImageDrawer selected = getCurSelectedCollageImageDrawer();
        if (selected != null) {
            selected.setSelected(true);
        }
        updateSelectedBorder(selected == null ? null : selected.getCollageInfo());
    }

    public void clearSelection() {
        setSelectedIndex(-1);
    }

    public void updateSelectedBorder(CollageInfo info) {
        borderRect = info == null ? null : info.getRect();
        invalidate();
    }

    public void setCorner(int corner) {
        this.corner = corner;
    }

    public void setCanCancelAlreadySelectedCollage(boolean canCancel) {
        canCancelAlreadySelectedCollage = canCancel;
    }

    public void setSwapMode(boolean swapMode) {
        this.swapMode = swapMode;
    }

    public PACollageView.SinglePhotoEditorBarVisibilityChangeListener getSinglePhotoEditorBarVisibilityChangeListener() {
        return barListener;
    }

    public void setOnSinglePhotoEditorBarVisibilityChangeListener(PACollageView.SinglePhotoEditorBarVisibilityChangeListener listener) {
        barListener = listener;
    }

    public void setOnSwapPhotoFinishListener(PACollageView.SwapPhotoFinishListener listener) {
        swapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (collageRes == null) {
            return false;
        }
        CollageImageDrawer selected = getCurSelectedCollageImageDrawer();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                moved = false;
                // In swap mode nothing is forwarded, so a tap there only picks the swap target.
                onSelected = !swapMode && selected != null && indexAt(downX, downY) == selectedIndex;
                break;
            case MotionEvent.ACTION_MOVE:
                // moved only ever turns true within a gesture; with a slop of 8 px, a move of 6 by
                // 6 px (8.49 px) already counts as a drag.
                moved |= Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch is no tap, even if the first finger stays still.
                moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // The slot is looked up where the finger lifted, not where it landed.
                    onTap(indexAt(event.getX(), event.getY()));
                }
                break;
            default:
                break;
        }
        // selected was taken before onTap, so an up that changes or clears the selection still
        // reaches the drawer that got the down.
        if (onSelected && selected != null) {
            // The drawer pans and pinches its photo in its own coordinates.
            MotionEvent local = MotionEvent.obtain(event);
            local.offsetLocation(-selected.getLeft(), -selected.getTop());
            selected.onTouchEvent(local);
            local.recycle();
        }
        return true;
    }

    private int indexAt(float x, float y) {
        List<CollageInfo> infos = collageRes.getCollageInfos();
        for (int i = 0; i < infos.size(); i++) {
            // Coordinates are truncated to ints; where rects overlap, the lowest index wins.
            if (infos.get(i).getRect().contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    private void onTap(int index) {
        if (index < 0) {
            return;
        }
        if (swapMode) {
            // Tapping the selected slot, or tapping with nothing selected, keeps swap mode on and
            // does nothing.
            if (selectedIndex >= 0 && index != selectedIndex) {
                int from = selectedIndex;
                swap(from, index);
                swapMode = false;
                // After the swap the moved photo sits at index, so selecting index keeps that
                // photo selected.
                setSelectedIndex(index);
                if (swapListener != null) {
                    swapListener.onSwapFinish(from, index);
                }
            }
            return;
        }
        if (index == selectedIndex) {
            if (canCancelAlreadySelectedCollage) {
                clearSelection();
                if (barListener != null) {
                    barListener.onBarHide();
                }
            }
            return;
        }
        setSelectedIndex(index);
        if (barListener != null) {
            barListener.onBarShow();
        }
    }

    // The two photos trade slots; the drawer list keeps drawer i in slot i.
    private void swap(int from, int to) {
        CollageInfo fromInfo = collageRes.getCollageInfos().get(from);
        CollageInfo toInfo = collageRes.getCollageInfos().get(to);
        CollageImageDrawer fromDrawer = fromInfo.getImageDrawer();
        CollageImageDrawer toDrawer = toInfo.getImageDrawer();
        fromInfo.setImageDrawer(toDrawer);
        // setCollageInfo also requests a layout, so each drawer moves to its new slot's rect.
        toDrawer.setCollageInfo(fromInfo);
        toInfo.setImageDrawer(fromDrawer);
        fromDrawer.setCollageInfo(toInfo);
        Collections.swap(collageDrawers, from, to);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CollageImageDrawer selected = getCurSelectedCollageImageDrawer();
        // Besides borderRect, the drawer must still report itself selected, so a drawer deselected
        // elsewhere, as hideEdit does, shows no border.
        if (borderRect != null && selected != null && selected.isSelected()) {
            canvas.drawRect(borderRect, borderPaint);
        }
    }
}
