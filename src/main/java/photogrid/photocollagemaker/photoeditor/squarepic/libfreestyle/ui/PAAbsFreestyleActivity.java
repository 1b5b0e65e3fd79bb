/*
 * Runs the freestyle collage editor. On creation it wires up the views, loads the selected photos
 * on a worker thread, then builds the collage canvas on the UI thread and fades it in. Bottom-bar
 * buttons open one tool panel at a time in the bottom container. Each panel is created on first
 * use and reused after that. showFuncView and closeCurrentFuncView slide the bars and the canvas,
 * and record the open panel in currentFuncView. Tapping a photo opens a single-photo menu for
 * transforms, crop, filter and glitch. Back presses close the crop view, then the menu, then the
 * panel, before handing off to showPromotion.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.ui;

import resource.BackgroundRes;
import resource.BorderItem;
import resource.FilterRes;
import resource.FrameItem;
import resource.GlitchRes;
import resource.ScaleItem;
import resource.StickerItem;

import util.DensityUtil;
import util.FileSaver;
import util.ThreadUtil;

import data.FreestyleMediaHolder;

import app.collage.presets.FramePresets;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import font.TextFontLoader;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.crop.view.CropView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.res.PACollageSource;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BackgroundView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BlurView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BorderView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BottomBarView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FilterListenerDefaults;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FilterView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FrameView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.GlitchView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.GraffitiFuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.GlitchListenerDefaults;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.RatioFuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.SinglePhotoEditListenerDefaults;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.SinglePhotoEditView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.StickerFuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseEditActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PAVipTipView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;
import photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.core.FreestyleDrawer;
import photogrid.photocollagemaker.photoeditor.squarepic.libfreestyle.core.PAFreestyleView;
import photogrid.photocollagemaker.photoeditor.squarepic.text.ui.PATextView;

/**
 * Listens to its own back and save buttons, to the bottom bar and to selection events from the
 * canvas. Most tool panels, and the single-photo menu, are built on first use and kept for the
 * life of the activity.
 */
public abstract class PAAbsFreestyleActivity extends BaseEditActivity implements View.OnClickListener, BottomBarView.BottomBarListener, PAFreestyleView.OnFreestyleSelectListener {
    private View topBar;
    private PAVipTipView vipTipView;
    private PAFreestyleBottomBarView bottomBar;
    private PAFreestyleView freestyleView;
    private FreestyleMediaHolder mediaHolder;
    private View loadingView;
    private ViewGroup bottomFuncContainer;
    private ViewGroup singlePhotoContainer;
    private ViewGroup rootContainer;
    /**
     * Null while the main editing screen is showing. showFuncView sets it; closeCurrentFuncView
     * and showSinglePhotoEdit clear it.
     */
    private FuncView currentFuncView;
    private SinglePhotoEditView singlePhotoEditView;
    private BackgroundView backgroundView;
    private BlurView blurView;
    private FilterView filterView;
    private GlitchView glitchView;
    private FrameView frameView;
    private PATextView textView;
    private BorderView borderView;
    private StickerFuncView stickerView;
    private RatioFuncView scaleView;
    private GraffitiFuncView drawView;
    /**
     * Filled only by the insets listener in initViews, so both values stay 0 when that listener is
     * not installed. They are passed to CropView.
     */
    private int topInset;
    private int bottomInset;
    private AVLoadingIndicatorView loadingIndicator;
    /**
     * Holds the VIP status read in onCreate, so onResume can tell when the status has just changed
     * to VIP.
     */
    private boolean vipUnlocked;

    private void initBackgroundView(boolean show) {
        if (backgroundView == null) {
            backgroundView = new BackgroundView(this, BackgroundView.BgType.FreestyleBgType);
            backgroundView.setVipTipView(vipTipView);
            backgroundView.setOnBgListener(this::setBackgroundRes);
            bottomFuncContainer.addView(backgroundView);
        }
        // Re-applied on every call. During prepareFuncViews this runs before the blur panel
        // exists, so the first call passes a null blurView; a later call completes the link.
        backgroundView.setBottomBlurView(blurView);
        if (show) {
            showFuncView(backgroundView);
        }
    }

    private void initBlurView(boolean show) {
        if (blurView == null) {
            // Built from the loaded bitmaps, so mediaHolder must already be filled.
            // loadSelectedPhotos creates it before posting prepareFuncViews.
            blurView = new BlurView(this, mediaHolder.getBitmaps(), BackgroundView.BgType.FreestyleBgType);
            blurView.setOnFuncBlurViewListener(new BlurView.BlurListener() {
                private void showLoadingOnUi() {
                    showLoading();
                }

                private void hideLoadingOnUi() {
                    hideLoading();
                }

                @Override
                public void onBlurBackground(BackgroundRes backgroundRes) {
                    freestyleView.setBgRes(backgroundRes);
                }

                @Override
                public void onBlurStarted() {
                    // Both blur callbacks go through runOnUiThread, so the loading overlay changes
                    // on the UI thread whichever thread reports.
                    runOnUiThread(this::showLoadingOnUi);
                }

                @Override
                public void onBlurFinished() {
                    runOnUiThread(this::hideLoadingOnUi);
                }
            });
            bottomFuncContainer.addView(blurView);
        }
        // Links blur back to background. Together with the setBottomBlurView call in
        // initBackgroundView, each panel holds a reference to the other.
        blurView.setBottomBgView(backgroundView);
        if (show) {
            showFuncView(blurView);
        }
    }

    private void initBorderView() {
        if (borderView == null) {
            borderView = new BorderView(this);
            borderView.setOnFreeStyleFuncBorderViewListener(new BorderView.BorderListener() {
                @Override
                public void onBorderColor(BorderItem borderItem) {
                    freestyleView.setBorderColor(borderItem.getColor());
                }

                @Override
                public void onBorderWidth(int width) {
                    freestyleView.setBorderWidth(width);
                }
            });
            // Items are loaded only when the panel is first created. Reopening it keeps the
            // earlier state.
            borderView.loadItems();
            bottomFuncContainer.addView(borderView);
        }
        showFuncView(borderView);
    }

    private void initDrawView() {
        if (drawView == null) {
            drawView = new GraffitiFuncView(this);
            // Drawing acts directly on the canvas's own graffiti view rather than on a copy.
            drawView.setGraffitiView(freestyleView.getGraffitiView());
            bottomFuncContainer.addView(drawView);
        }
        showFuncView(drawView);
    }

    private void initFilterView(boolean show) {
        if (filterView == null) {
            filterView = new FilterView(this, null);
            filterView.setVipTipView(vipTipView);
            filterView.setOnFilterListener(new FilterView.FilterListener() {
                @Override
                public void onFilterItemClick(FilterRes filter, int position) {
                    // Item clicks go to the shared default handler; only selection and update
                    // reach the canvas.
                    FilterListenerDefaults.onFilterItemClick(this, filter, position);
                }

                @Override
                public void onFilterSelected(FilterRes filter, int position) {
                    freestyleView.setFilterRes(filter);
                }

                @Override
                public void onFilterUpdated(FilterRes filter) {
                    freestyleView.setFilterRes(filter);
                }

                @Override
                public void onCompareTouch(MotionEvent event) {
                    // Compare touches go straight to the canvas, which handles the before/after
                    // touch itself.
                    freestyleView.handleTouch(event);
                }
            });
            bottomFuncContainer.addView(filterView);
        }
        // When prepareFuncViews calls this with show false, it only creates the panel. When the
        // panel is shown, it is bound to the selected photo's bitmap and current filter. With no
        // selection, it is bound to no bitmap and keeps the filter it already has selected.
        if (show) {
            // Overlays are hidden while the panel is open; closeCurrentFuncView shows them again.
            freestyleView.hideOverlays();
            showFuncView(filterView);
            FreestyleDrawer drawer = freestyleView.getCurSelectedFreestyleDrawer();
            if (drawer != null) {
                filterView.bindDrawer(drawer.getBitmap(), drawer.getFilterRes());
            } else {
                filterView.bindDrawer(null, filterView.getCurSelectedFilterRes());
            }
        }
    }

    private void initFrameView() {
        if (frameView == null) {
            frameView = new FrameView(this);
            frameView.setVipTipView(vipTipView);
            frameView.setOnFrameListener(new FrameView.FrameListener() {
                @Override
                public void onFrameSelected(FrameItem item, int position) {
                    // Selection and update differ only in the boolean passed to setFrame.
                    freestyleView.getFrameView().setFrame(item, true);
                }

                @Override
                public void onFrameUpdated(FrameItem item) {
                    freestyleView.getFrameView().setFrame(item, false);
                }

                @Override
                public void onCompareTouch(MotionEvent event) {
                    freestyleView.getFrameView().onFrameTouch(event);
                }
            });
            bottomFuncContainer.addView(frameView);
        }
        showFuncView(frameView);
    }

    private void initGlitchView(boolean show) {
        if (glitchView == null) {
            glitchView = new GlitchView(this, null);
            glitchView.setVipTipView(vipTipView);
            glitchView.setOnGlitchListener(new GlitchView.GlitchListener() {
                @Override
                public void onGlitchItemClick(GlitchRes item, int position) {
                    GlitchListenerDefaults.onGlitchItemClick(this, item, position);
                }

                @Override
                public void onGlitchSelected(GlitchRes item, int position) {
                    freestyleView.setGlitchRes(item);
                }

                @Override
                public void onGlitchUpdated(GlitchRes item) {
                    freestyleView.setGlitchRes(item);
                }

                @Override
                public void onCompareTouch(MotionEvent event) {
                    freestyleView.handleTouch(event);
                }
            });
            bottomFuncContainer.addView(glitchView);
        }
        // Mirrors the filter panel: bound to the selected photo's bitmap and glitch, or to no
        // bitmap plus the panel's current glitch.
        if (show) {
            freestyleView.hideOverlays();
            showFuncView(glitchView);
            FreestyleDrawer drawer = freestyleView.getCurSelectedFreestyleDrawer();
            if (drawer != null) {
                glitchView.bindDrawer(drawer.getBitmap(), drawer.getGlitchRes());
            } else {
                glitchView.bindDrawer(null, glitchView.getCurSelectedGlitchRes());
            }
        }
    }

    private void initScaleView() {
        if (scaleView == null) {
            scaleView = new RatioFuncView(this);
            // A chosen ratio goes through applyRatio to the canvas.
            scaleView.setOnScaleListener(this::applyRatio);
            bottomFuncContainer.addView(scaleView);
        }
        showFuncView(scaleView);
    }

    private void initStickerView(boolean show) {
        if (stickerView == null) {
            stickerView = new StickerFuncView(this);
            stickerView.setVipTipView(vipTipView);
            stickerView.setOnStickerListener(this::addSticker);
            bottomFuncContainer.addView(stickerView);
        }
        if (show) {
            showFuncView(stickerView);
        }
    }

    private void showTextEditor() {
        // Does nothing until initTextView has assigned textView. An open panel is closed first so
        // the bars and canvas offset are back in place before the editor appears.
        if (textView != null) {
            if (currentFuncView != null) {
                closeCurrentFuncView();
            }
            textView.showEditor();
        }
    }

    /**
     * Reverses showFuncView. It restores the bottom and top bars and the canvas offset, clears the
     * selection, lets a selected photo be cancelled again, and shows the overlays. It returns
     * early when no panel is open.
     */
    private void closeCurrentFuncView() {
        if (currentFuncView == null) {
            return;
        }
        currentFuncView.hide();
        bottomBar.setAlpha(1f);
        bottomBar.animate().translationY(0).setDuration(300).start();
        topBar.setVisibility(View.VISIBLE);
        freestyleView.animate().translationY(0).setDuration(300).start();
        freestyleView.clearSelection();
        freestyleView.setCanCancelAlreadySelectedFreestyle(true);
        freestyleView.showOverlays();
        currentFuncView = null;
        hideVipTipView();
        applyStatusBarColor(BaseActivity.darkGrayColor);
    }

    /**
     * Touches only the five panels that prepareFuncViews creates, so each of them must already be
     * non-null when this runs.
     */
    private void hideAllFuncViews() {
        filterView.setVisibility(View.INVISIBLE);
        stickerView.setVisibility(View.INVISIBLE);
        glitchView.setVisibility(View.INVISIBLE);
        backgroundView.setVisibility(View.INVISIBLE);
        blurView.setVisibility(View.INVISIBLE);
    }

    private void hideVipTipView() {
        vipTipView.hide();
    }

    private void hideSinglePhotoEdit() {
        // Acts only while the menu is visible. The 200 ms timing matches the entry animation in
        // showSinglePhotoEdit.
        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            singlePhotoEditView.animateOut(200);
            bottomBar.setAlpha(1f);
            bottomBar.animate().translationY(0).setDuration(200).start();
            freestyleView.clearSelection();
        }
    }

    private void initTextView() {
        // Fonts are initialised before the text view is configured. Text is then placed on the
        // canvas's sticker view.
        TextFontLoader.init(this);
        textView = findViewById(R.id.instaTextView3);
        textView.setVipTipView(vipTipView);
        textView.setStickerView(freestyleView.getStickerView());
    }

    private void initViews() {
        vipTipView = findViewById(R.id.view_vip_tip);
        vipTipView.setActivity(this);
        rootContainer = findViewById(R.id.root);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);
        bottomFuncContainer = findViewById(R.id.bottom_func_view_container);
        singlePhotoContainer = findViewById(R.id.single_photo_edit_view_container);
        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);
        // The listener is attached to topBar. It pads both bars and both bottom containers by the
        // system bar sizes, sizes the navigation placeholder to the bottom inset, and records both
        // insets for CropView.
        if (isAndroid15OrLater()) {
            OnApplyWindowInsetsListener insets = (v, windowInsets) -> {
                Insets statusInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                Insets navInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
                topInset = statusInsets.top;
                bottomInset = navInsets.bottom;
                topBar.setPadding(0, statusInsets.top, 0, 0);
                bottomBar.setPadding(0, 0, 0, navInsets.bottom);
                singlePhotoContainer.setPadding(0, 0, 0, navInsets.bottom);
                bottomFuncContainer.setPadding(0, 0, 0, navInsets.bottom);
                View navPlaceView = findViewById(R.id.nav_place_view);
                //修改 navPlaceView 高度
                ViewGroup.LayoutParams layoutParams = navPlaceView.getLayoutParams();
                layoutParams.height = navInsets.bottom;
                navPlaceView.setLayoutParams(layoutParams);
                // Returns the insets unconsumed, so other views still receive them.
                return windowInsets;
            };
            ViewCompat.setOnApplyWindowInsetsListener(topBar, insets);
        }
        freestyleView = findViewById(R.id.freestyle_view);
        freestyleView.setOnFreestyleSelectListener(this);
        // Canvas work may report from a worker, so both callbacks post the overlay change to the
        // UI thread.
        freestyleView.setOnAsyncTaskListener(new PAFreestyleView.OnAsyncTaskListener() {
            private void showLoadingOnUi() {
                showLoading();
            }

            private void hideLoadingOnUi() {
                hideLoading();
            }

            @Override
            public void onAsyncTaskStart(PAFreestyleView freestyleView) {
                runOnUiThread(this::showLoadingOnUi);
            }

            @Override
            public void onAsyncTaskEnd(PAFreestyleView freestyleView) {
                runOnUiThread(this::hideLoadingOnUi);
            }
        });
        // Must follow the assignment of freestyleView, because the text view is attached to its
        // sticker view.
        initTextView();
    }

    private void setBackgroundRes(BackgroundRes backgroundRes) {
        freestyleView.setBgRes(backgroundRes);
    }

    private void applyRatio(ScaleItem scaleItem) {
        freestyleView.setRatio(scaleItem.getScale());
    }

    private void addSticker(StickerItem stickerItem) {
        freestyleView.addSticker(stickerItem.getBitmap(getApplicationContext()));
    }

    private void saveImage() {
        // Runs on a worker thread started by saveAndExport. The exported canvas is written as PNG
        // to DCIM, and SaveResultCallback handles the outcome.
        Bitmap bitmap = freestyleView.exportBitmap();
        FileSaver.saveBitmap(getApplicationContext(), bitmap, FileSaver.Directory.DCIM, Bitmap.CompressFormat.PNG,
                new SaveResultCallback(this));
    }

    private void exitOnMissingPhoto() {
        // Shown when no bitmaps could be loaded. The activity then closes.
        Toast.makeText(this, photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void onFreestyleReady() {
        // Hides the preloaded near-transparent panels, fades the canvas in over 300 ms, and drops
        // the loading overlay that startLoading raised.
        hideAllFuncViews();
        freestyleView.animate().alpha(1).setDuration(300).start();
        hideLoading();
    }

    private void applyInitialFreestyle() {
        // Runs on the UI thread. The first freestyle layout is applied only when the list is
        // non-empty; otherwise the canvas keeps just the drawers.
        freestyleView.setFreestyleDrawers(mediaHolder.getBitmaps(), mediaHolder.getSizes());
        if (mediaHolder.getFreestyleResList().size() > 0) {
            freestyleView.setFreestyleRes(mediaHolder.getFreestyleResList().get(0));
        }
        // The handler is created on the main thread, so onFreestyleReady runs as a later message
        // rather than inline.
        new Handler().post(this::onFreestyleReady);
    }

    private void loadSelectedPhotos() {
        // Runs on the worker thread started by startLoading. UI work here is posted with
        // runOnUiThread, while preparing media and loading frame presets stay off the main thread.
        Intent intent = getIntent();
        ArrayList<PACollageSource> mediaItems = intent.getParcelableArrayListExtra("key_selected_media_items");
        mediaHolder = new FreestyleMediaHolder(getApplicationContext(), mediaItems);
        List<Bitmap> bitmaps = mediaHolder.getBitmaps();
        // A null or empty bitmap list closes the activity and skips all further setup.
        if (bitmaps == null || bitmaps.isEmpty()) {
            runOnUiThread(this::exitOnMissingPhoto);
            return;
        }
        // Posted before prepare so the panels already exist when onFreestyleReady calls
        // hideAllFuncViews.
        runOnUiThread(this::prepareFuncViews);
        mediaHolder.prepare();
        FramePresets.loadFrames();
        runOnUiThread(this::applyInitialFreestyle);
    }

    private void onFuncViewClosed(FuncView funcView) {
        // Whichever panel reports closing, the panel recorded in currentFuncView is the one
        // closed.
        closeCurrentFuncView();
    }

    private void onSaveClicked() {
        saveAndExport();
    }

    // 预先创建常用功能视图并设为近乎透明
    private void prepareFuncViews() {
        // Blur is created after background, so initBlurView can link to an existing background
        // panel.
        initFilterView(false);
        filterView.setAlpha(0.01f);
        initStickerView(false);
        stickerView.setAlpha(0.01f);
        initGlitchView(false);
        glitchView.setAlpha(0.01f);
        initBackgroundView(false);
        backgroundView.setAlpha(0.01f);
        initBlurView(false);
        blurView.setAlpha(0.01f);
    }

    private void saveAndExport() {
        // The saving dialog is shown on the UI thread before export moves to a worker.
        showSavingDialog();
        ThreadUtil.execute(this::saveImage);
    }

    private void startLoading() {
        // The overlay stays up until onFreestyleReady, or until exitOnMissingPhoto finishes the
        // activity.
        showLoading();
        ThreadUtil.execute(this::loadSelectedPhotos);
    }

    private void showFuncView(FuncView funcView) {
        funcView.show();
        // The close listener is set on every show, so any panel that closes returns through
        // closeCurrentFuncView.
        funcView.setOnFuncViewListener(this::onFuncViewClosed);
        // Slides the bottom bar down by its own height and fades it out. The canvas moves up 75 dp
        // to make room for the panel.
        bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0.0f).setDuration(300).start();
        topBar.setVisibility(View.INVISIBLE);
        freestyleView.animate().translationY(-DensityUtil.dpToPx(this, 75)).setDuration(300).start();
        currentFuncView = funcView;
        applyStatusBarColor(mainBlackColor);
    }

    private void showSinglePhotoEdit() {
        // Opening the menu again while it is visible does nothing.
        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (singlePhotoEditView == null) {
            // Created once with its listener; later calls only show it.
            singlePhotoEditView = new SinglePhotoEditView(this, false);
            singlePhotoEditView.setOnSinglePhotoEditListener(new SinglePhotoEditView.SinglePhotoEditListener() {
                @Override
                public void onFlip() {
                    freestyleView.flipFreestyle();
                }

                @Override
                public void onRotateLeft() {
                    freestyleView.rotateFreestyle(-90f);
                }

                @Override
                public void onRotateRight() {
                    freestyleView.rotateFreestyle(90f);
                }

                @Override
                public void onZoomIn() {
                    freestyleView.scaleUp();
                }

                @Override
                public void onZoomOut() {
                    freestyleView.scaleDown();
                }

                @Override
                public void onGlitch() {
                    // The menu is hidden before the glitch panel opens, so that panel is bound to
                    // the still-selected photo.
                    singlePhotoEditView.hide();
                    initGlitchView(true);
                }

                @Override
                public void onFilter() {
                    singlePhotoEditView.hide();
                    initFilterView(true);
                }

                @Override
                public void onCrop() {
                    // The selected photo's index picks its source Uri. An index outside the list,
                    // or a missing Uri, ends the crop silently. For example, index 2 with two Uris
                    // leaves uri null and returns.
                    int photoIndex = freestyleView.getCurSelectedFreestyleDrawer().getPhotoIndex();
                    List<Uri> uriList = mediaHolder.getUris();
                    Uri uri = null;
                    if (uriList != null && photoIndex >= 0 && photoIndex < uriList.size()) {
                        uri = uriList.get(photoIndex);
                    }
                    if (uri == null) {
                        return;
                    }
                    // Receives the recorded insets, which are 0 when the insets listener never
                    // ran.
                    CropView cropView = new CropView(getApplicationContext(), uri, topInset, bottomInset);
                    cropView.setOnCropBarClickListener(new CropView.OnCropBarClickListener() {

                        @Override
                        public void onCancel() {
                            cropView.dismiss(PAAbsFreestyleActivity.this);
                        }

                        @Override
                        public void onCropped(Bitmap bitmap) {
                            // The crop view is dismissed before the bitmap is checked, so a null
                            // or recycled result still closes it.
                            cropView.dismiss(PAAbsFreestyleActivity.this);
                            if (bitmap == null || bitmap.isRecycled()) {
                                return;
                            }
                            FreestyleDrawer drawer = freestyleView.getCurSelectedFreestyleDrawer();
                            if (drawer != null) {
                                drawer.setCropBitmap(bitmap);
                                // If a filter or glitch is applied, applyEffects rebuilds the image off
                                // the main thread from the crop bitmap under a loading overlay.
                                // Otherwise the bitmap is set directly.
                                if (drawer.getFilterRes() != null || drawer.getGlitchRes() != null) {
                                    showLoading();
                                    ThreadUtil.execute(() -> {
                                        drawer.applyEffects();
                                        runOnUiThread(PAAbsFreestyleActivity.this::hideLoading);
                                    });
                                } else {
                                    drawer.setBitmap(bitmap);
                                }
                            }
                        }
                    });
                    // Added as the root container's newest child; onBackPressed looks for it as
                    // the last child.
                    rootContainer.addView(cropView);
                    cropView.show(PAAbsFreestyleActivity.this);
                }

                @Override
                public void onSwap() {
                    // Swapping is left to the shared default handler.
                    SinglePhotoEditListenerDefaults.onSwap(this);
                }

                @Override
                public void onClose() {
                    hideSinglePhotoEdit();
                }

                @Override
                public void onTranslateLeft() {
                    freestyleView.moveLeft();
                }

                @Override
                public void onTranslateRight() {
                    freestyleView.moveRight();
                }

                @Override
                public void onTranslateTop() {
                    freestyleView.moveUp();
                }

                @Override
                public void onTranslateBottom() {
                    freestyleView.moveDown();
                }

                @Override
                public void onMirror() {
                    freestyleView.mirrorFreestyle();
                }
            });
            singlePhotoContainer.addView(singlePhotoEditView);
        }
        // If a panel is open, the menu replaces it. The bottom bar is not animated because
        // showFuncView already moved it away. Otherwise the menu animates in and the bar slides
        // away over 200 ms.
        if (currentFuncView != null) {
            singlePhotoEditView.show();
            currentFuncView.hide();
            topBar.setVisibility(View.VISIBLE);
            topBar.animate().alpha(1).setDuration(300).setListener(null).start();
            freestyleView.animate().translationY(0).setDuration(300).start();
            currentFuncView = null;
        } else {
            singlePhotoEditView.showWithDuration(200);
            bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0.0f).setDuration(200).start();
        }
    }

    /**
     * Public so worker-thread callbacks can reach it through runOnUiThread; it must itself run on
     * the UI thread.
     */
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onFreestyleUpdated(FreestyleDrawer drawer) {
        FreestyleDrawer freestyleDrawer = freestyleView.getCurSelectedFreestyleDrawer();
        if (currentFuncView != null && currentFuncView == glitchView) {
            if (freestyleDrawer != null) {
                glitchView.updateDrawer(freestyleDrawer.getBitmap(), freestyleDrawer.getGlitchRes());
            }
            hideVipTipView();
        } else if (currentFuncView != null && currentFuncView == filterView) {
            if (freestyleDrawer != null) {
                filterView.updateDrawer(freestyleDrawer.getBitmap(), freestyleDrawer.getFilterRes());
            }
            hideVipTipView();
        }
    }

    @Override
    public void onBottomItemClick(View view, int index) {
        // Buttons are matched by view id; the index argument is unused.
        int id = view.getId();
        if (id == R.id.btn_background) {
            initBackgroundView(true);
        } else if (id == R.id.btn_ratio) {
            initScaleView();
        } else if (id == R.id.btn_border) {
            initBorderView();
        } else if (id == R.id.btn_filter) {
            initFilterView(true);
        } else if (id == R.id.btn_sticker) {
            initStickerView(true);
        } else if (id == R.id.btn_blur) {
            initBlurView(true);
        } else if (id == R.id.btn_draw) {
            initDrawView();
        } else if (id == R.id.btn_text) {
            showTextEditor();
        } else if (id == R.id.btn_frame) {
            initFrameView();
        } else if (id == R.id.btn_glitch) {
            initGlitchView(true);
        }
    }


    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onBackPressed() {
        // 1. 剪切视图可见时：仅关闭剪切，不退出
        if (rootContainer.getChildCount() > 0) {
            // Only the newest child is checked, which is where onCrop adds the crop view.
            View topView = rootContainer.getChildAt(rootContainer.getChildCount() - 1);
            if (topView.getVisibility() == View.VISIBLE && topView instanceof CropView) {
                ((CropView) topView).dismiss(PAAbsFreestyleActivity.this);
                return;
            }
        }

        // 2. 单图编辑菜单可见时：仅收起菜单，不退出
        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            hideSinglePhotoEdit();
            return;
        }

        // 3. 功能/编辑界面可见时：退回主编辑界面，不退出
        if (currentFuncView != null) {
            closeCurrentFuncView();
            return;
        }

        // 4. 其余情况：交由 showPromotion 处理
        showPromotion();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button uses the same steps as the system back press.
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_save) {
            onSaveClicked();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be wired before startLoading, which shows the loading overlay and later posts
        // work that uses them.
        setContentView(R.layout.abc_activity_freestyle);
        initViews();
        startLoading();
        vipUnlocked = VipManager.isVip();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only on the change to VIP, so the already-created panels are refreshed once rather
        // than on every resume.
        if (!vipUnlocked && VipManager.isVip()) {
            vipUnlocked = true;
            hideVipTipView();
            if (stickerView != null) {
                stickerView.onShown();
            }
            if (frameView != null) {
                frameView.onShown();
            }
            if (backgroundView != null) {
                backgroundView.onShown();
            }
            if (filterView != null) {
                filterView.onShown();
            }
            if (glitchView != null) {
                glitchView.onShown();
            }
        }
    }

    @Override
    public void onFreestyleSelected(FreestyleDrawer drawer) {
        // While a glitch or filter panel is open, selecting a photo leaves the panel in place
        // instead of opening the single-photo menu.
        if (currentFuncView != null && (currentFuncView == glitchView || currentFuncView == filterView)) {
            return;
        }
        hideVipTipView();
        showSinglePhotoEdit();
    }

    @Override
    public void onFreestyleDismissed() {
        // Open filter and glitch panels are rebound with no bitmap but keep their current choice.
        // Otherwise the single-photo menu closes.
        if (currentFuncView != null && currentFuncView == glitchView) {
            glitchView.updateDrawer(null, glitchView.getCurSelectedGlitchRes());
            hideVipTipView();
        } else if (currentFuncView != null && currentFuncView == filterView) {
            filterView.updateDrawer(null, filterView.getCurSelectedFilterRes());
            hideVipTipView();
        } else {
            hideSinglePhotoEdit();
        }
    }
}
