/*
 * Shows a saved image as a share screen. onCreate binds the buttons, then decodes the file named
 * by the key_share_file_path extra into previewBitmap and closes the screen if that fails; a rate
 * prompt is scheduled half a second later. Tapping the small preview fades in a full-screen
 * zoomable copy, and tapping that copy or its close button fades it out through
 * HidePreviewListener. Each share button writes previewBitmap to storage with ImageSaver, wraps
 * the file in a FileProvider content Uri and passes it to the matching ShareHelper call. The back
 * and home buttons leave the screen and log an analytics event.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import util.ImageSaver;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.rate.RateHelper;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

import share.ShareHelper;

import photogrid.photocollagemaker.photoeditor.squarepic.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.imageview.PAImageView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;

/**
 * 分享界面：预览 + 多平台分享按钮 + 回首页/回编辑。
 */
public class PAShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Decoded once in loadPreview and shared by both preview views and every share action; stays
     * null if the extra is missing or decoding fails.
     */
    private Bitmap previewBitmap;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNavBarColor(mainBlackColor);

        // Removes the window's own background drawable so only the layout's background is drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.abc_activity_share);

        // Buttons are bound before the preview loads, so they are wired even when loadPreview
        // calls finish(); finish() does not end onCreate, so the rate prompt below is still
        // scheduled.
        setupButtons();
        loadPreview();

        // The Handler is tied to the main thread's looper here, so the prompt runs on the UI
        // thread 500 ms later and the posted task holds this activity until then.
        new Handler().postDelayed(this::showRateDialog, 500);
    }
    
    /** 加载预览图 */
    private void loadPreview() {
        String filePath = getIntent().getStringExtra("key_share_file_path");
        if (filePath != null) {
            previewBitmap = BitmapFactory.decodeFile(filePath);
        }

        // Covers both a missing extra and a file that BitmapFactory could not decode, since
        // decodeFile returns null on failure.
        if (previewBitmap == null || previewBitmap.isRecycled()) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        final ImageView previewImage = findViewById(R.id.share_preview);
        final View previewContainer = findViewById(R.id.share_touch_preview_container);
        final PAImageView touchPreview = findViewById(R.id.share_touch_preview);

        // If either view is absent from the layout, the preview gets no listeners or images but
        // the screen stays open.
        if (previewImage != null && touchPreview != null) {
            previewImage.setOnClickListener(v -> showTouchPreview(touchPreview, previewContainer, v));
            touchPreview.setOnSPImageViewGestureListener(new PAImageView.OnSPImageViewGestureListener() {
                @Override
                public void onTap(PAImageView view, MotionEvent e) {
                    // Same fade as hideTouchPreview: 200 ms to transparent, then
                    // HidePreviewListener makes the container INVISIBLE.
                    previewContainer.animate()
                            .alpha(0f)
                            .setDuration(200)
                            .setListener(new HidePreviewListener(previewContainer))
                            .start();
                }
            });
            findViewById(R.id.btn_preview_close).setOnClickListener(v -> hideTouchPreview(previewContainer, v));

            // Both views receive the same Bitmap object that the share actions later save.
            touchPreview.setBitmap(previewBitmap);
            previewImage.setImageBitmap(previewBitmap);
        }
    }

    /** 绑定按钮点击事件 */
    private void setupButtons() {
        findViewById(R.id.iv_share_back).setOnClickListener(this);
        findViewById(R.id.tv_share_home).setOnClickListener(this);
        findViewById(R.id.ll_share_more).setOnClickListener(this);
        findViewById(R.id.ll_share_instagram).setOnClickListener(this);
        findViewById(R.id.ll_share_facebook).setOnClickListener(this);
        findViewById(R.id.ll_share_twitter).setOnClickListener(this);

        // Only when isAndroid15OrLater() reports true does the top bar take its top padding from
        // the status bar inset.
        if (isAndroid15OrLater()) {
            View topBar = findViewById(R.id.top_bar);
            ViewCompat.setOnApplyWindowInsetsListener(topBar, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
                    Insets statusInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
                    // Left, right and bottom padding are reset to 0; only the top follows the
                    // status bar height.
                    topBar.setPadding(0, statusInsets.top, 0, 0);
                    // The insets are returned unconsumed, so other views still receive them.
                    return windowInsets;
                }
            });
        }
    }
    
    // ========== 触摸预览 ==========
    
    private static void showTouchPreview(PAImageView imageView, View container, View triggerView) {
        imageView.setScaleType(PAImageView.ScaleType.ScaleMode.CENTER_INSIDE);
        // Any running fade is cancelled before the container is shown: cancelling a hide runs its
        // end callback, which makes the container INVISIBLE.
        container.animate().cancel();
        container.setVisibility(View.VISIBLE);
        
        // Alpha is reset to 0 so the fade-in starts from transparent.
        container.setAlpha(0f);
        // setListener(null) matters because a listener set on the view's animator stays there
        // between animations; without clearing it, the HidePreviewListener from the last fade-out
        // would hide the container when this fade-in ends.
        container.animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(null)
                .start();
    }

    private void hideTouchPreview(View container, View triggerView) {
        // After 200 ms at alpha 0 the listener sets the container INVISIBLE, so it no longer
        // intercepts taps meant for the screen beneath.
        container.animate()
                .alpha(0f)
                .setDuration(200)
                .setListener(new HidePreviewListener(container))
                .start();
    }
    
    private void showRateDialog() {
        // RateHelper decides inside this call whether a dialog actually appears.
        RateHelper.checkAndShowRateDialog(this);
    }
    
    // ========== 分享逻辑 ==========

    /** 保存预览图并返回 content:// Uri，供各平台分享使用 */
    private Uri buildShareUri() {
        try {
            if (previewBitmap != null && !previewBitmap.isRecycled()) {
                // Every call saves the bitmap again under the app name plus ".jpg"; the authority
                // packageName + ".fileprovider" has to match a FileProvider declared in the
                // manifest, or getUriForFile throws and the catch below returns null.
                String path = ImageSaver.save(getApplicationContext(), getResources().getString(R.string.app_name) + ".jpg", previewBitmap);
                if (path != null) {
                    File sourceFile = new File(path);
                    return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", sourceFile);
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when the bitmap is missing or recycled, when the save yields no path, or when
        // any step throws.
        return null;
    }

    // ========== 事件 ==========
    
    @Override
    public void onClick(View v) {
        // Each branch matches one id bound in setupButtons; any other view id does nothing.
        int id = v.getId();
        if (id == R.id.iv_share_back) {
            // The screen leaves through the normal back path, and the share_clk_bk event is logged
            // afterwards.
            onBackPressed();
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("share_clk_bk", null);
        } else if (id == R.id.tv_share_home) {
            Intent intent = new Intent(this, PAHomeActivity.class);
            // CLEAR_TOP closes any activities above an existing home instance in the task, and
            // finish() below removes this screen as well.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("enter_from", "share");
            startActivity(intent);
            finish();
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("share_clk_hm", null);
        } else if (id == R.id.ll_share_instagram) {
            // Each share click saves a fresh copy, and ShareHelper receives a null Uri if saving
            // failed.
            ShareHelper.shareToInstagram(this, buildShareUri());
        } else if (id == R.id.ll_share_facebook) {
            ShareHelper.shareToFacebook(this, buildShareUri());
        } else if (id == R.id.ll_share_twitter) {
            ShareHelper.shareToTwitter(this, buildShareUri());
        } else if (id == R.id.ll_share_more) {
            ShareHelper.shareToMore(this, buildShareUri());
        }
    }

}
