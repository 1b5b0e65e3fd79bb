/*
 * Runs the collage editing screen. On create it loads the chosen photos on a worker thread into a
 * data loader, builds most tool panels off screen, then hands bitmaps, URIs and the first template
 * to the collage view and fades it in. Bottom-bar clicks open one tool panel at a time, tracked in
 * currentFuncView; opening a panel slides the bar and collage, and closing one restores them.
 * Selecting a photo shows a single-photo editor bar, or retargets an open filter or glitch panel
 * to that photo. Saving renders the collage off screen and writes a PNG.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcollage.ui.activity;

import imagedrawer.CollageImageDrawer;

import loader.CollageDataLoader;

import resource.BackgroundRes;
import resource.FilterRes;
import resource.FrameItem;
import resource.GlitchRes;
import resource.ScaleItem;
import resource.StickerItem;

import util.DensityUtil;
import util.FileSaver;
import util.ImageSaver;
import util.ThreadUtil;

import app.collage.presets.FramePresets;

import collage.CollageRes;

import font.TextFontLoader;

import android.graphics.Bitmap;
import android.graphics.Rect;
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

import photogrid.photocollagemaker.photoeditor.squarepic.libcollage.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcollage.core.view.PACollageView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcollage.ui.PACollageBottomBarView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcollage.ui.CollageAdjustView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcollage.ui.TemplateView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.crop.view.CropView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.res.PACollageSource;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FilterView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FilterListenerDefaults;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FrameView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.GlitchView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.GlitchListenerDefaults;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.GraffitiFuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.StickerFuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.RatioFuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.SinglePhotoEditView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BottomBarView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseEditActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BackgroundView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BlurView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PAVipTipView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;
import photogrid.photocollagemaker.photoeditor.squarepic.text.ui.PATextView;

/**
 * Subclasses supply the base-class hooks used here, such as showPromotion, openSavedResult and
 * showSavingDialog. The collage view reports photo selection through onBarShow and onBarHide.
 */
public abstract class PAAbsCollageActivity extends BaseEditActivity implements BottomBarView.BottomBarListener, View.OnClickListener, PACollageView.SinglePhotoEditorBarVisibilityChangeListener {
    private PAVipTipView vipTipView;
    private ViewGroup rootContainer;
    private View topBar;
    private View loadingView;
    private AVLoadingIndicatorView loadingIndicator;
    private PACollageBottomBarView bottomBar;
    private ViewGroup bottomFuncContainer;
    private ViewGroup singlePhotoContainer;
    private CollageDataLoader dataLoader;
    private PACollageView collageView;
    private TemplateView templateView;
    private RatioFuncView scaleView;
    private StickerFuncView stickerView;
    private FrameView frameView;
    private BackgroundView backgroundView;
    private BlurView blurView;
    private FilterView filterView;
    private GlitchView glitchView;
    private CollageAdjustView adjustView;
    private GraffitiFuncView drawView;
    private FuncView currentFuncView;
    private SinglePhotoEditView singlePhotoEditView;
    private PATextView textView;

    /**
     * Vertical shift, in pixels, applied to the collage view while a panel is open; set from 75 dp
     * in onCreate.
     */
    private int toolbarHeight;


    /**
     * VIP state as last seen; onResume compares it with the live value to detect an upgrade made
     * while the screen was away.
     */
    private boolean isVip;

    /**
     * System bar insets captured by the window-insets listener and passed to the crop screen; they
     * stay 0 when that listener is not installed.
     */
    private int topInset;
    private int bottomInset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initData runs, because the worker thread it starts calls back
        // into views such as the loading indicator and the panel container.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_collage);
        toolbarHeight = DensityUtil.dpToPx(this, 75);
        initViews();
        initData();
        // Read after the worker thread has started; onResume relies on this value to decide
        // whether to refresh the panels.
        isVip = VipManager.isVip();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Acts only on a switch from non-VIP to VIP, and only once, because isVip is then set
        // true. Each panel that already exists is told it is shown again so it can redraw its
        // items; panels not yet created are skipped.
        if (!isVip) {
            if (VipManager.isVip()) {
                isVip = true;
                hideVipTip();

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

    }



    /**
     * Touches views, so callers on other threads go through runOnUiThread, as the collage and blur
     * listeners do.
     */
    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Binds the fixed views from the layout and wires the listeners for the back and save buttons,
     * the bottom bar, the collage view and the text layer. Tool panels are not created here; they
     * are created later, on demand or by the preload pass.
     */
    private void initViews() {
        vipTipView = findViewById(R.id.view_vip_tip);
        vipTipView.setActivity(this);
        rootContainer = findViewById(R.id.root);

        View backView = findViewById(R.id.btn_back);
        backView.setOnClickListener(this);
        View saveView = findViewById(R.id.btn_save);
        saveView.setOnClickListener(this);

        topBar = findViewById(R.id.top_bar);
        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);

        bottomFuncContainer = findViewById(R.id.bottom_func_view_container);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);
        singlePhotoContainer = findViewById(R.id.single_photo_edit_view_container);
        // Insets are handled only on Android 15 or later. The top bar gets the status bar height
        // as top padding, and the bars and containers at the bottom get the navigation bar height.
        // For example, with a 24 px status bar and a 48 px navigation bar, the top bar gets 24 px
        // of top padding and nav_place_view becomes 48 px tall. The insets are returned as they
        // came, so other views still receive them.
        if(isAndroid15OrLater()) {
            ViewCompat.setOnApplyWindowInsetsListener(topBar, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    topInset = statusInsets.top;
                    bottomInset = navInsets.bottom;
                    topBar.setPadding(0, statusInsets.top, 0, 0);
                    bottomBar.setPadding(0, 0, 0, navInsets.bottom);
                    singlePhotoContainer.setPadding(0, 0, 0, navInsets.bottom);
                    bottomFuncContainer.setPadding(0, 0, 0, navInsets.bottom);
                    View navigationPlaceAdjustView = findViewById(R.id.nav_place_view);
                    ViewGroup.LayoutParams lp = navigationPlaceAdjustView.getLayoutParams();
                    lp.height = navInsets.bottom;
                    navigationPlaceAdjustView.setLayoutParams(lp);
                    return insets;
                }
            });
        }
        collageView = findViewById(R.id.collage_view);
        collageView.setOnSinglePhotoEditorBarVisibilityChangeListener(this);
        // The collage view reports the start and end of its background work here; both callbacks
        // post to the UI thread, so the loading indicator changes on the main thread whatever
        // thread calls them.
        collageView.setOnAsyncTaskListener(new PACollageView.AsyncTaskListener() {

            @Override
            public void onAsyncTaskEnd(PACollageView editView) {
                runOnUiThread(this::hideLoadingView);
            }

            @Override
            public void onAsyncTaskStart(PACollageView editView) {
                runOnUiThread(this::showLoadingView);
            }

            private void showLoadingView() {
                showLoading();
            }

            private void hideLoadingView() {
                hideLoading();
            }
        });
        // A finished swap only starts fading out the swap tip in the single-photo editor, if that
        // editor exists; the indices are not used here.
        collageView.setOnSwapPhotoFinishListener((from, to) -> onSwapPhotos(from, to));
        initTextView();
    }

    /**
     * Creates the background panel once and adds it to the panel container; later calls reuse it.
     * The blur link is set again on every call: during the preload pass blurView is still null,
     * because showBlurView runs after this, so a later click passes the real panel. With
     * triggeredByClickSelection false the panel is built but not opened.
     */
    private void showBackgroundView(boolean triggeredByClickSelection) {
        if (backgroundView == null) {
            backgroundView = new BackgroundView(this, BackgroundView.BgType.CollageBgType);
            backgroundView.setVipTipView(vipTipView);
            backgroundView.setOnBgListener(background -> applyBackground(background));
            bottomFuncContainer.addView(backgroundView);
        }
        backgroundView.setBottomBlurView(blurView);
        if (triggeredByClickSelection) {
            openFuncView(backgroundView);
        }
    }

    private void applyBackground(BackgroundRes bgRes) {
        collageView.setBgRes(bgRes);
    }

    /**
     * Lazily creates the filter panel once. When opened by a click, it hides the stickers and the
     * drawing first. If a photo is selected, the panel shows that photo's filter; otherwise it
     * shows the panel's own current filter with no preview icon.
     */
    private void showFilterView(boolean triggeredByClickSelection) {
        if (filterView == null) {
            filterView = new FilterView(this, null);
            filterView.setVipTipView(vipTipView);
            filterView.setOnFilterListener(new FilterView.FilterListener() {

                @Override
                public void onCompareTouch(MotionEvent event) {
                    // Sends the press and release of the compare button to the collage view, which
                    // swaps between backed-up and current bitmaps.
                    collageView.backupOrRestoreBitmaps(event);
                }

                @Override
                public void onFilterItemClick(FilterRes filterRes, int position) {
                    FilterListenerDefaults.onFilterItemClick(this, filterRes, position);
                }

                // Both selecting and updating a filter hand it to the collage view, which applies
                // it to its current target.
                @Override
                public void onFilterSelected(FilterRes filterRes, int position) {
                    collageView.setFilterRes(filterRes);
                }

                @Override
                public void onFilterUpdated(FilterRes filterRes) {
                    collageView.setFilterRes(filterRes);
                }

            });
            bottomFuncContainer.addView(filterView);
        }
        if (triggeredByClickSelection) {
            // Hidden before the panel opens; closeFuncView shows them again.
            collageView.hideStickerAndGraffiti();
            openFuncView(filterView);
            CollageImageDrawer drawer = collageView.getCurSelectedCollageImageDrawer();
            if (drawer != null) {
                filterView.bindDrawer(drawer.getSrcFilterIcon(), drawer.getFilterRes());
            } else {
                filterView.updateDrawer(null, filterView.getCurSelectedFilterRes());
            }
        }
    }

    /**
     * Runs on a worker thread from applyScale. It gives every other template the new collage size
     * so that switching templates later matches the current ratio. The active template is skipped
     * by reference comparison, because it is the one the collage view holds.
     */
    private void updateCollageRects(Rect rect) {
        List<CollageRes> collageResList = dataLoader.getCollageResList();
        for (CollageRes collageRes : collageResList) {
            if (collageRes != collageView.getCollageRes()) {
                collageRes.setSize(rect.width(), rect.height());
            }
        }
    }

    /**
     * The scale is set first so that getCollageRect returns the rectangle for the new ratio. If
     * there is no rectangle yet, the other templates keep their old size.
     */
    private void applyScale(ScaleItem scaleItem) {
        collageView.setScale(scaleItem.getScale());
        Rect rect = collageView.getCollageRect();
        if (rect == null) {
            return;
        }
        ThreadUtil.execute(() -> updateCollageRects(rect));
    }

    private void applyTemplate(CollageRes collageRes) {
        collageView.setCollageRes(collageRes);
    }

    private void onSwapPhotos(int fromPhotoIndex, int toPhotoIndex) {
        if (singlePhotoEditView != null) {
            singlePhotoEditView.scheduleSwapTipFadeOut();
        }
    }

    /**
     * Shown when the loader produced no bitmaps; the screen closes, since there is nothing to lay
     * out.
     */
    private void onNoPhotosSelected() {
        Toast.makeText(this, photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
        finish();
    }


    /**
     * Hides the preloaded panels, fades in the collage view, which the layout presumably starts
     * transparent, over 300 ms, and removes the loading indicator. It uses filterView and the
     * other preloaded panels without null checks, so it must run after hideBottomBarViews.
     */
    private void onPhotosReady() {
        hideBottomViews();
        collageView.animate().alpha(1.0f).setDuration(300).start();
        hideLoading();
    }


    /**
     * Runs on the UI thread after the worker has prepared the loader. The bitmaps, filter icons
     * and URIs come from the same loader, so they line up by index. The first template in the
     * loader's list is the starting layout.
     */
    private void applyPhotos() {
        collageView.setSrcBitmaps(dataLoader.getSrcBitmaps());
        collageView.setSrcFilterIconList(dataLoader.getSrcFilterIconList());
        collageView.setSrcUris(dataLoader.getSrcUris());
        List<CollageRes> collageResList = dataLoader.getCollageResList();
        collageView.setCollageRes(collageResList.get(0));
        // Posted to the main looper and not called directly, so the collage view first handles its
        // new template. Because hideBottomBarViews was queued to the UI thread earlier from
        // loadPhotos, it has already run by the time this post executes.
        new Handler().post(this::onPhotosReady);
    }

    /**
     * Worker-thread body of initData. It reads the selected media list from the intent, builds the
     * loader with a square target whose side is the screen width, and uses square 60 dp
     * thumbnails. For example, on a 1080 px wide screen the target is 1080×1080. UI work is posted
     * back with runOnUiThread, in this order: preload the panels, then apply the photos.
     */
    private void loadPhotos() {
        ArrayList<PACollageSource> mediaItems = getIntent().getParcelableArrayListExtra("key_selected_media_items");
        int screenWidth = DensityUtil.getScreenWidth(getApplicationContext());
        int screenHeight = screenWidth;
        int partResWidth = DensityUtil.dpToPx(getApplicationContext(), 60);
        int partResHeight = partResWidth;
        dataLoader = new CollageDataLoader(getApplicationContext(), mediaItems, screenWidth, screenHeight, partResWidth, partResHeight);
        List<Bitmap> srcBitmaps = dataLoader.getSrcBitmaps();
        // No decoded bitmaps, whether the list is null or empty, ends the screen early; prepare
        // and frame loading are skipped.
        if (srcBitmaps == null || srcBitmaps.isEmpty()) {
            runOnUiThread(() -> onNoPhotosSelected());
            return;
        }
        // Queued before prepare so the panels exist before applyPhotos and onPhotosReady run. The
        // blur panel built in this pass reads dataLoader, which is already assigned.
        runOnUiThread(() -> hideBottomBarViews());

        dataLoader.prepare();
        FramePresets.loadFrames();
        runOnUiThread(() -> applyPhotos());
    }

    private void initData() {
        // The indicator stays up until onPhotosReady hides it, or until the screen finishes
        // because no photos were found.
        showLoading();
        ThreadUtil.execute(() -> loadPhotos());
    }
    /**
     * Undoes everything openFuncView did: the bottom bar slides back and becomes opaque, the top
     * bar reappears, the collage returns to its place, and the status bar goes back to dark gray.
     * It also resets the collage touch mask, shows stickers and drawing again, and lets a tap
     * cancel the current photo selection. Does nothing when no panel is open.
     */
    private void closeFuncView() {
        if (currentFuncView == null) {
            return;
        }
        currentFuncView.hide();
        bottomBar.setAlpha(1.0f);
        bottomBar.animate().translationY(0).setDuration(300).start();
        topBar.setVisibility(View.VISIBLE);
        collageView.animate().translationY(0).setDuration(300).start();
        collageView.resetTouchMask();
        collageView.showStickerAndGraffiti();
        collageView.setCanCancelAlreadySelectedCollage(true);
        currentFuncView = null;
        hideVipTip();
        applyStatusBarColor(BaseActivity.darkGrayColor);
    }

    /**
     * The panel listener is set on every open, so any panel reporting a result closes whichever
     * panel is current. The top bar is made INVISIBLE, not GONE, so it keeps its space while the
     * collage moves up by toolbarHeight. The panel that was open before is not hidden here.
     */
    private void openFuncView(FuncView view) {
        view.show();
        view.setOnFuncViewListener(funcView -> onFuncViewResult(funcView));
        bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0).setDuration(300).start();
        topBar.setVisibility(View.INVISIBLE);
        collageView.animate().translationY(-toolbarHeight).setDuration(300).start();
        currentFuncView = view;
        applyStatusBarColor(BaseActivity.mainBlackColor);
    }

    private void onFuncViewResult(FuncView view) {
        closeFuncView();
    }

    /**
     * Does nothing until initTextView has bound the text view. Any open panel is closed first, so
     * the panel and the text editor are never shown together.
     */
    private void showTextEditor() {
        if (textView == null) return;

        if (currentFuncView != null) {
            closeFuncView();
        }
        textView.showEditor();
    }
    private void saveCollage() {
        exportCollage();
    }

    /**
     * Makes the preloaded panels invisible after their near-transparent build pass; showing one
     * later is up to the panel's own show call.
     */
    private void hideBottomViews() {

        filterView.setVisibility(View.INVISIBLE);
        stickerView.setVisibility(View.INVISIBLE);

        glitchView.setVisibility(View.INVISIBLE);

        backgroundView.setVisibility(View.INVISIBLE);
        blurView.setVisibility(View.INVISIBLE);
    }

    // Creates these panels up front, almost transparent, so they are ready on first use
    private void hideBottomBarViews() {

        // Background is built before blur so that showBlurView can link an existing background
        // panel; the reverse link is made on the next showBackgroundView call.
        showFilterView(false);
        filterView.setAlpha(0.01f);

        showStickerView(false);
        stickerView.setAlpha(0.01f);

        showGlitchView(false);
        glitchView.setAlpha(0.01f);

        showBackgroundView(false);
        backgroundView.setAlpha(0.01f);
        showBlurView(false);
        blurView.setAlpha(0.01f);

    }

    /**
     * Created once and reused. Each ratio chosen is applied through applyScale.
     */
    private void showScaleView() {
        if (scaleView == null) {
            scaleView = new RatioFuncView(this);
            scaleView.setOnScaleListener(scaleItem -> applyScale(scaleItem));
            bottomFuncContainer.addView(scaleView);
        }

        openFuncView(scaleView);

    }

    /**
     * Created once and reused. Each sticker chosen becomes a bitmap that is added to the collage.
     */
    private void showStickerView(boolean triggeredByClickSelection) {
        if (stickerView == null) {
            stickerView = new StickerFuncView(this);
            stickerView.setVipTipView(vipTipView);
            stickerView.setOnStickerListener(sticker -> applySticker(sticker));
            bottomFuncContainer.addView(stickerView);
        }
        if (triggeredByClickSelection) {
            openFuncView(stickerView);
        }
    }


    /**
     * Renders the collage asynchronously, then saves it as a PNG into the DCIM folder. Both
     * outcomes go through openSavedResult on the UI thread: with the saved path on success, and
     * with null when saving or rendering fails. A render failure also shows an error toast. The
     * progress callbacks only defer to the interfaces' default methods.
     */
    private void exportCollage() {
        showSavingDialog();
        collageView.renderAsync(new PACollageView.ExportCallback() {

            @Override
            public void onRendered(Bitmap bitmap) {

                FileSaver.saveBitmap(
                        getApplicationContext(),
                        bitmap,
                        FileSaver.Directory.DCIM,
                        Bitmap.CompressFormat.PNG,
                        new ImageSaver.Callback() {

                            @Override
                            public void onSaved(String path, Uri uri) {
                                runOnUiThread(() -> openSavedResult(path));
                            }

                            @Override
                            public void onError(Exception e) {
                                runOnUiThread(this::onSaveFailed);
                            }

                            private void onSaveFailed() {
                                openSavedResult(null);
                            }

                            @Override
                            public void onProgress(int progress) {
                                ImageSaver.Callback.super.onProgress(progress);
                            }
                        }
                );
            }

            @Override
            public void onProgress(int progress) {
                PACollageView.ExportCallback.super.onProgress(progress);
            }

            private void onExportFailed() {
                openSavedResult(null);
                Toast.makeText(getApplicationContext(), photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.save_image_error_tip, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(Throwable t) {
                runOnUiThread(this::onExportFailed);
            }
        });
    }

    /**
     * The template panel is built from dataLoader, so it needs the background load to have
     * finished; until then the loader field is null.
     */
    private void showTemplateView() {
        if (templateView == null) {
            templateView = new TemplateView(this, dataLoader);
            templateView.setOnTemplateListener(template -> applyTemplate(template));
            bottomFuncContainer.addView(templateView);
        }
        openFuncView(templateView);
    }

    /**
     * Fonts are initialised before the text view is bound. The text view shares the collage view's
     * sticker view, so text items live in the same layer as stickers.
     */
    private void initTextView() {
        TextFontLoader.init(this);
        textView = findViewById(R.id.instaTextView3);
        textView.setVipTipView(vipTipView);
        textView.setStickerView(collageView.getStickerView());
    }

    /**
     * Gives the drawing panel the collage view's own graffiti layer, so strokes are drawn straight
     * onto the collage.
     */
    private void showDrawView() {
        if (drawView == null) {
            drawView = new GraffitiFuncView(this);
            drawView.setGraffitiView(collageView.getGraffitiView());
            bottomFuncContainer.addView(drawView);
        }
        openFuncView(drawView);
    }

    private void hideVipTip() {

        vipTipView.hide();

    }

    /**
     * Inner and outer widths go straight to the collage view each time the adjust panel reports a
     * change; the value is passed through unchanged.
     */
    private void showAdjustView() {
        if (adjustView == null) {
            adjustView = new CollageAdjustView(this);
            adjustView.setOnCollageAdjustListener(new CollageAdjustView.CollageAdjustListener() {
                @Override
                public void onInnerWidthChanged(int width) {
                    collageView.setInnerWidth(width);
                }

                @Override
                public void onOuterWidthChanged(int width) {
                    collageView.setOuterWidth(width);
                }

            });
            bottomFuncContainer.addView(adjustView);
        }
        openFuncView(adjustView);
    }
    /**
     * Created once from the loader's source bitmaps. Blur start and end show and hide the loading
     * indicator on the UI thread, because these callbacks may come from another thread. The
     * background panel is linked on every call, so a background panel created after this one is
     * still picked up.
     */
    private void showBlurView(boolean triggeredByClickSelection) {
        if (blurView == null) {
            blurView = new BlurView(this, dataLoader.getSrcBitmaps(), BackgroundView.BgType.CollageBgType);
            blurView.setOnFuncBlurViewListener(new BlurView.BlurListener() {
                @Override
                public void onBlurBackground(BackgroundRes bgRes) {
                    collageView.setBgRes(bgRes);
                }

                @Override
                public void onBlurStarted() {
                    runOnUiThread(this::showLoadingOnUi);
                }

                private void showLoadingOnUi() {
                    showLoading();
                }

                @Override
                public void onBlurFinished() {
                    runOnUiThread(this::hideLoadingOnUi);
                }

                private void hideLoadingOnUi() {
                    hideLoading();
                }

            });
            bottomFuncContainer.addView(blurView);
        }
        blurView.setBottomBgView(backgroundView);
        if (triggeredByClickSelection) {
            openFuncView(blurView);
        }
    }
    /**
     * Compare touches go to the collage frame layer. A selection calls setFrame with true, and an
     * update calls it with false.
     */
    private void showFrameView() {
        if (frameView == null) {
            frameView = new FrameView(this);
            frameView.setVipTipView(vipTipView);
            frameView.setOnFrameListener(new FrameView.FrameListener() {
                @Override
                public void onCompareTouch(MotionEvent event) {
                    collageView.getFrameView().onFrameTouch(event);
                }

                @Override
                public void onFrameSelected(FrameItem frameItem, int position) {
                    collageView.getFrameView().setFrame(frameItem, true);
                }

                @Override
                public void onFrameUpdated(FrameItem frameItem) {
                    collageView.getFrameView().setFrame(frameItem, false);
                }
            });
            bottomFuncContainer.addView(frameView);
        }

        openFuncView(frameView);
    }

    /**
     * Works like showFilterView, but for glitch effects. When no photo is selected, the panel is
     * bound to its own current glitch with no icon.
     */
    private void showGlitchView(boolean triggeredByClickSelection) {

        if (glitchView == null) {
            glitchView = new GlitchView(this, null);
            glitchView.setVipTipView(vipTipView);
            glitchView.setOnGlitchListener(new GlitchView.GlitchListener() {
                @Override
                public void onGlitchUpdated(GlitchRes glitchRes) {
                    collageView.setGlitchRes(glitchRes);
                }

                @Override
                public void onGlitchSelected(GlitchRes glitchRes, int position) {
                    collageView.setGlitchRes(glitchRes);
                }

                @Override
                public void onGlitchItemClick(GlitchRes glitchRes, int position) {
                    GlitchListenerDefaults.onGlitchItemClick(this, glitchRes, position);
                }

                @Override
                public void onCompareTouch(MotionEvent event) {
                    collageView.backupOrRestoreBitmaps(event);
                }

            });
            bottomFuncContainer.addView(glitchView);
        }

        if (triggeredByClickSelection) {
            collageView.hideStickerAndGraffiti();
            openFuncView(glitchView);
            CollageImageDrawer drawer = collageView.getCurSelectedCollageImageDrawer();
            if (drawer != null) {
                glitchView.bindDrawer(drawer.getSrcFilterIcon(), drawer.getGlitchRes());
            } else {
                glitchView.bindDrawer(null, glitchView.getCurSelectedGlitchRes());
            }
        }

    }

    /**
     * Only the back and save buttons call this listener, as set up in initViews.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_save) {
            saveCollage();
        }
    }

    private void applySticker(StickerItem sticker) {
        collageView.addSticker(sticker.getBitmap(getApplicationContext()));
    }


    /**
     * Handles the most recent layer first: a visible crop screen, which is the last child of the
     * root once onCrop adds it, then the single-photo editor bar, then an open panel. Only when
     * none of these is showing does back call showPromotion; super.onBackPressed is not called
     * here.
     */
    @Override
    public void onBackPressed() {
        if (rootContainer.getChildCount() > 0) {
            View last = rootContainer.getChildAt(rootContainer.getChildCount() - 1);
            if (last.getVisibility() == View.VISIBLE) {
                if (last instanceof CropView) {
                    ((CropView) last).dismiss(this);
                    return;
                }
            }
        }

        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            onBarHide();
            return;
        }

        if (currentFuncView != null) {
            closeFuncView();
            return;
        }

        showPromotion();
    }

    /**
     * Called when the collage view shows the single-photo bar for a selected photo. With the
     * filter or glitch panel open, the panel is only retargeted to the selected photo's icon and
     * current effect, and the method returns, so the panel stays open. If the editor is already
     * visible, nothing more happens.
     */
    @Override
    public void onBarShow() {
        hideVipTip();
        CollageImageDrawer drawer = collageView.getCurSelectedCollageImageDrawer();
        if (currentFuncView != null) {
            if (currentFuncView == glitchView) {
                if (drawer != null) {
                    glitchView.updateDrawer(drawer.getSrcFilterIcon(), drawer.getGlitchRes());
                }
                return;
            } else if (currentFuncView == filterView) {
                if (drawer != null) {
                    filterView.updateDrawer(drawer.getSrcFilterIcon(), drawer.getFilterRes());
                }
                return;
            }
        }

        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            return;
        }

        // The single-photo editor is created on first use and added to its container once. Its
        // callbacks turn each button into a call on the collage view's selected photo, or open the
        // glitch or filter panel after hiding the editor.
        if (singlePhotoEditView == null) {

            singlePhotoEditView = new SinglePhotoEditView(this, true);
            singlePhotoEditView.setOnSinglePhotoEditListener(new SinglePhotoEditView.SinglePhotoEditListener() {

                @Override
                public void onZoomOut() {
                    if (collageView != null) {
                        collageView.scaleSelectedDown();
                    }
                }

                @Override
                public void onZoomIn() {
                    if (collageView != null) {
                        collageView.scaleSelectedUp();
                    }
                }


                @Override
                public void onGlitch() {
                    if (singlePhotoEditView != null) {
                        singlePhotoEditView.hide();
                    }
                    showGlitchView(true);
                }

                @Override
                public void onFilter() {
                    if (singlePhotoEditView != null) {
                        singlePhotoEditView.hide();
                    }
                    showFilterView(true);
                }

                @Override
                public void onSwap() {
                    if (collageView != null) {
                        collageView.setSwapMode(true);
                    }
                }

                @Override
                public void onClose() {
                    onBarHide();
                }

                @Override
                public void onTranslateLeft() {
                    if (collageView != null) {
                        collageView.moveSelectedLeft();
                    }
                }

                @Override
                public void onTranslateRight() {
                    if (collageView != null) {
                        collageView.moveSelectedRight();
                    }
                }

                @Override
                public void onTranslateTop() {
                    if (collageView != null) {
                        collageView.moveSelectedUp();
                    }
                }

                @Override
                public void onTranslateBottom() {
                    if (collageView != null) {
                        collageView.moveSelectedDown();
                    }
                }

                @Override
                public void onRotateLeft() {
                    if (collageView != null) {
                        collageView.rotateSelectedLeft();
                    }
                }

                @Override
                public void onRotateRight() {
                    if (collageView != null) {
                        collageView.rotateSelectedRight();
                    }
                }

                @Override
                public void onMirror() {
                    if (collageView != null) {
                        collageView.mirror();
                    }
                }

                @Override
                public void onFlip() {
                    if (collageView != null) {
                        collageView.flip();
                    }
                }

                @Override
                public void onCrop() {

                    // Cropping needs a selected photo that has a source URI; otherwise the tap is
                    // ignored. The crop screen gets the stored insets so it can lay itself out
                    // around the system bars.
                    CollageImageDrawer drawer = collageView.getCurSelectedCollageImageDrawer();
                    if (drawer == null) {
                        return;
                    }
                    Uri uri = drawer.getUri();
                    if (uri == null) {
                        return;
                    }
                    CropView cropView = new CropView(getApplicationContext(), uri, topInset, bottomInset);
                    cropView.setOnCropBarClickListener(new CropView.OnCropBarClickListener() {

                        @Override
                        public void onCancel() {
                            cropView.dismiss(PAAbsCollageActivity.this);
                        }

                        @Override
                        public void onCropped(Bitmap bitmap) {
                            // The crop screen is dismissed first. A null or recycled result leaves
                            // the photo as it was.
                            cropView.dismiss(PAAbsCollageActivity.this);
                            if (bitmap != null && !bitmap.isRecycled()) {
                                drawer.setSrc(bitmap);
                                // A photo that has a filter or glitch needs its effects applied
                                // again on the new source. That work runs on a worker thread
                                // behind the loading indicator. Without effects, the cropped
                                // bitmap is shown directly.
                                if (drawer.getFilterRes() != null || drawer.getGlitchRes() != null) {
                                    showLoading();
                                    ThreadUtil.execute(() -> applyCrop(drawer));
                                } else {
                                    drawer.setBitmap(bitmap);
                                }
                            }
                        }

                        private void applyCrop(CollageImageDrawer drawer) {
                            drawer.applyEffects();
                            runOnUiThread(() -> hideLoading());
                        }
                    });
                    // Added to the root container so that onBackPressed finds it as the last child
                    // and dismisses it.
                    rootContainer.addView(cropView);
                    cropView.show(PAAbsCollageActivity.this);
                }

            });
            singlePhotoContainer.addView(singlePhotoEditView);
        }

        // When some other panel is open, the editor replaces it without closeFuncView. The bottom
        // bar therefore stays hidden, while the top bar and the collage return to their places.
        // With no panel open, the editor slides in over 200 ms and the bottom bar slides out of
        // view.
        if (currentFuncView != null) {
            singlePhotoEditView.show();
            currentFuncView.hide();
            topBar.setVisibility(View.VISIBLE);
            topBar.animate().alpha(1.0f).setDuration(300).setListener(null).start();
            collageView.animate().translationY(0).setDuration(300).start();
            currentFuncView = null;
        } else {
            singlePhotoEditView.showWithDuration(200);
            bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0.0f).setDuration(200).start();
        }


    }

    /**
     * Called when the photo selection ends. An open filter or glitch panel stays open but goes
     * back to its own current effect with no photo icon. Otherwise, a visible editor animates out
     * over 200 ms, the bottom bar comes back and the touch mask is reset. Nothing happens if
     * neither applies.
     */
    @Override
    public void onBarHide() {
        if (currentFuncView != null) {
            if (currentFuncView == glitchView) {
                glitchView.updateDrawer(null, glitchView.getCurSelectedGlitchRes());
                hideVipTip();
                return;
            } else if (currentFuncView == filterView) {
                filterView.updateDrawer(null, filterView.getCurSelectedFilterRes());
                hideVipTip();
                return;
            }
        }

        if (singlePhotoEditView != null && singlePhotoEditView.getVisibility() == View.VISIBLE) {
            singlePhotoEditView.animateOut(200);
            bottomBar.setAlpha(1.0f);
            bottomBar.animate().translationY(0).setDuration(200).start();
            collageView.resetTouchMask();
        }
    }

    /**
     * Each bottom-bar button id selects its panel; position is not used. Background, sticker, blur
     * and glitch pass true so their show methods open the panel, not just build it.
     */
    @Override
    public void onBottomItemClick(View v, int position) {

        int id = v.getId();
        if (id == R.id.btn_template) {

            showTemplateView();
        } else if (id == R.id.btn_adjust) {
            showAdjustView();
        } else if (id == R.id.btn_background) {
            showBackgroundView(true);
        } else if (id == R.id.btn_scale) {
            showScaleView();
        } else if (id == R.id.btn_filter) {

            openFilterView();
        } else if (id == R.id.btn_sticker) {
            showStickerView(true);
        } else if (id == R.id.btn_blur) {
            showBlurView(true);
        } else if (id == R.id.btn_draw) {
            showDrawView();
        } else if (id == R.id.btn_text) {

            showTextEditor();
        } else if (id == R.id.btn_frame) {
            showFrameView();
        } else if (id == R.id.btn_glitch) {

            showGlitchView(true);
        }
    }

    /**
     * Always opens the panel as a click, which keeps the photo selection.
     */
    private void openFilterView() {


        showFilterView(true);
    }
}
