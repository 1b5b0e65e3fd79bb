/*
 * Runs the square photo editor screen. It loads the photo named by the launching intent on a
 * worker thread, builds a blurred copy as the first background, and shows both in PASquareView.
 * Tool panels are created once, cached in fields and attached to bottomFuncContainer. At most one
 * is open at a time, tracked by currentFuncView: opening one slides the bottom bar out and the
 * canvas up, and closing it reverses this. Each panel's callbacks forward to the canvas. Cropping
 * uses an overlay added to rootContainer, and saving renders the canvas off the UI thread and
 * reports through SaveResultListener.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libsquare.ui;

import resource.BackgroundRes;
import resource.BorderItem;
import resource.FilterRes;
import resource.FrameItem;
import resource.GlitchRes;
import resource.LightItem;
import resource.ScaleItem;
import resource.StickerItem;

import resource.AdjustItem;

import util.BitmapLoader;
import util.BitmapUtils;
import util.BlurUtil;
import util.DensityUtil;
import util.DeviceUtils;
import util.FileSaver;
import util.ThreadUtil;

import app.collage.presets.FramePresets;
import app.collage.presets.LightPresets;

import font.TextFontLoader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.AiEffectView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.crop.view.CropView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.AdjustFuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BackgroundView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BlurView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BorderView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BottomBarView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FilterView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FrameView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.GlitchView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.GraffitiFuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.LightFuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.RatioFuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.StickerFuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseEditActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PAVipTipView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;
import photogrid.photocollagemaker.photoeditor.squarepic.libsquare.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libsquare.core.PASquareView;
import photogrid.photocollagemaker.photoeditor.squarepic.text.ui.PATextView;

/**
 * Abstract base for the editor screen. Bottom bar taps arrive in onBottomItemClick, and the back
 * and save buttons arrive in onClick.
 */
public abstract class PAAbsSquareActivity extends BaseEditActivity implements BottomBarView.BottomBarListener, View.OnClickListener {
    
    private PASquareBottomBarView bottomBarView;
    private PAVipTipView vipTipView;

    /**
     * Editing canvas. Every panel callback below ends in a call on this view, and its
     * isOriginalMode flag drives the original/fit button and the original-mode state of the
     * panels.
     */
    private PASquareView squareView;
    /**
     * Photo address taken from the launching intent's data on the worker thread in loadImage.
     * Every crop starts from this address.
     */
    private Uri srcUri;
    /**
     * Current full-size photo. It is loaded in loadImage, then replaced whenever a crop or an AI
     * effect delivers a non-null, unrecycled bitmap.
     */
    private Bitmap srcBitmap;
    /**
     * Preview made once from the loaded srcBitmap. The filter, glitch and AI panels are built from
     * it, and it is not rebuilt after crops or effects.
     */
    private Bitmap thumbBitmap;

    private FilterView filterFunc;
    /**
     * The panel now open, or null when none is. showFuncView refuses to open another while this is
     * set, and closeFuncView clears it.
     */
    private FuncView currentFuncView;
    private PATextView textView;

    private GraffitiFuncView drawFunc;
    private StickerFuncView stickerFunc;
    private RatioFuncView scaleFunc;
    private BackgroundView backgroundFunc;
    private EditFuncView editFunc;

    private View loadingView;
    private AVLoadingIndicatorView loadingIndicator;

    private View topBarView;
    private ViewGroup bottomFuncContainer;
    private ViewGroup rootContainer;
    private GlitchView glitchFunc;
    private AdjustFuncView adjustFunc;
    private LightFuncView lightFunc;
    private FrameView frameFunc;
    private BorderView borderFunc;
    private BlurView blurFunc;
    private View originalButton;
    private TextView originalText;
    private AiEffectView aiEffectFunc;

    private View newFlagView;

    /**
     * Distance in pixels, converted from 75 dp, that the canvas slides up while a panel is open.
     */
    private int funcViewHeight;
    /**
     * Status bar and navigation bar heights from the insets listener. They stay 0 unless that
     * listener was installed and has run, and they are handed to each new CropView.
     */
    private int topInset;
    private int bottomInset;

    /**
     * Records whether VIP status was already seen, so onResume refreshes the VIP-gated panels only
     * once: on the first resume after the user becomes VIP.
     */
    private boolean vipCheckedOnCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_square);
        funcViewHeight = DensityUtil.dpToPx(this, 75);
        // initViews must run before startLoad, because the worker and the UI callbacks it posts
        // use squareView, the loading views and the bottom container that are found there.
        initViews();

        startLoad();

        vipCheckedOnCreate = VipManager.isVip();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume while VIP: the AI panel, if built, gets onShown and the new-feature
        // flag is hidden.
        if (VipManager.isVip()) {
            if (aiEffectFunc != null) {
                aiEffectFunc.onShown();
            }
            if (newFlagView != null) {
                newFlagView.setVisibility(View.GONE);
            }
        }

        // Fires only on the change from non-VIP to VIP, and setting the flag makes later resumes
        // skip it. The tip is hidden, each panel already built gets onShown, and panels not yet
        // built are skipped by the null checks.
        if (!vipCheckedOnCreate && VipManager.isVip()) {
            vipCheckedOnCreate = true;
            hideVipTip();
            if (stickerFunc != null) {
                stickerFunc.onShown();
            }
            if (frameFunc != null) {
                frameFunc.onShown();
            }
            if (backgroundFunc != null) {
                backgroundFunc.onShown();
            }
            if (filterFunc != null) {
                filterFunc.onShown();
            }
            if (glitchFunc != null) {
                glitchFunc.onShown();
            }
        }
    }

    private void initViews() {
        vipTipView = findViewById(R.id.view_vip_tip);
        vipTipView.setActivity(this);

        topBarView = findViewById(R.id.top_bar);
        bottomFuncContainer = findViewById(R.id.bottom_func_view_container);
        rootContainer = findViewById(R.id.root);
        bottomBarView = findViewById(R.id.bottom_bar);
        bottomBarView.setOnBottomBarListener(this);
        originalButton = findViewById(R.id.view_original);
        originalText = findViewById(R.id.txt_original);

        newFlagView = findViewById(R.id.v_new_flag);
        // If the 65 dp flag is wider than one bottom bar item, it is shrunk to that item's width.
        // For example, an item 150 px wide and a flag of 195 px give a 150 px flag. A narrower
        // flag keeps its layout width.
        int widthPerButton = bottomBarView.getItemWidth();
        int flagViewWidth = DensityUtil.dpToPx(this, 65);
        if (flagViewWidth > widthPerButton) {
            ViewGroup.LayoutParams params = newFlagView.getLayoutParams();
            params.width = widthPerButton;
            newFlagView.setLayoutParams(params);
        }

        // Insets are handled only on Android 15 and later. On older versions topInset and
        // bottomInset keep their default of 0.
        if (isAndroid15OrLater()) {
            ViewCompat.setOnApplyWindowInsetsListener(topBarView, this::onApplyWindowInsets);
        }

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);
        squareView = findViewById(R.id.view_square);
        squareView.setOnAsyncTaskListener(new PASquareView.OnAsyncTaskListener() {
        });
        initTextView();
    }

    /**
     * Changes views directly, so it must run on the UI thread. The blur listener wraps its calls
     * in runOnUiThread for this reason.
     */
    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Called when the first photo is revealed and when a blur finishes. The indicator and the
     * overlay are always hidden together.
     */
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    private void initTextView() {
        // The fonts are set up before the text view is found, and the text view is tied to the
        // square view's sticker layer. squareView must therefore be assigned before this call.
        TextFontLoader.init(this);
        textView = findViewById(R.id.instaTextView3);
        textView.setVipTipView(vipTipView);
        textView.setStickerView(squareView.getStickerView());
    }

    @Override
    public void onClick(View v) {
        // The back button goes through onBackPressed, so it and the system back key share one
        // path.
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();

        } else if (id == R.id.btn_save) {
            onSaveClick();
        }
    }

    @Override
    public void onBackPressed() {
        // showCrop adds the crop overlay last to rootContainer. A visible CropView as the top
        // child therefore means a crop is in progress, and back only dismisses it.
        if (rootContainer.getChildCount() > 0) {
            View view = rootContainer.getChildAt(rootContainer.getChildCount() - 1);
            if (view.getVisibility() == View.VISIBLE) {
                if (view instanceof CropView) {
                    ((CropView) view).dismiss(this);
                    return;
                }
            }
        }
        // Otherwise back closes a visible panel first. Only with no visible panel does it fall
        // through to showPromotion.
        if (currentFuncView != null && currentFuncView.getVisibility() == View.VISIBLE) {
            closeFuncView();
        } else {
            showPromotion();
        }
    }

    private void onSaveClick() {
        save();
    }

    @Override
    public void onBottomItemClick(View view, int position) {
        // Dispatch is by the tapped view's id. position is not used, and an id not listed does
        // nothing.
        int id = view.getId();

        // Tools that take a flag are called with true here so their panel opens. prepareFuncViews
        // calls the same methods with false only to build the panels.
        if (id == R.id.btn_original) {
            toggleOriginal();

        } else if (id == R.id.btn_scale) {
            showScale();

        } else if (id == R.id.btn_adjust) {
            showAdjust();

        } else if (id == R.id.btn_background) {
            showBackground(true);

        } else if (id == R.id.btn_sticker) {
            showSticker(true);

        } else if (id == R.id.btn_filter) {
            showFilter(true);

        } else if (id == R.id.btn_aieffect) {
            showAiEffect(true);

        } else if (id == R.id.btn_glitch) {
            showGlitch(true);

        } else if (id == R.id.btn_light) {
            showLight(true);

        } else if (id == R.id.btn_crop) {
            showCrop();

        } else if (id == R.id.btn_edit) {
            showEdit();

        } else if (id == R.id.btn_blur) {
            showBlur(true);

        } else if (id == R.id.btn_draw) {
            showDraw();

        } else if (id == R.id.btn_text) {
            showText();

        } else if (id == R.id.btn_frame) {
            showFrame();

        } else if (id == R.id.btn_border) {
            showBorder(true);
        }
    }

    private void updateOriginalButton() {
        // The mode is read back from squareView, so the icon, label and toast follow the view's
        // actual state. In original mode the button offers fit, otherwise it offers original. The
        // toast shows whenever this runs while in original mode.
        boolean isOriginal = squareView.isOriginalMode();
        originalButton.setBackgroundResource(isOriginal
                ? photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.drawable.abc_bottom_fit
                : photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.drawable.abc_bottom_original);
        originalText.setText(isOriginal
                ? photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.fit
                : photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.original);
        if (isOriginal) {
            Toast.makeText(this, photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.original_mode, Toast.LENGTH_SHORT).show();
        }
    }

    private void closeFuncView() {
        // With no open panel there is nothing to undo.
        if (currentFuncView == null) {
            return;
        }

        // Undoes showFuncView step by step. The panel is hidden and the bottom bar gets full
        // opacity at once, while only its slide back is animated over 300 ms. The top bar is
        // shown, and the canvas slides back to 0.
        currentFuncView.hide();

        bottomBarView.setAlpha(1);
        bottomBarView.animate()
                .translationY(0)
                .setDuration(300)
                .start();

        topBarView.setVisibility(View.VISIBLE);

        squareView.animate()
                .translationY(0)
                .setDuration(300)
                .start();
        squareView.onPanelClosed();

        // Clearing this is what allows showFuncView to open the next panel.
        currentFuncView = null;
        hideVipTip();
        // Restores darkGrayColor. showFuncView sets mainBlackColor while a panel is open.
        applyStatusBarColor(BaseActivity.darkGrayColor);
    }

    private void hideFuncViews() {
        // Called only from showSquareAnimated, after prepareFuncViews has built these seven
        // panels. If any were still null this would throw, so the two must keep their posting
        // order.
        filterFunc.setVisibility(View.INVISIBLE);
        aiEffectFunc.setVisibility(View.INVISIBLE);
        stickerFunc.setVisibility(View.INVISIBLE);
        glitchFunc.setVisibility(View.INVISIBLE);
        backgroundFunc.setVisibility(View.INVISIBLE);
        blurFunc.setVisibility(View.INVISIBLE);
        borderFunc.setVisibility(View.INVISIBLE);
    }

    private void toggleOriginal() {
        if (squareView == null) {
            return;
        }

        // Passes 1 when the view is in original mode and -1 otherwise. The mode is then re-read,
        // so the button and panels follow whatever state the view settled on.
        float scale = squareView.isOriginalMode() ? 1 : -1;
        squareView.setScale(scale);

        updateOriginalButton();
        updateFuncButtons();
    }

    private void updateFuncButtons() {
        // The background and blur panels get enterOriginalMode or exitOriginalMode to mirror the
        // view. A panel not yet built is skipped.
        boolean isOriginal = squareView.isOriginalMode();
        if (backgroundFunc != null) {
            if (isOriginal) {
                backgroundFunc.enterOriginalMode();
            } else {
                backgroundFunc.exitOriginalMode();
            }
        }
        if (blurFunc != null) {
            if (isOriginal) {
                blurFunc.enterOriginalMode();
            } else {
                blurFunc.exitOriginalMode();
            }
        }
    }

    private void showScale() {
        // Built once and cached, so later taps reuse it. The original-mode flag is pushed on every
        // open because the mode may have changed since the last one.
        if (scaleFunc == null) {
            scaleFunc = new RatioFuncView(this);
            scaleFunc.setOnScaleListener(scale -> applyScaleAndRefresh(scale));
            bottomFuncContainer.addView(scaleFunc);
        }
        scaleFunc.setOriginalMode(squareView.isOriginalMode());
        showFuncView(scaleFunc);
    }

    private void showAdjust() {
        if (adjustFunc == null) {
            adjustFunc = new AdjustFuncView(this);
            // Compare touches go straight to the canvas, and each adjustment is applied with its
            // isTemp flag passed through unchanged.
            adjustFunc.setOnAdjustListener(new AdjustFuncView.AdjustListener() {
                @Override
                public void onCompareTouch(MotionEvent event) {
                    squareView.handleCompareTouch(event);
                }

                @Override
                public void onAdjustChanged(AdjustItem item, boolean isTemp) {
                    squareView.setAdjust(item, isTemp);
                }
            });
            bottomFuncContainer.addView(adjustFunc);
        }

        // Any canvas selection is cleared before the panel opens, as also happens for filter, AI
        // effect, glitch and light.
        squareView.clearSelection();
        showFuncView(adjustFunc);
    }

    private void showBorder(boolean fromMenu) {
        if (borderFunc == null) {
            borderFunc = new BorderView(this);
            borderFunc.setOnFreeStyleFuncBorderViewListener(new BorderView.BorderListener() {
                @Override
                public void onBorderColor(BorderItem borderItem) {
                    squareView.setBorderColor(borderItem.getColor());
                }

                @Override
                public void onBorderWidth(int borderWidth) {
                    squareView.setBorderWidth(borderWidth);
                }

            });

            borderFunc.loadItems();
            bottomFuncContainer.addView(borderFunc);
        }

        // With fromMenu false, as from prepareFuncViews, the panel is only created, loaded and
        // attached, not opened.
        if (!fromMenu) {
            return;
        }

        showFuncView(borderFunc);
    }

    private void showBlur(boolean fromMenu) {
        if (blurFunc == null) {
            // The blur panel gets a one-item list holding srcBitmap as it is at creation. Later
            // crops or AI effects replace srcBitmap but not this list.
            List<Bitmap> bitmaps = new ArrayList<>();
            bitmaps.add(srcBitmap);
            blurFunc = new BlurView(this, bitmaps, BackgroundView.BgType.SquareBgType);
            blurFunc.setOnFuncBlurViewListener(new BlurView.BlurListener() {
                @Override
                public void onBlurFinished() {
                    // runOnUiThread lets these callbacks work whether the panel calls them from a
                    // worker thread or from the UI thread.
                    runOnUiThread(() -> hideLoading());
                }

                @Override
                public void onBlurBackground(BackgroundRes res) {
                    // Like applyBackground: the blurred background is set, and in original mode
                    // scale 1 is set and the button is refreshed from the view's new state.
                    squareView.setBgRes(res);
                    if (squareView.isOriginalMode()) {
                        squareView.setScale(1);
                        updateOriginalButton();
                    }
                }

                @Override
                public void onBlurStarted() {
                    runOnUiThread(() -> showLoading());
                }
            });
            bottomFuncContainer.addView(blurFunc);
        }
        // Re-linked on each call. backgroundFunc is already built when prepareFuncViews reaches
        // this point.
        blurFunc.setBottomBgView(backgroundFunc);
        if (!fromMenu) {
            return;
        }

        showFuncView(blurFunc);
    }

    private void showFrame() {
        if (frameFunc == null) {
            frameFunc = new FrameView(this);
            frameFunc.setVipTipView(vipTipView);
            frameFunc.setOnFrameListener(new FrameView.FrameListener() {
                @Override
                public void onCompareTouch(MotionEvent event) {
                    // Frame callbacks go to the canvas's frame layer rather than the canvas
                    // itself. Selection passes true, and later updates of the same frame pass
                    // false.
                    squareView.getFrameView().onFrameTouch(event);
                }

                @Override
                public void onFrameSelected(FrameItem item, int position) {
                    squareView.getFrameView().setFrame(item, true);
                }

                @Override
                public void onFrameUpdated(FrameItem item) {
                    squareView.getFrameView().setFrame(item, false);
                }
            });
            bottomFuncContainer.addView(frameFunc);
        }
        showFuncView(frameFunc);
    }

    private void showBackground(boolean fromMenu) {
        if (backgroundFunc == null) {
            backgroundFunc = new BackgroundView(this, BackgroundView.BgType.SquareBgType);
            backgroundFunc.setVipTipView(vipTipView);
            backgroundFunc.setOnBgListener((bgRes) -> applyBackground(bgRes));
            bottomFuncContainer.addView(backgroundFunc);
        }
        // When prepareFuncViews builds this panel, blurFunc is still null because blur is built
        // next. The link is set again on every later call, so the first menu tap passes the built
        // blur panel.
        backgroundFunc.setBottomBlurView(blurFunc);
        if (!fromMenu) {
            return;
        }

        showFuncView(backgroundFunc);
    }

    private void applyBackground(BackgroundRes res) {
        squareView.setBgRes(res);

        // Setting a background while in original mode sets scale 1 and refreshes the original
        // button from the view.
        if (squareView.isOriginalMode()) {
            squareView.setScale(1);
            updateOriginalButton();
        }
    }

    private void applyScaleAndRefresh(ScaleItem item) {
        // The mode is sampled before and after the scale change, and the button and panels refresh
        // only when it flipped. For example, original before and not original after refreshes
        // both; the same mode before and after refreshes nothing.
        boolean isOriginal = squareView.isOriginalMode();
        squareView.setScale(item.getScale());
        if (squareView.isOriginalMode() != isOriginal) {
            updateOriginalButton();
            updateFuncButtons();
        }
    }

    private void showSticker(boolean fromMenu) {
        if (stickerFunc == null) {
            stickerFunc = new StickerFuncView(this);
            stickerFunc.setVipTipView(vipTipView);
            stickerFunc.setOnStickerListener(item -> applySticker(item));
            bottomFuncContainer.addView(stickerFunc);
        }
        if (!fromMenu) {
            return;
        }

        showFuncView(stickerFunc);
    }

    private void applySticker(StickerItem item) {
        // The sticker's bitmap is obtained with the application context and added to the canvas at
        // once.
        squareView.addSticker(item.getBitmap(getApplicationContext()));
    }

    private void showText() {
        // Text uses its own editor rather than a bottom panel, so any open panel is closed first.
        // If the text view was never found, nothing happens.
        if (textView != null) {
            if (currentFuncView != null) {
                closeFuncView();
            }
            textView.showEditor();
        }
    }

    private void showFilter(boolean fromMenu) {
        if (filterFunc == null) {
            // The filter panel is built from thumbBitmap, not the full photo.
            filterFunc = new FilterView(this, thumbBitmap);
            filterFunc.setVipTipView(vipTipView);
            filterFunc.setOnFilterListener(new FilterView.FilterListener() {
                @Override
                public void onCompareTouch(MotionEvent event) {
                    squareView.handleCompareTouch(event);
                }

                @Override
                public void onFilterSelected(FilterRes res, int position) {
                    squareView.setFilter(res, true);
                }

                @Override
                public void onFilterUpdated(FilterRes res) {
                    squareView.setFilter(res, false);
                }

            });
            bottomFuncContainer.addView(filterFunc);
        }
        // Opens only from the menu. From prepareFuncViews the panel is just built and attached.
        if (fromMenu) {
            squareView.clearSelection();
            showFuncView(filterFunc);
        }
    }

    private void showAiEffect(boolean fromMenu) {
        if (aiEffectFunc == null) {
            // The AI panel receives the address, full photo and thumbnail at creation. Afterwards
            // only a crop pushes a new source to it.
            aiEffectFunc = new AiEffectView(this, srcUri, srcBitmap, thumbBitmap);
            aiEffectFunc.setOnAIEffectListener(bitmap -> setAiEffectBitmap(bitmap));
            bottomFuncContainer.addView(aiEffectFunc);
        }
        if (!fromMenu) {
            return;
        }

        // The analytics event is logged only for real menu taps, not for the silent build in
        // prepareFuncViews.
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("squa_efftclk", null);
        squareView.clearSelection();
        showFuncView(aiEffectFunc);
    }

    private void setAiEffectBitmap(Bitmap bitmap) {
        // A null or recycled result is ignored. Otherwise it replaces both srcBitmap and the
        // canvas source.
        if (bitmap != null && !bitmap.isRecycled()) {
            srcBitmap = bitmap;
            squareView.setSrc(bitmap);
        }
    }

    private void showGlitch(boolean fromMenu) {
        if (glitchFunc == null) {
            // Like the filter panel, glitch is built from thumbBitmap. Selection passes true and
            // updates pass false.
            glitchFunc = new GlitchView(this, thumbBitmap);
            glitchFunc.setVipTipView(vipTipView);
            glitchFunc.setOnGlitchListener(new GlitchView.GlitchListener() {
                @Override
                public void onCompareTouch(MotionEvent event) {
                    squareView.handleCompareTouch(event);
                }

                @Override
                public void onGlitchSelected(GlitchRes res, int position) {
                    squareView.setGlitch(res, true);
                }

                @Override
                public void onGlitchUpdated(GlitchRes res) {
                    squareView.setGlitch(res, false);
                }

            });
            bottomFuncContainer.addView(glitchFunc);
        }
        if (fromMenu) {
            squareView.clearSelection();
            showFuncView(glitchFunc);
        }
    }

    private void showLight(boolean fromMenu) {
        if (lightFunc == null) {
            lightFunc = new LightFuncView(this);
            lightFunc.setOnLightListener(new LightFuncView.LightListener() {
                @Override
                public void onLightSelected(LightItem item, int position) {
                    squareView.setLight(item, true);
                }

                @Override
                public void onCompareTouch(MotionEvent event) {
                    squareView.handleCompareTouch(event);
                }

                @Override
                public void onLightUpdated(LightItem item) {
                    squareView.setLight(item, false);
                }
            });

            bottomFuncContainer.addView(lightFunc);
        }
        if (fromMenu) {
            squareView.clearSelection();
            showFuncView(lightFunc);
        }
    }

    private void showEdit() {
        if (editFunc == null) {
            editFunc = new EditFuncView(this);
            // Each edit button maps one-to-one to a canvas transform, and the panel's
            // original-mode flag is refreshed on every open.
            editFunc.setOnEditItemClickListener(new EditFuncView.OnEditItemClickListener() {

                @Override
                public void onRotateLeft() {
                    squareView.rotateLeft();
                }

                @Override
                public void onRotateRight() {
                    squareView.rotateRight();
                }

                @Override
                public void onFlipHorizontal() {
                    squareView.flipHorizontal();
                }

                @Override
                public void onFlipVertical() {
                    squareView.flipVertical();
                }

                @Override
                public void onZoomIn() {
                    squareView.zoomIn();
                }

                @Override
                public void onZoomOut() {
                    squareView.zoomOut();
                }
            });
            bottomFuncContainer.addView(editFunc);
        }

        editFunc.setOriginalMode(squareView.isOriginalMode());
        showFuncView(editFunc);
    }

    private void showCrop() {
        // A new crop overlay is made on every tap. It works from srcUri rather than the current
        // srcBitmap and is given the current inset values.
        CropView cropView = new CropView(getApplicationContext(), srcUri, topInset, bottomInset);
        cropView.setOnCropBarClickListener(new CropView.OnCropBarClickListener() {

            @Override
            public void onCancel() {
                cropView.dismiss(PAAbsSquareActivity.this);
            }

            @Override
            public void onCropped(Bitmap cropBitmap) {
                // The overlay is dismissed on both outcomes, and a null or recycled crop leaves
                // the photo unchanged.
                cropView.dismiss(PAAbsSquareActivity.this);
                if (cropBitmap != null && !cropBitmap.isRecycled()) {
                    // A valid crop becomes the new photo for the canvas and, if built, for the AI
                    // panel, whose selection is reset.
                    srcBitmap = cropBitmap;
                    squareView.setSrc(srcBitmap);
                    if (aiEffectFunc != null) {
                        aiEffectFunc.setSrc(srcBitmap);
                        aiEffectFunc.resetSelection();
                    }
                }
            }
        });

        // Added last to rootContainer so that onBackPressed finds it as the top child.
        rootContainer.addView(cropView);
        cropView.show(this);
    }

    private void showDraw() {
        if (drawFunc == null) {
            drawFunc = new GraffitiFuncView(this);
            drawFunc.setGraffitiView(squareView.getGraffitiView());
            bottomFuncContainer.addView(drawFunc);
        }
        showFuncView(drawFunc);
    }

    private WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // The top inset comes from the status bar and the bottom inset from the navigation bar.
        // The top bar is padded down, the bottom bar and panel container are padded up, and
        // nav_place_view is resized to the bottom inset. The insets are returned as received.
        Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        topInset = statusInsets.top;
        bottomInset = navInsets.bottom;
        topBarView.setPadding(0, topInset, 0, 0);
        bottomBarView.setPadding(0, 0, 0, bottomInset);
        bottomFuncContainer.setPadding(0, 0, 0, bottomInset);
        View navPlaceView = findViewById(R.id.nav_place_view);
        ViewGroup.LayoutParams lp = navPlaceView.getLayoutParams();
        lp.height = bottomInset;
        navPlaceView.setLayoutParams(lp);
        return insets;
    }

    private void save() {
        showSavingDialog();
        // This runs off the UI thread. SaveResultListener moves both results to the UI thread.
        ThreadUtil.execute(() -> saveImage());
    }

    private void saveImage() {
        // Runs on the ThreadUtil worker started by save. The result bitmap is taken from the
        // canvas there and written as PNG into DCIM.
        Bitmap bmp = squareView.getResultBitmap();
        // 保存
        FileSaver.saveBitmap(getApplicationContext(), bmp, FileSaver.Directory.DCIM, Bitmap.CompressFormat.PNG, new SaveResultListener(this));
    }

    private void startLoad() {
        // The loading overlay goes up on the UI thread before the worker starts.
        // showSquareAnimated or showPhotoError ends this state.
        showLoading();
        ThreadUtil.execute(() -> loadImage());
    }

    private void loadImage() {
        // Runs on a worker thread. Low-end devices pass size 720 to BitmapLoader.load and others
        // pass 1080. A null or recycled result posts showPhotoError and stops.
        if (getIntent() != null) {
            srcUri = getIntent().getData();
            int size = DeviceUtils.isLowEndDevice(getApplicationContext()) ? 720 : 1080;
            srcBitmap = BitmapLoader.load(getApplicationContext(), srcUri, size);
            if (srcBitmap == null || srcBitmap.isRecycled()) {
                runOnUiThread(() -> showPhotoError());
                return;
            }
            thumbBitmap = BitmapUtils.createPreview(getApplicationContext(), srcBitmap);
            // Panels are built on the UI thread while this worker carries on. Because this is
            // posted before applyBackgroundAndShow, the panels exist before hideFuncViews runs.
            runOnUiThread(() -> prepareFuncViews());

            // blurred copy of the photo as the initial background
            BackgroundRes bgRes = new BackgroundRes();
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                // The blur input is a scaled-down copy, with 300 passed to scaleDown. A mutable
                // ARGB_8888 copy of it is the output BlurUtil writes into, with the argument 24.
                Bitmap scaled = BitmapUtils.scaleDown(srcBitmap, 300);
                Bitmap blurred = scaled.copy(Bitmap.Config.ARGB_8888, true);
                BlurUtil.blur(scaled, blurred, 24);
                bgRes.setBitmap(blurred);
            }
            // Frame and light presets are loaded here on the worker, before the canvas is
            // revealed.
            FramePresets.loadFrames();
            LightPresets.loadLights();

            runOnUiThread(() -> applyBackgroundAndShow(bgRes));
        }
    }

    private void applyBackgroundAndShow(BackgroundRes bgRes) {
        // The photo and background are set first. The reveal is posted to a Handler on the UI
        // thread so it runs after this message has finished.
        squareView.setSrc(srcBitmap);
        squareView.setBgRes(bgRes);
        new Handler().post(this::showSquareAnimated);
    }

    private void showSquareAnimated() {
        // Panels built nearly transparent are made invisible, then the canvas fades to full
        // opacity over 300 ms and the loading overlay is removed.
        hideFuncViews();
        squareView.animate()
                .alpha(1)
                .setDuration(300)
                .start();

        hideLoading();
    }

    // creates the function panels up front, nearly transparent
    private void prepareFuncViews() {
        // Each call with false builds and attaches a panel without opening it. Alpha 0.01 keeps it
        // nearly unseen until hideFuncViews makes it invisible. Background is built before blur,
        // so blur receives backgroundFunc at once.
        showFilter(false);
        filterFunc.setAlpha(0.01f);
        showAiEffect(false);
        aiEffectFunc.setAlpha(0.01f);
        showSticker(false);
        stickerFunc.setAlpha(0.01f);
        showGlitch(false);
        glitchFunc.setAlpha(0.01f);
        showBackground(false);
        backgroundFunc.setAlpha(0.01f);
        showBlur(false);
        blurFunc.setAlpha(0.01f);
        showBorder(false);
        borderFunc.setAlpha(0.01f);
    }

    private void showPhotoError() {
        // Loading failed: a toast asks the user to reselect the photo, and the screen finishes.
        Toast.makeText(this, photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void onFuncViewClosed(FuncView funcView) {
        // Every panel's own close comes through here to closeFuncView. The panel argument is not
        // used, since currentFuncView is the open one.
        closeFuncView();
    }

    private void showFuncView(FuncView view) {
        // Only one panel at a time. While one is open, further requests return with no effect,
        // which is why showText closes the current one first.
        if (currentFuncView != null) {
            return;
        }

        view.show();
        // Set on every open, so the panel's close is routed back to onFuncViewClosed.
        view.setOnFuncViewListener(funcView -> onFuncViewClosed(funcView));

        // The bottom bar slides down by its own height and fades out, the top bar hides, and the
        // canvas slides up by funcViewHeight, all over 300 ms.
        bottomBarView.animate()
                .translationY(bottomBarView.getHeight())
                .alpha(0)
                .setDuration(300)
                .start();

        topBarView.setVisibility(View.INVISIBLE);

        squareView.animate()
                .translationY(-funcViewHeight)
                .setDuration(300)
                .start();

        currentFuncView = view;
        applyStatusBarColor(BaseActivity.mainBlackColor);
    }

    private void hideVipTip() {
        // Hides the shared tip view that panels received through setVipTipView.
        vipTipView.hide();
    }

}
