/*
 * Hosts a photo collage as a stack of child views that all share one centered rectangle: the cell
 * image view, a touch mask for selecting cells, a frame layer, stickers and graffiti. Callers set
 * the source bitmaps first, with filter icons and optional URIs, and then a CollageRes whose
 * CollageInfo entries are bound by index to one CollageImageDrawer each. Later calls rebind those
 * same drawers to a new layout. The scale field holds the collage's width-to-height ratio, and the
 * centered rectangle is computed from it at first layout and on each applyScale. Filter, glitch
 * and rotation work runs through ThreadUtil.execute between AsyncTaskListener start and end calls.
 * Export composites background, cells, frame, stickers and graffiti into a new bitmap whose short
 * side is 720 or 1080 pixels.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcollage.core.view;

import resource.BackgroundRes;
import resource.BaseRes;
import resource.FilterRes;
import resource.GlitchRes;

import util.BitmapUtils;
import util.DensityUtil;
import util.DeviceUtils;
import util.RectAnimator;
import util.ThreadUtil;

import imagedrawer.CollageImageDrawer;
import imagedrawer.CollageImageView;

import collage.CollageInfo;
import collage.CollageRes;

import frame.FrameView;
import graffiti.GraffitiView;

import sticker.Sticker;
import sticker.StickerDrawable;
import sticker.StickerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.imageview.PAImageView;

public class PACollageView extends FrameLayout {
    private CollageRes collageRes;
    private List<Bitmap> srcBitmaps;
    private List<Bitmap> srcFilterIcons;
    private List<Uri> srcUris;
    /**
     * Width-to-height ratio of the collage rectangle: 1 gives a square, and a value at or below
     * zero passed to applyScale is replaced by the view's own ratio.
     */
    private float scale = 1F;
    private CollageImageView collageImageView;
    private List<CollageImageDrawer> collageDrawers;
    private CollageTouchMaskView touchMaskView;
    private StickerView stickerView;
    private FrameView frameView;
    private GraffitiView graffitiView;
    /**
     * Bitmaps set aside while the unprocessed sources are shown during a press. In the all-cells
     * case they are index-aligned with collageDrawers; in the selected-cell case there is one
     * entry.
     */
    private List<Bitmap> savedBitmaps = new ArrayList<>();
    /**
     * Centered rectangle the children are laid out into; null until the first sized layout or the
     * first applyScale.
     */
    private Rect collageRect;
    /**
     * Lets onLayout compute the collage rect only once, on the first layout with a non-zero size;
     * after that the rect changes only through applyScale.
     */
    private boolean sizeInitialized;
    private AsyncTaskListener asyncTaskListener;

    public PACollageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The five layers are created here but only become children on the first setCollageRes
        // call.
        this.initChildViews();
    }

    private void layoutChildTo(View child, Rect rect) {
        this.layoutChildAt(child, rect.width(), rect.height(), rect.left, rect.top);
    }

    public List<CollageImageDrawer> getCollageDrawers() {
        return this.collageDrawers;
    }

    public CollageImageView getCollageImageView() {
        return this.collageImageView;
    }

    public Rect getCollageRect() {
        return this.collageRect;
    }

    public CollageRes getCollageRes() {
        return this.collageRes;
    }

    public CollageTouchMaskView getCollageTouchMaskView() {
        return this.touchMaskView;
    }

    /**
     * Returns null when no cell is selected and also when the spacing variant of setCollageRes has
     * dropped the touch mask.
     */
    public CollageImageDrawer getCurSelectedCollageImageDrawer() {
        return this.touchMaskView != null ? this.touchMaskView.getCurSelectedCollageImageDrawer() : null;
    }

    public FrameView getFrameView() {
        return this.frameView;
    }

    public GraffitiView getGraffitiView() {
        return this.graffitiView;
    }

    public float getScale() {
        return this.scale;
    }

    public StickerView getStickerView() {
        return this.stickerView;
    }

    public void addSticker(Bitmap bitmap) {
        if (this.stickerView != null) {
            this.stickerView.addSticker(bitmap);
        }

    }

    public void hideSelectedDrawerEdit() {
        if (this.touchMaskView != null) {
            CollageImageDrawer drawer = this.touchMaskView.getCurSelectedCollageImageDrawer();
            if (drawer != null) {
                drawer.hideEdit();
            }
        }
    }

    public void hideStickerAndGraffiti() {
        // INVISIBLE keeps the layers laid out in place while hidden. The visibility checks skip
        // calls that would change nothing.
        if (this.stickerView != null && this.stickerView.getVisibility() == View.VISIBLE) {
            this.stickerView.setVisibility(View.INVISIBLE);
        }

        if (this.graffitiView != null && this.graffitiView.getVisibility() == View.VISIBLE) {
            this.graffitiView.setVisibility(View.INVISIBLE);
        }

    }

    private void initChildViews() {
        this.collageImageView = new CollageImageView(this.getContext());
        this.touchMaskView = new CollageTouchMaskView(this.getContext());
        this.stickerView = new StickerView(this.getContext());
        // When a sticker's border is about to show, any cell selection is cleared and the
        // single-photo editor bar listener is told to hide, so a sticker and a cell are not in
        // edit state together.
        this.stickerView.setOnStickerBorderWillShowListener(() -> {
            PACollageView.this.onStickerBorderWillShow();
        });
        this.frameView = new FrameView(this.getContext());
        this.graffitiView = new GraffitiView(this.getContext());
    }

    private void layoutChildAt(View child, int width, int height, int leftMargin, int topMargin) {
        MarginLayoutParams layoutParams;
        // FrameLayout's default params are FrameLayout.LayoutParams, a MarginLayoutParams
        // subclass, so the cast holds for children added without params. The left and top margins
        // then place the child at the rect's corner.
        if ((layoutParams = (MarginLayoutParams) child.getLayoutParams()) == null) {
            layoutParams = this.generateDefaultLayoutParams();
        }

        layoutParams.width = width;
        layoutParams.height = height;
        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        child.setLayoutParams(layoutParams);
    }

    public void moveSelectedDown() {
        if (this.touchMaskView != null) {
            PAImageView drawer = this.touchMaskView.getCurSelectedCollageImageDrawer();
            if (drawer != null) {
                // Each nudge moves the selected cell's image by 6 dp, converted to pixels for the
                // device density; the other three directions use the same step.
                drawer.translate(0.0F, DensityUtil.dpToPx(this.getContext(), 6.0F));
            }
        }
    }

    public void moveSelectedLeft() {
        if (this.touchMaskView != null) {
            PAImageView drawer = this.touchMaskView.getCurSelectedCollageImageDrawer();
            if (drawer != null) {
                drawer.translate(-DensityUtil.dpToPx(this.getContext(), 6.0F), 0.0F);
            }
        }
    }

    public void moveSelectedRight() {
        if (this.touchMaskView != null) {
            PAImageView drawer = this.touchMaskView.getCurSelectedCollageImageDrawer();
            if (drawer != null) {
                drawer.translate(DensityUtil.dpToPx(this.getContext(), 6.0F), 0.0F);
            }
        }
    }

    public void moveSelectedUp() {
        if (this.touchMaskView != null) {
            PAImageView drawer = this.touchMaskView.getCurSelectedCollageImageDrawer();
            if (drawer != null) {
                drawer.translate(0.0F, -DensityUtil.dpToPx(this.getContext(), 6.0F));
            }
        }
    }

    private void onStickerBorderWillShow() {
        this.resetTouchMask();
        if (this.touchMaskView != null && this.touchMaskView.getSinglePhotoEditorBarVisibilityChangeListener() != null) {
            this.touchMaskView.getSinglePhotoEditorBarVisibilityChangeListener().onBarHide();
        }

    }

    public void resetSelectedDrawer() {
        if (this.touchMaskView != null) {
            PAImageView drawer = this.touchMaskView.getCurSelectedCollageImageDrawer();
            if (drawer != null) {
                drawer.reset();
            }
        }
    }

    public void resetTouchMask() {
        if (this.touchMaskView != null) {
            this.touchMaskView.clearSelection();
        }

    }

    public void scaleSelectedDown() {
        if (this.touchMaskView != null) {
            PAImageView drawer = this.touchMaskView.getCurSelectedCollageImageDrawer();
            if (drawer != null) {
                // Each call zooms by a fixed factor. One step down and one up gives 0.93 × 1.07 ≈
                // 0.995, so the two steps are not exact inverses.
                drawer.zoom(0.93F);
            }
        }
    }

    public void scaleSelectedUp() {
        if (this.touchMaskView != null) {
            PAImageView drawer = this.touchMaskView.getCurSelectedCollageImageDrawer();
            if (drawer != null) {
                drawer.zoom(1.07F);
            }
        }

    }

    public void setBgRes(BackgroundRes res) {
        if (res != null && this.collageImageView != null) {
            if (res.isColor()) {
                this.collageImageView.setBgColor(res.getColor());
            } else {
                // Image backgrounds are posted so that getWidth and getHeight are read when the
                // task runs, after any pending layout, rather than now, when they can still be
                // zero. Color backgrounds apply at once.
                this.post(() -> {
                    PACollageView.this.loadBackgroundImage(res);
                });
            }
        }

    }

    private void loadBackgroundImage(BackgroundRes res) {
        Bitmap bitmap = res.getBitmap(this.getContext(), this.getWidth(), this.getHeight());
        this.collageImageView.setBackgroundImage(bitmap);
    }

    public void setCanCancelAlreadySelectedCollage(boolean canCancel) {
        if (this.touchMaskView != null) {
            this.touchMaskView.setCanCancelAlreadySelectedCollage(canCancel);
        }

    }

    /**
     * Does nothing until setSrcBitmaps has been called. The first call builds one drawer per
     * CollageInfo from srcBitmaps and srcFilterIcons at the same index, so both lists need an
     * entry for every cell. Later calls keep the drawers, with their bitmaps and effects, and only
     * rebind them to the new layout's infos by index.
     */
    public void setCollageRes(CollageRes res) {
        if (res != null && this.srcBitmaps != null) {
            CollageRes oldRes = this.collageRes;
            this.collageRes = res;
            if (this.collageDrawers != null) {
                for (int i = 0; i < this.collageDrawers.size(); ++i) {
                    // The old layout's info is unlinked before the new info takes the drawer, so
                    // the previous CollageRes is not left pointing at drawers the new one now
                    // uses.
                    if (oldRes != null) {
                        oldRes.getCollageInfos().get(i).setImageDrawer(null);
                    }

                    CollageImageDrawer drawer = this.collageDrawers.get(i);
                    CollageInfo info = res.getCollageInfos().get(i);
                    info.setImageDrawer(drawer);
                    drawer.setCollageInfo(info);
                }

                if (this.collageImageView != null) {
                    // The layout change animates only when both the new and the previous layouts
                    // report themselves animatable.
                    this.collageImageView.updateCollage(this.collageRes.isAnimatable() && oldRes != null && oldRes.isAnimatable());
                }

                if (this.touchMaskView != null) {
                    this.touchMaskView.setCollageRes(res);
                    // -1 clears the selection, because the same index may name a differently
                    // shaped cell, or no cell, in the new layout.
                    this.touchMaskView.setSelectedIndex(-1);
                }

            } else {
                this.collageDrawers = new ArrayList<>();

                for (int i = 0; i < res.getCollageInfos().size(); ++i) {
                    CollageInfo info = res.getCollageInfos().get(i);
                    // Infos are reset only when drawers are first built; rebinding in the branch
                    // above leaves each new info's state untouched.
                    info.reset();
                    CollageImageDrawer drawer = new CollageImageDrawer(this.getContext());
                    drawer.setCollageInfo(info);
                    drawer.setIndexAtCollage(i);
                    // The same bitmap starts out as both the source and the displayed bitmap.
                    // Rotation replaces the source, and the compare press shows it in place of the
                    // displayed one.
                    drawer.setSrc(this.srcBitmaps.get(i));
                    drawer.setSrcFilterIcon(this.srcFilterIcons.get(i));
                    if (this.srcUris != null) {
                        drawer.setUri(this.srcUris.get(i));
                    }
                    drawer.setBitmap(this.srcBitmaps.get(i));
                    info.setImageDrawer(drawer);
                    this.collageDrawers.add(drawer);
                }

                if (this.collageImageView != null) {
                    // Children are added bottom to top: cells, touch mask, frame, stickers,
                    // graffiti. renderCollage draws the exported layers in this same order.
                    this.addView(this.collageImageView);
                }

                if (this.touchMaskView != null) {
                    this.addView(this.touchMaskView);
                }

                if (this.frameView != null) {
                    this.addView(this.frameView);
                }

                if (this.stickerView != null) {
                    this.addView(this.stickerView);
                }

                if (this.graffitiView != null) {
                    this.addView(this.graffitiView);
                }

                if (this.collageImageView != null) {
                    this.collageImageView.setCollageImageDrawers(this.collageDrawers);
                }

                if (this.touchMaskView != null) {
                    this.touchMaskView.setCollageRes(res);
                    this.touchMaskView.setCollageDrawers(this.collageDrawers);
                    this.touchMaskView.setSelectedIndex(-1);
                }

            }
        }
    }

    // Builds a drawing-only collage: no touch mask, stickers or graffiti are kept.
    public void setCollageRes(CollageRes res, int spacing) {
        if (res != null && this.srcBitmaps != null) {
            this.collageRes = res;
            if (this.collageDrawers != null) {
                for (int i = 0; i < this.collageDrawers.size(); ++i) {
                    // Rebinding here only passes each drawer its new info and the spacing, then
                    // refreshes the image view; there is no selection reset and no animation.
                    this.collageDrawers.get(i).updateCollageInfo(res.getCollageInfos().get(i), spacing);
                }

                if (this.collageImageView != null) {
                    this.collageImageView.refreshDrawers();
                }

            } else {
                this.collageDrawers = new ArrayList<>();

                for (int i = 0; i < res.getCollageInfos().size(); ++i) {
                    CollageInfo info = res.getCollageInfos().get(i);
                    CollageImageDrawer drawer = new CollageImageDrawer(this.getContext());
                    drawer.updateCollageInfo(info, spacing);
                    drawer.setIndexAtCollage(i);
                    // Only the display bitmap is set here, not the source, the filter icon or the
                    // URI.
                    drawer.setBitmap(this.srcBitmaps.get(i));
                    this.collageDrawers.add(drawer);
                }

                if (this.collageImageView != null) {
                    this.addView(this.collageImageView);
                }

                if (this.collageImageView != null) {
                    this.collageImageView.setCollageImageDrawers(this.collageDrawers);
                }

                // With these fields null, every method that null-checks them becomes a no-op.
                // frameView is kept but is not added as a child in this branch.
                this.touchMaskView = null;
                this.stickerView = null;
                this.graffitiView = null;
            }
        }
    }

    public void setCorner(int corner) {
        if (this.collageImageView != null) {
            // The same corner value goes to the drawn cells and to the touch mask, so both use one
            // shape.
            this.collageImageView.setCorner(corner);
        }

        if (this.touchMaskView != null) {
            this.touchMaskView.setCorner(corner);
        }

    }

    public void setInnerWidth(int width) {
        if (this.collageRes != null) {
            // After the spacing changes, the border of a selected cell is rebuilt from its
            // CollageInfo so the highlight follows the resized cell; the same applies to
            // setOuterWidth.
            this.collageRes.setInnerWidth(width);
            if (this.touchMaskView != null && this.touchMaskView.getCurSelectedCollageImageDrawer() != null) {
                this.touchMaskView.updateSelectedBorder(this.touchMaskView.getCurSelectedCollageImageDrawer().getCollageInfo());
            }
        }

    }

    public void setOnAsyncTaskListener(AsyncTaskListener listener) {
        this.asyncTaskListener = listener;
    }

    public void setOnSinglePhotoEditorBarVisibilityChangeListener(SinglePhotoEditorBarVisibilityChangeListener listener) {
        if (this.touchMaskView != null) {
            this.touchMaskView.setOnSinglePhotoEditorBarVisibilityChangeListener(listener);
        }

    }

    public void setOnSwapPhotoFinishListener(SwapPhotoFinishListener listener) {
        if (this.touchMaskView != null) {
            this.touchMaskView.setOnSwapPhotoFinishListener(listener);
        }

    }

    public void setOuterWidth(int width) {
        if (this.collageRes != null) {
            this.collageRes.setOuterWidth(width);
            if (this.touchMaskView != null && this.touchMaskView.getCurSelectedCollageImageDrawer() != null) {
                this.touchMaskView.updateSelectedBorder(this.touchMaskView.getCurSelectedCollageImageDrawer().getCollageInfo());
            }
        }

    }

    public void setScale(float scale) {
        // Always animates; call applyScale with false to jump straight to the new rect.
        this.applyScale(scale, true);
    }

    public void setSrcBitmaps(List<Bitmap> srcBitmaps) {
        // Must be called before setCollageRes. The list is stored as passed, so changes the caller
        // makes to it before drawers are built are seen then.
        this.srcBitmaps = srcBitmaps;
    }

    public void setSrcFilterIconList(List<Bitmap> srcFilterIcons) {
        this.srcFilterIcons = srcFilterIcons;
    }

    public void setSrcUris(List<Uri> srcUris) {
        this.srcUris = srcUris;
    }

    public void setSwapMode(boolean swapMode) {
        if (this.touchMaskView != null) {
            this.touchMaskView.setSwapMode(swapMode);
        }

    }

    private void applyResToSelected(BaseRes res, PACollageView.ResType type) {
        // The selected drawer is captured on the calling thread, so the task keeps working on it
        // even if the selection changes before it runs. With no selection, nothing runs and no
        // callbacks fire.
        CollageImageDrawer drawer = this.touchMaskView.getCurSelectedCollageImageDrawer();
        if (drawer != null) {
            if (this.asyncTaskListener != null) {
                this.asyncTaskListener.onAsyncTaskStart(PACollageView.this);
            }

            ThreadUtil.execute(() -> {
                PACollageView.this.updateSelectedDrawer(type, drawer, res);
            });
        }
    }

    private void rotateSelected(boolean rotateLeft, boolean rotateRight) {
        if (this.touchMaskView != null) {
            CollageImageDrawer drawer = this.touchMaskView.getCurSelectedCollageImageDrawer();
            if (drawer != null) {
                // Returns before the start callback when there is no source, which keeps start and
                // end calls paired.
                if (drawer.getSrc() == null) {
                    return;
                }

                if (this.asyncTaskListener != null) {
                    this.asyncTaskListener.onAsyncTaskStart(PACollageView.this);
                }

                ThreadUtil.execute(() -> {
                    PACollageView.this.rotateDrawerSource(drawer, rotateLeft, rotateRight);
                });
            }
        }
    }

    private void updateSelectedDrawer(PACollageView.ResType type, CollageImageDrawer drawer, BaseRes res) {
        if (type == PACollageView.ResType.Filter) {
            // Each cast matches its ResType, so a caller must pass a FilterRes with Filter and a
            // GlitchRes with Glitch.
            drawer.setFilterRes((FilterRes) res);
        } else if (type == PACollageView.ResType.Glitch) {
            drawer.setGlitchRes((GlitchRes) res);
        }

        // Effects are reapplied for either type. The end callback fires from inside the executed
        // task, not where the start callback fired, so a listener that touches views must not
        // assume the calling thread.
        drawer.applyEffects();
        if (PACollageView.this.asyncTaskListener != null) {
            PACollageView.this.asyncTaskListener.onAsyncTaskEnd(PACollageView.this);
        }

    }

    private void rotateDrawerSource(CollageImageDrawer drawer, boolean rotateLeft, boolean rotateRight) {
        Bitmap src = drawer.getSrc();
        if (src != null) {
            Bitmap adjusted = null;
            // If both flags are set, left wins; the public rotate methods pass exactly one. If no
            // rotated bitmap results, the drawer is left as it was, but the end callback still
            // fires.
            if (rotateLeft) {
                adjusted = BitmapUtils.rotateLeft(src);
            } else if (rotateRight) {
                adjusted = BitmapUtils.rotateRight(src);
            }

            if (adjusted != null) {
                drawer.setSrc(adjusted);
                drawer.applyEffects();
            }
        }

        if (this.asyncTaskListener != null) {
            this.asyncTaskListener.onAsyncTaskEnd(PACollageView.this);
        }

    }

    private void applyResToAll(BaseRes res, PACollageView.ResType type) {
        if (this.asyncTaskListener != null) {
            this.asyncTaskListener.onAsyncTaskStart(PACollageView.this);
        }

        ThreadUtil.execute(() -> {
            PACollageView.this.updateAllDrawers(type, res);
        });
    }

    private void updateAllDrawers(PACollageView.ResType type, BaseRes res) {
        // Every drawer gets the same resource and has its effects reapplied, one after another.
        // The end callback fires once, after the last drawer.
        for (int i = 0; i < this.collageDrawers.size(); ++i) {
            CollageImageDrawer drawer = this.collageDrawers.get(i);
            if (type == ResType.Filter) {
                drawer.setFilterRes((FilterRes) res);
            } else if (type == ResType.Glitch) {
                drawer.setGlitchRes((GlitchRes) res);
            }

            drawer.applyEffects();
        }

        if (this.asyncTaskListener != null) {
            this.asyncTaskListener.onAsyncTaskEnd(PACollageView.this);
        }

    }

    public void setFilterRes(FilterRes res) {
        // With no cell selected, including when there is no touch mask, the resource goes to every
        // cell; otherwise it goes only to the selected one.
        if (this.getCurSelectedCollageImageDrawer() == null) {
            this.applyResToAll(res, PACollageView.ResType.Filter);
        } else {
            this.applyResToSelected(res, PACollageView.ResType.Filter);
        }

    }

    public void setGlitchRes(GlitchRes res) {
        if (this.getCurSelectedCollageImageDrawer() == null) {
            this.applyResToAll(res, PACollageView.ResType.Glitch);
        } else {
            this.applyResToSelected(res, PACollageView.ResType.Glitch);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Setting layout params here asks for another layout pass, in which FrameLayout places the
        // children at the new margins. The flag stops this block from running again in that pass.
        if (!this.sizeInitialized && changed && this.getWidth() > 0 && this.getHeight() > 0) {
            this.sizeInitialized = true;
            Rect rect = this.computeRect(this.scale);
            this.layoutChildren(rect);
            this.collageRect = rect;
        }

    }

    public void backupOrRestoreBitmaps(MotionEvent ev) {
        // Used for a press-to-compare: with no selection every cell shows its source while
        // pressed, otherwise only the selected cell does.
        if (this.touchMaskView.getCurSelectedCollageImageDrawer() == null) {
            this.backupOrRestoreAll(ev);
        } else {
            this.backupOrRestoreSelected(ev);
        }

    }

    public void rotateSelectedLeft() {
        this.rotateSelected(true, false);
    }

    public void rotateSelectedRight() {
        this.rotateSelected(false, true);
    }

    public void mirror() {
        // Mirror and flip act only on the selected cell and do nothing without one.
        CollageImageDrawer drawer = this.getCurSelectedCollageImageDrawer();
        if (drawer != null) {
            drawer.mirror();
        }
    }

    public void flip() {
        CollageImageDrawer drawer = this.getCurSelectedCollageImageDrawer();
        if (drawer != null) {
            drawer.flip();
        }
    }

    // On press shows the unprocessed source of every drawer, on release or cancel restores the processed bitmaps.
    private void backupOrRestoreAll(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN fills savedBitmaps, and UP or CANCEL reads it back by index. A
            // restore therefore depends on the press before it having saved one bitmap per drawer;
            // MOVE and other actions change nothing.
            this.savedBitmaps.clear();

            for (int i = 0; i < this.collageDrawers.size(); ++i) {
                CollageImageDrawer drawer = this.collageDrawers.get(i);
                this.savedBitmaps.add(drawer.getBitmap());
                drawer.setBitmap(drawer.getSrc());
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            for (int i = 0; i < this.collageDrawers.size(); ++i) {
                this.collageDrawers.get(i).setBitmap(this.savedBitmaps.get(i));
            }
        }

    }

    private void backupOrRestoreSelected(MotionEvent ev) {
        CollageImageDrawer drawer = this.touchMaskView.getCurSelectedCollageImageDrawer();
        if (drawer == null) {
            return;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.savedBitmaps.clear();
            Bitmap bitmap = drawer.getBitmap();
            this.savedBitmaps.add(bitmap);
            drawer.setBitmap(drawer.getSrc());
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // The drawer is looked up again at release, so the saved bitmap goes to whichever cell
            // is selected at that moment.
            Bitmap bitmap = this.savedBitmaps.get(0);
            drawer.setBitmap(bitmap);
        }

    }

    // Largest rect with the given aspect ratio, centered in this view.
    private Rect computeRect(float ratio) {
        Rect rect = new Rect();
        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();
        int width = viewWidth;
        int height = viewHeight;
        // Example: a 1080×1920 view with ratio 1. Since 1 > 0.5625, height becomes round(1080 / 1)
        // = 1080 and width stays 1080. Then top = round(840 × 0.5) = 420 and left = 0, giving the
        // rect (0, 420, 1080, 1500).
        if (ratio > viewWidth * 1.0F / viewHeight) {
            height = Math.round(viewWidth / ratio);
        } else {
            width = Math.round(viewHeight * ratio);
        }

        int left = Math.round((viewWidth - width) * 0.5F);
        int top = Math.round((viewHeight - height) * 0.5F);
        rect.left = left;
        rect.top = top;
        rect.right = left + width;
        rect.bottom = top + height;
        return rect;
    }

    private void layoutChildren(Rect rect) {
        if (this.collageImageView != null) {
            this.layoutChildTo(this.collageImageView, rect);
        }

        if (this.touchMaskView != null) {
            this.layoutChildTo(this.touchMaskView, rect);
        }

        if (this.frameView != null) {
            this.layoutChildTo(this.frameView, rect);
        }

        if (this.stickerView != null) {
            this.layoutChildTo(this.stickerView, rect);
        }

        if (this.graffitiView != null) {
            this.layoutChildTo(this.graffitiView, rect);
        }

    }

    private void onAnimationUpdate(RectAnimator animator, Rect rect) {
        // On each frame, children are laid out to the interpolated rect and the collage layout is
        // resized to match, so cell geometry follows the animation.
        this.layoutChildren(rect);
        this.collageRes.setSize(rect.width(), rect.height());
    }

    public void applyScale(float newScale, boolean animated) {
        this.scale = newScale;
        if (newScale <= 0.0F) {
            // Falling back to the view's own ratio makes the rect fill the view; a 1080×1920 view
            // gives 0.5625 and the rect (0, 0, 1080, 1920).
            this.scale = this.getWidth() * 1.0F / this.getHeight();
        }

        Rect newRect = this.computeRect(this.scale);
        Rect oldRect = this.collageRect;
        this.collageRect = newRect;
        if (this.touchMaskView != null) {
            // The selection is cleared because every cell's geometry is about to change.
            this.touchMaskView.setSelectedIndex(-1);
        }

        if (animated) {
            // The animation runs for 300 ms from the previous collageRect. Both branches end with
            // collageRes sized to the displayed rect in pixels, which is the size renderCollage
            // scales from.
            RectAnimator.ofRect(oldRect, newRect).setDuration(300L).setUpdateListener((updatedAnimator, rect) -> {
                this.onAnimationUpdate(updatedAnimator, rect);
            }).start();
        } else {
            this.layoutChildren(newRect);
            this.collageRes.setSize(newRect.width(), newRect.height());
        }

    }

    public void showStickerAndGraffiti() {
        if (this.stickerView != null && this.stickerView.getVisibility() != View.VISIBLE) {
            this.stickerView.setVisibility(View.VISIBLE);
        }

        if (this.graffitiView != null && this.graffitiView.getVisibility() != View.VISIBLE) {
            this.graffitiView.setVisibility(View.VISIBLE);
        }

    }

    public void renderAsync(PACollageView.ExportCallback callback) {
        ThreadUtil.execute(() -> {
            this.renderAtDefaultSize(callback);
        });
    }

    private void renderAtDefaultSize(PACollageView.ExportCallback callback) {
        // Worked sizes: base 1080 with scale 1.5 gives 1620×1080, scale 0.75 gives 1080×1440, and
        // scale 1 gives 1080×1080. The short side is always the base.
        int width = DeviceUtils.isLowEndDevice(this.getContext()) ? 720 : 1080;
        int height = width;
        if (this.scale > 1.0F) {
            width = (int) (width * this.scale);
        } else {
            height = (int) (width / this.scale);
        }

        this.renderCollage(width, height, callback);
    }

    private void renderCollage(int width, int height, PACollageView.ExportCallback callback) {
        try {
            // All rendering is inside the try, so any Throwable, including failure to allocate the
            // result bitmap, is passed to onError.
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // Layers are drawn in screen stacking order: background color, background image,
            // cells, frame, stickers, graffiti. The touch mask is left out.
            canvas.drawColor(this.collageImageView.getBackgroundColor());
            Bitmap backgroundImage = this.collageImageView.getBackgroundImage();
            if (backgroundImage != null && !backgroundImage.isRecycled()) {
                float scaleX = width * 1.0F / backgroundImage.getWidth();
                float scaleY = height * 1.0F / backgroundImage.getHeight();
                // The larger of the two scales makes the image cover the whole output, as a center
                // crop. For example, a 500×500 image on 1080×1440 uses 2.88, becomes 1440×1440,
                // and is shifted by dx = -180, dy = 0.
                float bgScale = Math.max(scaleX, scaleY);
                float dx = Math.round((width - backgroundImage.getWidth() * bgScale) * 0.5F);
                float dy = Math.round((height - backgroundImage.getHeight() * bgScale) * 0.5F);
                Matrix matrix = new Matrix();
                matrix.setScale(bgScale, bgScale);
                matrix.postTranslate(dx, dy);
                canvas.drawBitmap(backgroundImage, matrix, paint);
            }

            int drawerCount = this.collageDrawers.size();
            // These ratios map collage-space coordinates to output pixels. For example, a 540×720
            // collage exported at 1080×1440 gives 2 on both axes, so the cell rect (10, 10, 270,
            // 360) becomes (20, 20, 540, 720).
            float ratioX = width * 1.0F / this.collageRes.getWidth();
            float ratioY = height * 1.0F / this.collageRes.getHeight();

            for (int i = 0; i < this.collageDrawers.size(); ++i) {
                CollageImageDrawer drawer = this.collageDrawers.get(i);
                CollageInfo info = drawer.getCollageInfo();
                RectF srcRect = new RectF(info.getRect());
                RectF dstRect = new RectF();
                Matrix matrix = new Matrix();
                matrix.postScale(ratioX, ratioY);
                matrix.mapRect(dstRect, srcRect);
                // Each cell is asked for a bitmap at its output pixel size rather than being
                // stretched from its on-screen size.
                Bitmap drawerBitmap = drawer.getOutputBitmap((int) dstRect.width(), (int) dstRect.height());
                canvas.drawBitmap(drawerBitmap, null, dstRect, paint);
                // Progress is reported after each cell is drawn, using its index. With 4 cells
                // this gives 0, 25, 50 and 75.
                callback.onProgress((int) (i * 1.0F / drawerCount * 100.0F));
            }

            Bitmap layer;
            // Frame and graffiti layers are requested at the full output size and drawn at the
            // origin without the paint.
            if ((layer = this.frameView.getFrameBitmap(width, height)) != null) {
                canvas.drawBitmap(layer, 0.0F, 0.0F, null);
            }

            Iterator<Sticker> stickers = this.stickerView != null ? this.stickerView.getStickers().iterator() : Collections.emptyIterator();

            while (stickers.hasNext()) {
                StickerDrawable stickerDrawable = stickers.next().getStickerDrawable();
                Matrix stickerMatrix = new Matrix();
                // The transform is copied into a new Matrix so that postScale scales the export
                // copy and leaves the sticker's live matrix alone.
                stickerMatrix.set(stickerDrawable.getTransform().getMatrix());
                stickerMatrix.postScale(ratioX, ratioY);
                layer = stickerDrawable.getBitmap();
                canvas.drawBitmap(layer, stickerMatrix, paint);
            }

            if (this.graffitiView != null && (layer = this.graffitiView.getGraffitiBitmap(width, height)) != null) {
                canvas.drawBitmap(layer, 0.0F, 0.0F, null);
            }

            if (callback != null) {
                callback.onRendered(result);
            }

        } catch (Throwable throwable) {
            callback.onError(throwable);
        }
    }

    public interface SinglePhotoEditorBarVisibilityChangeListener {
        /**
         * Tells the listener when the editor bar for a single cell should show or hide; onBarHide
         * is also called when a sticker border is about to show.
         */
        void onBarShow();

        void onBarHide();
    }

    public interface ExportCallback {
        void onRendered(Bitmap bitmap);

        /**
         * The default does nothing, so implementers need only onRendered and onError.
         */
        default void onProgress(int progress) {
        }

        void onError(Throwable throwable);
    }

    public interface SwapPhotoFinishListener {
        void onSwapFinish(int fromIndex, int toIndex);
    }

    public interface AsyncTaskListener {
        /**
         * Brackets the background filter, glitch and rotate work. Each start this class fires is
         * followed by one end once its task finishes.
         */
        void onAsyncTaskEnd(PACollageView view);

        void onAsyncTaskStart(PACollageView view);
    }

    /**
     * Selects which drawer setter the filter and glitch paths call; the value must match the
     * runtime type of the resource passed with it.
     */
    private enum ResType {
        Filter,
        Glitch;
    }
}
