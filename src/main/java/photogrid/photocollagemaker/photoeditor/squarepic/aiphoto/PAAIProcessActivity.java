/*
 * Screen that loads one or two chosen photos, looks up the effect named in the launch intent,
 * sends the photos to DoubaoImageService and shows the returned image with a hold-to-compare
 * button. Its inputs arrive through static fields that must be set before launch: dualImageMode
 * chooses between imageUri and the firstImageUri/secondImageUri pair. A single action button
 * starts processing again while there is no result and saves once there is one; saving runs on a
 * worker thread and SaveCallback finishes that flow. One progressDialog field is shared by the
 * processing and saving dialogs, and each callback path dismisses it.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import util.BitmapLoader;
import util.FileSaver;
import util.ThreadUtil;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.google.firebase.analytics.FirebaseAnalytics;

import photogrid.photocollagemaker.photoeditor.squarepic.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.imageview.PAImageView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;

public class PAAIProcessActivity extends BaseActivity {
    private Bitmap singleBitmap;
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;

    private PAImageView previewView;
    private TextView saveText;
    private View contrastButton;
    private View oriView;
    private Dialog progressDialog;
    private AiEffect selectedEffect;
    private Bitmap resultBitmap;

    /**
     * These statics are read in onCreate and are not reset here, so values from an earlier launch
     * remain until the caller overwrites them.
     */
    public static Uri imageUri;
    public static Uri firstImageUri;
    public static Uri secondImageUri;
    public static boolean dualImageMode;

    /**
     * Package-visible so SaveCallback can close the saving dialog; it does nothing once the
     * activity is finishing or destroyed.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null && !isFinishing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    /**
     * With no selected effect this returns before showing a dialog, so a failed catalog lookup
     * leaves the screen idle, and each button press returns here again.
     */
    private void startProcessing() {
        if (selectedEffect == null) {
            return;
        }
        showLayoutDialog(R.layout.abc_ai_dlg_process);
        // Every failure callback goes through reportEvent, which logs a named analytics event and
        // then, on the UI thread, closes the dialog, relabels the button as retry and shows the
        // error text; views are changed only through runOnUiThread because the callback thread is
        // not assumed to be the UI thread.
        DoubaoImageService.Callback callback = new DoubaoImageService.Callback() {

            @Override
            public void onImageFailed(String errorText) {
                reportEvent("doubao_imgfail", errorText);
            }

            @Override
            public void onDownloadFailed() {
                reportEvent("doubao_donfail", getResources().getText(
                        photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_process_network_error_tip));
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("doubao_suc", null);
                runOnUiThread(() -> showResult(bitmap));
            }

            @Override
            public void onNetworkError() {
                reportEvent("doubao_neterr", getResources().getText(
                        photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_process_network_error_tip));
            }

            @Override
            public void onMaxRequestExceeded() {
                reportEvent("daubao_maxrequ", getResources().getText(
                        photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_process_exceed_max_use_count_tip));
            }

            @Override
            public void onFailure(String errorText) {
                reportEvent("doubao_fail", errorText);
            }

            private void reportEvent(String eventName, CharSequence errorText) {
                FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(eventName, null);
                runOnUiThread(() -> showError(errorText));
            }

            private void showError(CharSequence errorText) {
                dismissProgressDialog();
                saveText.setText(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_retry);
                Toast.makeText(getApplicationContext(), errorText, Toast.LENGTH_LONG).show();
            }

            private void showResult(Bitmap bitmap) {
                dismissProgressDialog();
                // A null bitmap counts as a failure: the button offers retry and resultBitmap
                // stays null, so the next press runs processing again.
                if (bitmap != null) {
                    // Setting resultBitmap is what turns later button presses into saves instead
                    // of new requests.
                    resultBitmap = bitmap;
                    previewView.setBitmap(resultBitmap);
                    saveText.setText(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_save);
                    contrastButton.setVisibility(View.VISIBLE);
                    oriView.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(),
                            photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_process_fail_tip,
                            Toast.LENGTH_LONG).show();
                    saveText.setText(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_retry);
                }
            }
        };
        DoubaoImageService doubaoAIImageService = new DoubaoImageService();
        // Two-image mode needs an EffectItemWithResId for its two-photo prompt; any other effect
        // type fails at once with a toast and no service call.
        if (dualImageMode) {
            if (selectedEffect instanceof EffectItemWithResId) {
                EffectItemWithResId effect = (EffectItemWithResId) selectedEffect;
                doubaoAIImageService.processTwoImages(getApplicationContext(), effect.getTwoPhotoPromptResId(), firstBitmap, firstImageUri, secondBitmap, secondImageUri, callback);
            } else {
                dismissProgressDialog();
                Toast.makeText(getApplicationContext(),
                        photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_process_fail_tip,
                        Toast.LENGTH_LONG).show();
            }
        } else {
            // Single-image mode sends the effect's own prompt resource id together with the bitmap
            // and its source URI.
            doubaoAIImageService.processImage(getApplicationContext(), selectedEffect.getPromptResId(), singleBitmap, imageUri, callback);
        }
    }

    /**
     * Pads the root by the status bar height at the top and the navigation bar height at the
     * bottom, and returns the insets unconsumed so child views still receive them.
     */
    private static WindowInsetsCompat applyWindowInsets(View root, View v, WindowInsetsCompat insets) {
        Insets statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());

        root.setPadding(0, statusBarInsets.top, 0, navigationBars.bottom);

        return insets;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * The same button retries processing while there is no result and saves once one exists; the
     * callbacks switch its label to match.
     */
    private void onSaveClicked(View view) {
        if (resultBitmap == null) {
            startProcessing();
        } else {
            saveImage();
        }
    }

    /**
     * Holding the button shows the original and hides the result; releasing or a cancelled
     * gesture swaps back.
     */
    private boolean onContrastTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            oriView.setVisibility(View.VISIBLE);
            previewView.setVisibility(View.INVISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            oriView.setVisibility(View.INVISIBLE);
            previewView.setVisibility(View.VISIBLE);
        }
        // Returning true consumes the DOWN event, which the view needs in order to receive the
        // later UP or CANCEL that brings the result back.
        return true;
    }

    private void saveToGallery() {
        // Writes the result as a PNG to the DCIM directory, and SaveCallback receives the success
        // or the failure.
        FileSaver.saveBitmap(getApplicationContext(), resultBitmap, FileSaver.Directory.DCIM,
                Bitmap.CompressFormat.PNG, new SaveCallback(this));
    }

    private void saveImage() {
        showLayoutDialog(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.layout.abc_dialog_saving_no_ad);
        // Saving runs off the UI thread, and the saving dialog stays up until SaveCallback
        // dismisses it.
        ThreadUtil.execute(() -> PAAIProcessActivity.this.saveToGallery());
    }

    private void showLayoutDialog(int layoutId) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Each call replaces the field, so only the most recently shown dialog can be dismissed
        // later.
        progressDialog = new Dialog(this, photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.style.DarkDialogTheme);
        progressDialog.setContentView(layoutId);
        // Back and outside touches cannot cancel it, so it closes only through the code paths that
        // call dismissProgressDialog.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_ai_activity_process);

        if (isAndroid15OrLater()) {
            View rootView = findViewById(R.id.root);
            ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> applyWindowInsets(rootView, v, insets));
        }

        oriView = findViewById(R.id.ori_view);

        findViewById(R.id.btn_back).setOnClickListener(this::onBackClicked);
        saveText = findViewById(R.id.btn_save);
        saveText.setOnClickListener(this::onSaveClicked);

        previewView = findViewById(R.id.iv_preview);
        previewView.setScaleType(PAImageView.ScaleType.ScaleMode.CENTER_INSIDE);

        contrastButton = findViewById(R.id.btn_contrast);
        contrastButton.setVisibility(View.INVISIBLE);
        contrastButton.setOnTouchListener(this::onContrastTouch);

        Intent intent = getIntent();
        // Photos load before the effect lookup; if a needed bitmap is missing or recycled, the
        // user is asked to reselect and the activity finishes before any processing starts.
        if (dualImageMode) {
            firstBitmap = BitmapLoader.load(getApplicationContext(), firstImageUri, 1080);
            secondBitmap = BitmapLoader.load(getApplicationContext(), secondImageUri, 1080);
            if (firstBitmap == null || firstBitmap.isRecycled() ||
                    secondBitmap == null || secondBitmap.isRecycled()) {
                Toast.makeText(this,
                        photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.please_reselect_photo_tip,
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            ((ImageView) findViewById(R.id.iv_ori1)).setImageBitmap(firstBitmap);
            ((ImageView) findViewById(R.id.iv_ori2)).setImageBitmap(secondBitmap);
        } else {
            singleBitmap = BitmapLoader.load(getApplicationContext(), imageUri, 1080);
            if (singleBitmap == null || singleBitmap.isRecycled()) {
                Toast.makeText(this,
                        photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.please_reselect_photo_tip,
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            ((ImageView) findViewById(R.id.iv_ori)).setImageBitmap(singleBitmap);
        }

        // Missing extras default to 0 for both ids.
        int groupId = intent.getIntExtra("key_effect_group_id", 0);
        int effectId = intent.getIntExtra("key_effect_id", 0);
        // If the group or the effect is not found, selectedEffect stays null and the title is left
        // unchanged, so startProcessing below does nothing.
        EffectCatalog catalog = new EffectCatalog();
        catalog.loadCategories(groupId);
        EffectGroup group = catalog.findCategory(groupId);
        if (group != null) {
            selectedEffect = group.findEffectById(effectId);
            TextView topName = findViewById(R.id.txt_top_name);
            if (selectedEffect != null) {
                // The effect name becomes the title when present; otherwise the group name is
                // used.
                if (selectedEffect.getName() != null) {
                    topName.setText(selectedEffect.getName());
                } else {
                    topName.setText(group.getGroupName());
                }
            }
        }

        // Processing starts as soon as the screen opens, without a button press.
        startProcessing();
    }
}
