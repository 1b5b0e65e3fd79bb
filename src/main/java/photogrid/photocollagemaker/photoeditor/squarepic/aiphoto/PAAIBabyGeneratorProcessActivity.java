/*
 * Runs the baby image generation and shows the outcome. onCreate reads the static fields filled by
 * PAAIBabyGeneratorPagerActivity, decodes the photo or photos, shows them as originals and starts
 * a DoubaoImageService request. The callbacks log an analytics event and switch to the UI thread
 * to show either the result or an error. The save button doubles as retry: while resultBitmap is
 * null it reruns generation, and otherwise it saves a PNG to DCIM on a worker thread, after which
 * ShareResultCallback opens the share screen. One progressDialog field serves both generation and
 * saving.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import util.BitmapLoader;
import util.FileSaver;
import util.ThreadUtil;

import android.app.Dialog;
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

public class PAAIBabyGeneratorProcessActivity extends BaseActivity {
    private PAImageView previewView;
    private View originalView;
    private TextView saveButton;
    private View contrastButton;
    private Dialog progressDialog;

    /**
     * singleBitmap holds the decoded photo in single mode. resultBitmap stays null until a
     * generation succeeds, and onSaveClicked uses that null to choose retry over save.
     */
    private Bitmap singleBitmap;
    private Bitmap resultBitmap;

    /**
     * Static inputs set by the pager screen just before it starts this activity. They are read in
     * onCreate and startGeneration and never reset here.
     */
    public static Uri photoUri;
    public static boolean isGirl;

    // 双亲
    public static Uri parentPhoto1Uri;
    public static Uri parentPhoto2Uri;
    public static boolean twoParentMode;

    private Bitmap parentBitmap1;
    private Bitmap parentBitmap2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abc_ai_activity_process);

        // 根布局留出系统栏内边距
        if (isAndroid15OrLater()) {
            View rootLayout = findViewById(R.id.root);
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> applyWindowInsets(rootLayout, v, insets));
        }

        originalView = findViewById(R.id.ori_view);
        findViewById(R.id.btn_back).setOnClickListener(v -> PAAIBabyGeneratorProcessActivity.this.onBackClicked(v));
        saveButton = findViewById(R.id.btn_save);
        saveButton.setOnClickListener(v -> PAAIBabyGeneratorProcessActivity.this.onSaveClicked(v));
        previewView = findViewById(R.id.iv_preview);
        previewView.setScaleType(PAImageView.ScaleType.ScaleMode.CENTER_INSIDE);

        contrastButton = findViewById(R.id.btn_contrast);
        contrastButton.setVisibility(View.INVISIBLE);
        contrastButton.setOnTouchListener((v, event) -> onContrastTouch(v, event));
        TextView topNameTxt = findViewById(R.id.txt_top_name);
        topNameTxt.setText("AI Baby Generator");

        // In two-parent mode both bitmaps must decode and not be recycled before generation
        // starts. If either fails, a toast asks for a new photo and the screen closes without
        // calling the service.
        if (twoParentMode) {
            parentBitmap1 = BitmapLoader.load(getApplicationContext(), parentPhoto1Uri, 1080);
            parentBitmap2 = BitmapLoader.load(getApplicationContext(), parentPhoto2Uri, 1080);
            if (parentBitmap1 != null && !parentBitmap1.isRecycled()
                    && parentBitmap2 != null && !parentBitmap2.isRecycled()) {
                ImageView previewView1 = findViewById(R.id.iv_ori1);
                ImageView previewView2 = findViewById(R.id.iv_ori2);
                previewView1.setImageBitmap(parentBitmap1);
                previewView2.setImageBitmap(parentBitmap2);
                startGeneration();
            } else {
                Toast.makeText(this,
                        photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.please_reselect_photo_tip,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            // Single mode follows the same rule with one bitmap, which is shown in iv_ori.
            singleBitmap = BitmapLoader.load(getApplicationContext(), photoUri, 1080);
            if (singleBitmap != null && !singleBitmap.isRecycled()) {
                ImageView previewView = findViewById(R.id.iv_ori);
                previewView.setImageBitmap(singleBitmap);
                startGeneration();
            } else {
                Toast.makeText(this,
                        photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.please_reselect_photo_tip,
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    /**
     * Package-private so ShareResultCallback can close the dialog. It does nothing when no dialog
     * was ever shown or when the activity is finishing or destroyed.
     */
    final void dismissProgress() {
        if (progressDialog != null && !isFinishing() && !isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a new progress dialog and then starts the request. The prompt resource depends on mode
     * and isGirl; for example, two-parent with isGirl true uses baby_girl_generator_two_parent,
     * and single with isGirl false uses baby_boy_generator_one_parent. Each call builds a new
     * service and callback, so a retry is a full new request.
     */
    private void startGeneration() {
        showProgressDialog(R.layout.abc_ai_dlg_process);
        DoubaoImageService.Callback listener = new DoubaoImageService.Callback() {

            @Override
            public void onImageFailed(String message) {
                // These failures show the raw message as the toast text.
                reportError("doubao_imgfail", message);
            }

            @Override
            public void onDownloadFailed() {
                reportError("doubao_donfail", getResources().getText(
                        photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_process_network_error_tip));
            }

            @Override
            public void onSuccess(Bitmap resultBitmap) {
                FirebaseAnalytics.getInstance(PAAIBabyGeneratorProcessActivity.this.getApplicationContext())
                        .logEvent("doubao_suc", null);
                runOnUiThread(() -> showResult(resultBitmap));
            }

            @Override
            public void onNetworkError() {
                reportError("doubao_neterr", getResources().getText(
                        photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_process_network_error_tip));
            }

            @Override
            public void onMaxRequestExceeded() {
                reportError("daubao_maxrequ", getResources().getText(
                        photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_process_exceed_max_use_count_tip));
            }

            @Override
            public void onFailure(String message) {
                reportError("doubao_fail", message);
            }

            // Each failure path logs its own event name, then hands the message to the UI thread
            // before touching views.
            private void reportError(String event, CharSequence message) {
                FirebaseAnalytics.getInstance(PAAIBabyGeneratorProcessActivity.this.getApplicationContext())
                        .logEvent(event, null);
                runOnUiThread(() -> showError(message));
            }

            // Leaves resultBitmap as it was and relabels the button to retry, so the next tap
            // calls startGeneration again.
            private void showError(CharSequence message) {
                dismissProgress();
                saveButton.setText(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_retry);
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }

            private void showResult(Bitmap bitmap) {
                dismissProgress();
                // A null bitmap from onSuccess counts as a failure. Nothing is stored, so the
                // button stays a retry.
                if (bitmap != null) {
                    resultBitmap = bitmap;
                    previewView.setBitmap(bitmap);
                    saveButton.setText(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_save);
                    // Once a result is shown, the contrast button appears and the originals are
                    // hidden behind the preview.
                    contrastButton.setVisibility(View.VISIBLE);
                    originalView.setVisibility(View.INVISIBLE);
                } else {
                    Toast.makeText(getApplicationContext(),
                            photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_process_fail_tip,
                            Toast.LENGTH_LONG).show();
                    saveButton.setText(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_retry);
                }
            }
        };
        DoubaoImageService generator = new DoubaoImageService();
        if (twoParentMode) {
            int promptResId = isGirl
                    ? photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.baby_girl_generator_two_parent
                    : photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.baby_boy_generator_two_parent;
            generator.processTwoImages(getApplicationContext(), promptResId, parentBitmap1, parentPhoto1Uri,
                    parentBitmap2, parentPhoto2Uri, listener);
        } else {
            int promptResId = isGirl
                    ? photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.baby_girl_generator_one_parent
                    : photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.baby_boy_generator_one_parent;
            generator.processImage(getApplicationContext(), promptResId, singleBitmap, photoUri, listener);
        }
    }

    /**
     * Same padding as on the pager screen: status-bar height on top, navigation-bar height at the
     * bottom, insets returned unchanged.
     */
    private static WindowInsetsCompat applyWindowInsets(final View rootLayout, final View v, final WindowInsetsCompat insets) {
        Insets navInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        Insets inset = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        rootLayout.setPadding(0, inset.top, 0, navInset.bottom);
        return insets;
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    /**
     * The null check on resultBitmap is what turns the same button into retry or save.
     */
    private void onSaveClicked(View v) {
        if (resultBitmap == null) {
            startGeneration();
        } else {
            showSavingAndSave();
        }
    }

    /**
     * Pressing shows the originals in place of the result, and releasing swaps back. Returning
     * true consumes ACTION_DOWN, so ACTION_UP is also delivered to this listener.
     */
    private boolean onContrastTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            originalView.setVisibility(View.VISIBLE);
            previewView.setVisibility(View.INVISIBLE);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            originalView.setVisibility(View.INVISIBLE);
            previewView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    /**
     * Runs on a ThreadUtil worker started by showSavingAndSave, and ShareResultCallback receives
     * the outcome.
     */
    private void saveResultToDcim() {
        FileSaver.saveBitmap(getApplicationContext(), resultBitmap, FileSaver.Directory.DCIM,
                Bitmap.CompressFormat.PNG, new ShareResultCallback(this));
    }

    private void showSavingAndSave() {
        // The saving dialog replaces the field, and dismissProgress later closes it from
        // ShareResultCallback.
        showProgressDialog(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.layout.abc_dialog_saving_no_ad);
        ThreadUtil.execute(() -> saveResultToDcim());
    }

    private void showProgressDialog(int layoutId) {
        // No dialog is created once the activity is finishing or destroyed. Otherwise the dialog
        // cannot be cancelled by back or an outside touch, so it stays until dismissProgress runs.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progressDialog = new Dialog(this, photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.style.DarkDialogTheme);
        progressDialog.setContentView(layoutId);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
