/*
 * Settings screen with buttons for VIP purchase, restore, cancelling a subscription, privacy
 * policy, rating, sharing and feedback, all handled in one click handler. It also shows the save
 * path and the app version. hideVipViews removes the pro and restore buttons once the user is VIP.
 * It runs in onResume and again after a successful restore, so the buttons disappear without the
 * user leaving the screen.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import util.DeviceUtils;
import util.FeedbackOpener;
import util.FileSaver;

import billing.SubscriptionManager;

import app.rate.RateHelper;

import share.ShareHelper;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import photogrid.photocollagemaker.photoeditor.squarepic.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;

public class PAHomeSettingActivity extends BaseActivity implements View.OnClickListener {

    private View restoreButton;
    private View proButton;

    /**
     * The restore callback can arrive on any thread, so the view changes are posted to the UI
     * thread.
     */
    private void onRestoreSuccess() {
        runOnUiThread(this::hideVipViews);
    }

    private void cancelSubscription() {
        SubscriptionManager.openCancelPage(this);
    }

    private void openFeedback() {
        FeedbackOpener.open(this);
    }

    /**
     * The try/catch keeps the screen running when starting the viewer fails, for example when no
     * installed app can handle ACTION_VIEW for the link.
     */
    private void openPrivacyPolicy() {
        try {
            Uri uri = Uri.parse("https://privacy-policy.example/home");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void rateApp() {
        RateHelper.showRateDialog(this);
    }

    private void shareApp() {
        ShareHelper.share(this);
    }

    /**
     * This does nothing for users who are not VIP, so the buttons are never hidden before VIP
     * status is confirmed.
     */
    private void hideVipViews() {
        if (VipManager.isVip()) {
            restoreButton.setVisibility(View.GONE);
            proButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.btn_back) {
            onBackPressed();

        } else if (viewId == R.id.btn_pro) {
            // The VIP page opens with source tag "aset", which sets it apart from the "apro" tag
            // used on the home screen.
            VipManager.openVipNewPage(this, "aset");
        } else if (viewId == R.id.btn_privacy) {
            openPrivacyPolicy();
        } else if (viewId == R.id.btn_rate) {
            rateApp();
        } else if (viewId == R.id.btn_share) {
            shareApp();
        } else if (viewId == R.id.btn_feedback) {
            openFeedback();
        } else if (viewId == R.id.btn_cancel_sub) {
            cancelSubscription();
        } else if (viewId == R.id.btn_restore) {
            // Passes onRestoreSuccess as the completion callback, so a successful restore hides
            // the VIP views right away.
            VipManager.restorePurchases(this, this::onRestoreSuccess);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setNavBarColor(mainBlackColor);


        setContentView(R.layout.abc_activity_setting);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_privacy).setOnClickListener(this);
        findViewById(R.id.btn_rate).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        findViewById(R.id.btn_cancel_sub).setOnClickListener(this);

        // The pro and restore buttons are kept in fields for hideVipViews; they are assigned here,
        // before onResume first uses them.
        proButton = findViewById(R.id.btn_pro);
        proButton.setOnClickListener(this);

        restoreButton = findViewById(R.id.btn_restore);
        restoreButton.setOnClickListener(this);


        TextView pathText = findViewById(R.id.txt_save_path);
        // The path comes from the static FileSaver.savePath at the time the screen is created; a
        // later change is not shown until the screen is recreated.
        pathText.setText(FileSaver.savePath);
        TextView versionText = findViewById(R.id.txt_version);
        String version = DeviceUtils.getAppVersion(this);
        // When no version can be read, the text keeps its value from the layout.
        if (version != null) {
            versionText.setText(version);
        }

        // Only on Android 15 or later, the top bar is padded by the status bar height so it is not
        // drawn beneath it; the insets are passed on without being consumed.
        if (isAndroid15OrLater()) {
            View topBar = findViewById(R.id.top_bar);

            ViewCompat.setOnApplyWindowInsetsListener(topBar, (v, insets) -> {
                Insets statusInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                topBar.setPadding(0, statusInsets.top, 0, 0);
                return insets;
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs each time the screen returns, for example after the VIP page closes, so a
        // purchase made there hides the buttons.
        hideVipViews();
    }
}
