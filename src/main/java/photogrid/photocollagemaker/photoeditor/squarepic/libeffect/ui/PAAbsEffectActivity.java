/*
 * Hosts the photo effect editor: it loads the picture named by the launching intent on a worker
 * thread, processes it according to the static effectMode and filterName, and hands the result to
 * PAEffectView on the UI thread. Mode 0 center-crops to a 0.75 width/height ratio and applies a
 * filter, mode 2 applies a single effect, and mode 1 builds a PipEffectConfig plus a blurred,
 * scaled-down background. Later changes arrive as a local broadcast from
 * PAEffectInnerSelectorActivity, and crops come back from CropView; both reprocess the bitmap the
 * same way. The bottom bar opens crop, effect selection, filter, text and sticker tools, and
 * saving renders the view to a PNG off the UI thread.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libeffect.ui;

import resource.FilterRes;
import resource.StickerItem;

import util.BitmapLoader;
import util.BitmapUtils;
import util.BlurUtil;
import util.DensityUtil;
import util.DeviceUtils;
import util.FileSaver;
import util.ImageSaver;
import util.ThreadUtil;

import app.effect.EffectFilters;
import app.effect2.PipEffectConfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.wang.avi.AVLoadingIndicatorView;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.crop.view.CropView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.BottomBarView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FilterView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.FuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.StickerFuncView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseEditActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PAVipTipView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;
import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.core.PAEffectView;
import photogrid.photocollagemaker.photoeditor.squarepic.text.ui.PATextView;

import font.TextFontLoader;

public abstract class PAAbsEffectActivity extends BaseEditActivity implements View.OnClickListener, BottomBarView.BottomBarListener {
    /**
     * Written by PAEffectInnerSelectorActivity before it broadcasts and read on worker threads
     * here; 0, 1 and 2 select the processing branches, and -1 makes loading fail with the reselect
     * tip.
     */
    public static int effectMode = 0;
    public static String filterName = "filter1";
    private Uri photoUri;
    /**
     * sourceBitmap is the loaded photo that every reprocessing starts from, while previewBitmap is
     * a small copy of the processed result that feeds the filter panel's thumbnails.
     */
    private Bitmap sourceBitmap, previewBitmap;

    private PAEffectView effectView;
    private AVLoadingIndicatorView loadingIndicator;
    private View loadingView;
    private ViewGroup rootLayout;
    private PAEffectBottomBarView bottomBar;
    private PAVipTipView vipTipView;
    private View topBar;
    private ViewGroup bottomFuncContainer;
    private FuncView currentFuncView;
    private FilterView filterPanel;
    private boolean isVip;
    private PATextView textView;
    private StickerFuncView stickerPanel;

    /**
     * Filled only by the insets listener on Android 15 or later and passed to CropView; on older
     * versions they stay 0.
     */
    private int topInset, bottomInset;
    private BroadcastReceiver effectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                // The selector has already updated effectMode and filterName, so the bitmap is
                // reprocessed from sourceBitmap on a worker thread while the loading view shows on
                // the UI thread.
                if ("android.pick.inner.effect".equals(action)) {
                    runOnUiThread(() -> onPickStarted());
                    ThreadUtil.execute(() -> prepareEffect());
                }
            }
        }

        private void onPickStarted() {
            showLoading();
        }

        // Runs on the UI thread with what prepareEffect computed; the filter panel is redrawn only
        // when the source bitmap object changed.
        private void applyPickedEffect(Bitmap input, PipEffectConfig pipRes, Bitmap background, boolean updateFilterPanel) {
            effectView.switchEffectType(effectMode);
            effectView.setSrc(input);
            if(effectMode == 1) {
                effectView.setPIPRes(pipRes);
                effectView.setBackground(background);
            }
            if(filterPanel != null  &&  updateFilterPanel)
                filterPanel.updateDrawer(previewBitmap, filterPanel.getCurSelectedFilterRes());
            hideLoading();
        }

        private void prepareEffect() {
            Bitmap input = sourceBitmap;
            // In mode 1 a background already held by the view is reused, so the blur is computed
            // only when none exists yet.
            Bitmap background = effectView.getBackgroundBitmap();
            PipEffectConfig pipRes = null;
            if(effectMode == 0) {
                // Same processing as the first load: crop to 3:4 first, then filter the cropped
                // copy.
                input = cropBitmapToRatio(sourceBitmap, 0.75f);
                input = EffectFilters.applyFilter(getApplicationContext(), input, filterName);
            }else if(effectMode == 2) {
                input = EffectFilters.applySingleEffect(getApplicationContext(), sourceBitmap, filterName);
            }else if(effectMode == 1) {
                pipRes = PipEffectConfig.createFromName(getApplicationContext(), filterName);
                if(background == null) {
                    background = BitmapUtils.scaleDown(sourceBitmap, 300);
                    // The blur writes into a mutable ARGB_8888 copy, and that copy replaces the
                    // scaled bitmap as the background.
                    Bitmap temp = background.copy(Bitmap.Config.ARGB_8888, true);
                    BlurUtil.blur(background, temp, 22);
                    background = temp;
                }
            }
            // Reference comparison: if the chosen mode leaves input as the same object the view
            // already shows, for example mode 1 after mode 1, the preview is not rebuilt.
            boolean updateFilterPanel = effectView.getSrc() != input;
            if(updateFilterPanel) previewBitmap = BitmapUtils.createPreview(getApplicationContext(), input);
            Bitmap finalInput = input;
            PipEffectConfig finalPipRes = pipRes;
            Bitmap finalBackground = background;
            runOnUiThread(() -> applyPickedEffect(finalInput, finalPipRes, finalBackground, updateFilterPanel));
        }
    };

    @Override
    public void onBottomItemClick(View itemView, int index) {
        // Dispatches on the clicked item's view id; ids not listed here do nothing.
        int id = itemView.getId();
        if(id == R.id.btn_crop)
            showCropView();
        else if(id == R.id.btn_effect)
            openEffectSelector();
        else if(id == R.id.btn_filter)
            showFilterPanel(true);
        else if(id == R.id.btn_text)
            showTextTool();
        else if(id == R.id.btn_sticker)
            showStickerPanel(true);
    }

    private void showCropView() {
        CropView cropView;
        // In mode 0 the crop is locked to the same 0.75 ratio the effect uses; other modes crop
        // freely.
        if(effectMode == 0)
            cropView = new CropView(getApplicationContext(), photoUri, 0.75f, topInset, bottomInset);
        else
            cropView = new CropView(getApplicationContext(), photoUri, topInset, bottomInset);
        cropView.setOnCropBarClickListener(new CropView.OnCropBarClickListener() {
            @Override
            public void onCancel() {
                cropView.dismiss(PAAbsEffectActivity.this);
            }
            @Override
            public void onCropped(Bitmap cropped) {
                cropView.dismiss(PAAbsEffectActivity.this);
                // The view is dismissed first, so a null or recycled result just closes the crop
                // screen with no change.
                if(cropped == null || cropped.isRecycled()) return;
                showLoading();
                // Modes 0 and 2 hide the effect view while the crop is reprocessed, and
                // applyCroppedSource fades it back in; mode 1 uses the cropped bitmap as the
                // source directly and keeps its current background.
                if(effectMode == 0 || effectMode == 2)
                    effectView.setAlpha(0);
                ThreadUtil.execute(() -> applyCropEffect(cropped));
            }
            private void applyCropEffect(Bitmap cropped) {
                Bitmap result = cropped;
                if(effectMode == 0)
                    result = EffectFilters.applyFilter(getApplicationContext(), result, filterName);
                else if(effectMode == 2)
                    result = EffectFilters.applySingleEffect(getApplicationContext(), result, filterName);
                Bitmap finalResult = result;
                runOnUiThread(() -> applyCroppedSource(finalResult));
            }
            private void applyCroppedSource(Bitmap result) {
                effectView.setSrc(result);
                if(effectView.getAlpha() != 1)
                    effectView.animate().alpha(1f).setDuration(300).start();
                hideLoading();
            }
        });
        rootLayout.addView(cropView);
        cropView.show(this);
    }

    private void openEffectSelector() {
        Intent intent = new Intent(this, PAEffectInnerSelectorActivity.class);
        startActivity(intent);
        overridePendingTransition(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.anim.vip_activity_open,
                photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.anim.main_activity_close);
    }

    private void showFilterPanel(boolean show) {
        // Created once and added to the container; later calls only show it, and show false merely
        // makes sure it exists (used by prepareFuncPanels).
        if (filterPanel == null) {
            filterPanel = new FilterView(this, previewBitmap);
            filterPanel.setVipTipView(vipTipView);
            filterPanel.setOnFilterListener(new FilterView.FilterListener() {
                @Override
                public void onCompareTouch(MotionEvent e) {
                    effectView.handleCompareTouch(e);
                }
                @Override
                public void onFilterSelected(FilterRes filterRes, int position) {
                    // The boolean tells the effect view whether this was a new selection (true) or
                    // an update to the current filter (false).
                    effectView.applyEffectOption(filterRes, true);
                }
                @Override
                public void onFilterUpdated(FilterRes filterRes) {
                    effectView.applyEffectOption(filterRes, false);
                }
            });
            bottomFuncContainer.addView(filterPanel);
        }
        if (show) showFuncView(filterPanel);
    }

    private void showStickerPanel(boolean show) {
        if (stickerPanel == null) {
            stickerPanel = new StickerFuncView(this);
            stickerPanel.setVipTipView(vipTipView);
            stickerPanel.setOnStickerListener((sticker) -> {
                addSticker(sticker);
            });
            bottomFuncContainer.addView(stickerPanel);
        }
        if (show) showFuncView(stickerPanel);
    }

    /**
     * Closes any open panel before opening the text editor, so the two never show at the same
     * time.
     */
    private void showTextTool() {
        if (textView != null) {
            if (currentFuncView != null)
                hideFuncView();

            textView.showEditor();
        }
    }

    private void addSticker(StickerItem stickerItem) {
        Bitmap sticker = stickerItem.getBitmap(getApplicationContext());
        // Stickers go onto the effect view's sticker layer, which initTextView also gives to the
        // text view.
        effectView.setStickerImage(sticker);
    }

    // Center-crops the bitmap to the given width/height ratio.
    private Bitmap cropBitmapToRatio(Bitmap bitmap, float ratio) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // Example: a 1200x1200 bitmap has ratio 1.0; with target 0.75 the else branch keeps height
        // 1200 and takes width round(1200*0.75)=900.
        float bitmapRatio = 1.0f * bitmapWidth / bitmapHeight;
        // Exact float match only; then the original object is returned uncropped, for example for
        // a 750x1000 bitmap.
        if (bitmapRatio == ratio) {
            return bitmap;
        }

        int newBitmapWidth = 0;
        int newBitmapHeight = 0;
        int targetWidth = 0;
        int targetHeight = 0;
        // Example: 600x1000 (ratio 0.6) against 0.75 keeps width 600 and takes height
        // round(600/0.75)=800.
        if (ratio > bitmapRatio) {
            // bitmap is too tall, so crop its height
            newBitmapWidth = bitmapWidth;
            newBitmapHeight = Math.round(bitmapWidth / ratio);

            targetWidth = newBitmapWidth;
            targetHeight = newBitmapHeight;

        } else {
            // bitmap is too wide, so crop its width
            newBitmapHeight = bitmapHeight;
            newBitmapWidth = Math.round(bitmapHeight * ratio);

            targetWidth = newBitmapWidth;
            targetHeight = newBitmapHeight;
        }

        // Both deltas are zero or negative, so the drawn bitmap shifts by half the overflow and
        // its center survives: 1200 wide into 900 gives deltaX=-150, 1000 tall into 800 gives
        // deltaY=-100.
        int deltaX = Math.round((targetWidth - bitmapWidth) * 0.5f);
        int deltaY = Math.round((targetHeight - bitmapHeight) * 0.5f);

        Bitmap resultBmp = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(resultBmp);

        Matrix bmpMatrix = new Matrix();
        bmpMatrix.postTranslate(deltaX, deltaY);

        bitmapCanvas.drawBitmap(bitmap, bmpMatrix, null);
        return resultBmp;
    }

    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * The listener is reset on each show and closes the panel through hideFuncView, so
     * currentFuncView and the bar animations are restored in one place.
     */
    private void showFuncView(FuncView funcView) {
        funcView.show();
        funcView.setOnFuncViewListener((view) -> {
            hideFuncView();
        });
        // Slides the bottom bar down by its own height while fading it, and raises the image 75dp
        // so the panel does not cover it.
        bottomBar.animate().translationY(bottomBar.getHeight()).alpha(0).setDuration(300).start();
        topBar.setVisibility(View.INVISIBLE);
        effectView.animate().translationY(-DensityUtil.dpToPx(this, 75)).setDuration(300).start();
        currentFuncView = funcView;
        applyStatusBarColor(mainBlackColor);
    }

    /**
     * Undoes showFuncView: the bottom bar's alpha is restored at once because the show animation
     * faded it to 0.
     */
    private void hideFuncView() {
        if (currentFuncView == null) return;

        currentFuncView.hide();
        bottomBar.setAlpha(1);
        bottomBar.animate().translationY(0).setDuration(300).start();
        topBar.setVisibility(View.VISIBLE);
        effectView.animate().translationY(0).setDuration(300).start();
        currentFuncView = null;

        hideVipTip();
        applyStatusBarColor(darkGrayColor);
    }

    @Override
    public void onBackPressed() {
        // A visible CropView that is the topmost child of the root layout takes the back press
        // first, then an open panel; only with neither does the promotion show.
        if(rootLayout.getChildCount() > 0) {
            View curView = rootLayout.getChildAt(rootLayout.getChildCount() - 1);
            if(curView.getVisibility() == View.VISIBLE &&
                    curView instanceof CropView ) {
                ((CropView) curView).dismiss(PAAbsEffectActivity.this);
                return;
            }
        }
        if (currentFuncView != null) {
            hideFuncView();
        } else {
            showPromotion();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_back) {
            onBackPressed();
        }else if(id == R.id.btn_save) {
            onSaveClicked();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_activity_effect);
        initViews();
        // initViews must run first, since showLoading and the worker's results use the views it
        // looks up.
        loadPhotoInBackground();
        isVip = VipManager.isVip();
        // Paired with the unregister in onDestroy, so selector broadcasts reach this activity only
        // while it exists.
        LocalBroadcastManager.getInstance(this).registerReceiver(effectReceiver, new IntentFilter("android.pick.inner.effect"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(effectReceiver);
    }

    private void initViews() {
        vipTipView = findViewById(R.id.view_vip_tip);
        vipTipView.setActivity(this);
        rootLayout = findViewById(R.id.root);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);
        bottomFuncContainer = findViewById(R.id.bottom_func_view_container);
        topBar = findViewById(R.id.top_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomBar.setOnBottomBarListener(this);
        // On Android 15 or later the bars are padded by the system bar insets, and the navigation
        // placeholder's height is set to the bottom inset.
        if (isAndroid15OrLater()) {
            ViewCompat.setOnApplyWindowInsetsListener(topBar, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    Insets navBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    topInset = statusBarInsets.top;
                    bottomInset = navBarInsets.bottom;
                    topBar.setPadding(0, statusBarInsets.top, 0, 0);
                    bottomBar.setPadding(0, 0, 0, navBarInsets.bottom);
                    bottomFuncContainer.setPadding(0, 0, 0, navBarInsets.bottom);
                    View navPlaceView = findViewById(R.id.nav_place_view);
                    ViewGroup.LayoutParams lp = navPlaceView.getLayoutParams();
                    lp.height = navBarInsets.bottom;
                    navPlaceView.setLayoutParams(lp);
                    return insets;
                }
            });
        }
        effectView = findViewById(R.id.effect_view);
        initTextView();
    }

    private void initTextView() {
        // Fonts are initialised before the text view is wired; the text view then shares the
        // effect view's sticker layer with stickers.
        TextFontLoader.init(this);
        textView = findViewById(R.id.instaTextView3);
        textView.setVipTipView(vipTipView);
        textView.setStickerView(effectView.getStickerView());
    }

    private void saveImage() {

        // Runs on a worker thread started by beginSave; the rendered result is saved as a PNG in
        // DCIM.
        Bitmap result = effectView.renderToBitmap();
        FileSaver.saveBitmap(getApplicationContext(), result,
                FileSaver.Directory.DCIM, Bitmap.CompressFormat.PNG,
                new ImageSaver.Callback() {
                    @Override
                    public void onSaved(String filePath, Uri fileContentUri) {
                        // The save reports on its worker thread; the result screen starts from the UI thread.
                        runOnUiThread(() -> openSavedResult(filePath));
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed save still opens the result screen, with a null path.
                        runOnUiThread(() -> notifySaveFailed());
                    }

                    private void notifySaveFailed() {
                        openSavedResult(null);
                    }
                });
    }

    private void showReselectTipAndFinish() {
        Toast.makeText(this, photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.please_reselect_photo_tip, Toast.LENGTH_SHORT).show();
        finish();
    }

    private void showEffectResult() {
        hidePanels();
        effectView.animate().alpha(1).setDuration(300).start();
        hideLoading();
    }

    private void applyEffectResult(Bitmap input, PipEffectConfig pipRes, Bitmap background) {
        // First display uses initWithType, while later effect picks use switchEffectType in the
        // receiver.
        effectView.initWithType(effectMode);
        effectView.setSrc(input);
        if(effectMode == 1) {
            effectView.setPIPRes(pipRes);
            effectView.setBackground(background);
        }
        // Posted so that showEffectResult runs after the queued view updates, and by then
        // prepareFuncPanels has created the panels that hidePanels touches.
        new Handler().post(() -> showEffectResult());
    }

    private void loadSourcePhoto() {
        Intent intent = getIntent();
        if (intent != null) {
            photoUri = intent.getData();

            // Low-end devices load the photo with a max size of 720 instead of 1080.
            int maxBitmapSize = DeviceUtils.isLowEndDevice(getApplicationContext()) ? 720 : 1080;
            sourceBitmap = BitmapLoader.load(getApplicationContext(), photoUri, maxBitmapSize);
            // A failed or recycled load, or effectMode -1, shows the reselect tip and finishes the
            // activity.
            if (sourceBitmap != null && !sourceBitmap.isRecycled() && effectMode != -1) {
                Bitmap processedResult = sourceBitmap;
                Bitmap background = null;
                PipEffectConfig pipRes = null;
                if (effectMode == 0) {
                    Bitmap defaultCropBitmap = cropBitmapToRatio(sourceBitmap, 0.75f);
                    processedResult = EffectFilters.applyFilter(getApplicationContext(), defaultCropBitmap, filterName);
                } else if (effectMode == 2) {
                    processedResult = EffectFilters.applySingleEffect(getApplicationContext(), sourceBitmap, filterName);
                } else if (effectMode == 1) {
                    pipRes = PipEffectConfig.createFromName(getApplicationContext(), filterName);
                    background = BitmapUtils.scaleDown(sourceBitmap, 300);
                    Bitmap temp = background.copy(Bitmap.Config.ARGB_8888, true);
                    BlurUtil.blur(background, temp, 22);
                    background = temp;
                }
                // The preview is made from the processed result, so the filter thumbnails match
                // what the view shows.
                previewBitmap = BitmapUtils.createPreview(getApplicationContext(), processedResult);
                // Queued before applyEffectResult, so the panels exist before showEffectResult
                // hides them.
                runOnUiThread(() -> prepareFuncPanels());

                Bitmap finalResult = processedResult;
                PipEffectConfig finalPipRes = pipRes;
                Bitmap finalBackground = background;
                runOnUiThread(() -> applyEffectResult(finalResult, finalPipRes, finalBackground));
            } else {
                runOnUiThread(() -> showReselectTipAndFinish());
            }
        }
    }

    private void hidePanels() {
        // Both panels must already exist; prepareFuncPanels, queued earlier, guarantees this.
        filterPanel.setVisibility(View.INVISIBLE);
        stickerPanel.setVisibility(View.INVISIBLE);
    }

    private void prepareFuncPanels() {
        showFilterPanel(false);
        // Both panels are built in advance and kept nearly transparent, so their setup happens
        // before the user first opens one.
        filterPanel.setAlpha(0.01f);
        showStickerPanel(false);
        stickerPanel.setAlpha(0.01f);
    }

    private void beginSave() {
        showSavingDialog();
        ThreadUtil.execute(this::saveImage);
    }

    private void onSaveClicked() {
        beginSave();
    }

    private void loadPhotoInBackground() {
        showLoading();
        ThreadUtil.execute(this::loadSourcePhoto);
    }

    private void hideVipTip() {
        vipTipView.hide();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reacts only to a change to VIP since the last check: the tip is hidden and open panels
        // refresh through onShown, once.
        if(!isVip && VipManager.isVip()) {
            isVip = true;
            hideVipTip();
            if (stickerPanel != null) {
                stickerPanel.onShown();
            }
            if (filterPanel != null)
                filterPanel.onShown();
        }
    }
}
