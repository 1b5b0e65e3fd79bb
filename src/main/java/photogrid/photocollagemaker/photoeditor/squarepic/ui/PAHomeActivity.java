/*
 * Home screen that sends the user to the editing, collage, freestyle and AI features. One click
 * handler branches on the view id. The three photo-based features first go through
 * PermissionHelper, which reports back through onRequestPermissionsResult. The AI shortcuts open
 * PAAIPagerActivity with a group id and an effect id taken from an EffectCatalog built in
 * onCreate. Creating the screen also starts ad initialization on a background thread, once per
 * process, and may open a VIP page on a two-day timer unless the screen was opened from the share
 * flow.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import ads.AdManager;
import ads.InterstitialHelper;

import util.PermissionHelper;
import util.PrefsHelper;
import util.ThreadUtil;
import util.VipLogger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.analytics.FirebaseAnalytics;

import photogrid.photocollagemaker.photoeditor.squarepic.R;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.PAAIBabyGeneratorPagerActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.PAAIHomeActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.PAAIPagerActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.EffectGroup;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.EffectCatalog;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;

public class PAHomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * This is static, so the guard holds across every instance of the home screen for the life of
     * the process, not just for this one.
     */
    private static boolean adsInitialized = false;

    private final PermissionHelper permissionHelper = new PermissionHelper();
    private View vipButton;
    private View newFlagView;

    private EffectCatalog effectCatalog;
    private EffectGroup aiToolsGroup;

    /**
     * Shows a VIP page to users who are not VIP. It opens launch page A the first time and the
     * alternate page whenever more than two days have passed since the last one. Example: the last
     * time was stored 50 hours ago, so the elapsed 180,000,000 ms is more than 172,800,000 ms; the
     * alternate page opens and the stored time is reset to now. At 47 hours nothing happens.
     */
    private void checkVipExpiry() {
        if (VipManager.isVip()) {
            return;
        }

        long lastTime = PrefsHelper.getLong(this, "enter_app", "show_vip_time");
        long now = System.currentTimeMillis();

        // A stored value of -1 is taken to mean the page has never been shown; the second test is
        // the two-day limit written out in milliseconds.
        if (lastTime == -1L || (now - lastTime) > 2L * 24 * 60 * 60 * 1000) {
            if (lastTime == -1L) {
                VipManager.openLaunchVip(this);
            } else {
                VipManager.openLaunchVipAlt(this);
            }
            // The time is saved only when a page was opened, so the two-day window always counts
            // from the last page actually shown.
            PrefsHelper.putLong(this, "enter_app", "show_vip_time", now);
        }
    }

    private void openBabyGenerator() {
        Intent intent = new Intent(this, PAAIBabyGeneratorPagerActivity.class);
        startActivity(intent);
    }

    private void openAiEffect(int groupId, int effectId) {
        Intent intent = new Intent(this, PAAIPagerActivity.class);
        intent.putExtra("key_effect_group_id", groupId);
        intent.putExtra("key_effect_id", effectId);
        startActivity(intent);
    }

    private static void onAdInitStatus(InitializationStatus status) {
        VipLogger.log("AD_TEST", "ad init status: ");
    }

    /**
     * Uses the application context rather than the activity, so the ad helpers do not hold on to
     * this screen.
     */
    private void initSdks() {
        InterstitialHelper.getInstance().register(getApplicationContext());
        AdManager.getInstance().init(getApplicationContext());
    }

    /**
     * This runs on its own thread. The try/catch swallows any Throwable from MobileAds or the SDK
     * setup, so an ad failure never reaches the app, and the home screen opens with or without
     * ads.
     */
    private void initAds() {
        try {
            MobileAds.initialize(getApplicationContext(), status -> onAdInitStatus(status));
            ThreadUtil.execute(this::initSdks);
        } catch (Throwable ignored) {
        }
    }

    private void initAdsAsync() {
        // The flag is set before the thread starts, so a second onCreate, for example after
        // rotation, does not start another initialization.
        if (!adsInitialized) {
            adsInitialized = true;
            new Thread(this::initAds).start();
        }
    }

    /**
     * Sets a one-shot callback and then asks for permissions. Both onGranted and onDenied start
     * the same activity, so the picker opens whatever the user decides. The callback is replaced
     * each time, so only the most recent target is launched.
     */
    private void launchPicker(Class<?> targetActivity) {
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(getApplicationContext(), targetActivity);
                startActivity(intent);
            }

            @Override
            public void onDenied() {
                Intent intent = new Intent(getApplicationContext(), targetActivity);
                startActivity(intent);
            }
        });
        // The result comes back through onRequestPermissionsResult, which passes it to this same
        // helper.
        permissionHelper.requestPermissions(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();

        if (viewId == R.id.btn_edit) {
            launchPicker(PASquarePhotoPickerActivity.class);
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_edit", null);
        } else if (viewId == R.id.btn_collage) {
            launchPicker(PACollagePhotoPickerActivity.class);
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_collage", null);
        } else if (viewId == R.id.btn_freestyle) {
            launchPicker(PAFreestylePhotoPickerActivity.class);
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_free", null);
        } else if (viewId == R.id.btn_effect) {
            startActivity(new Intent(getApplicationContext(), PAAIHomeActivity.class));
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_efft", null);
        } else if (viewId == R.id.btn_setting) {
            startActivity(new Intent(this, PAHomeSettingActivity.class));
        } else if (viewId == R.id.iv_enhance) {
            // The enhance, restore and remove shortcuts use effect positions 0, 1 and 3 in the AI
            // tools group loaded in onCreate. Position 2 is not used here.
            openAiEffect(aiToolsGroup.getGroupId(), aiToolsGroup.getEffectAt(0).getEffectId());
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_hance", null);
        } else if (viewId == R.id.iv_restore) {
            openAiEffect(aiToolsGroup.getGroupId(), aiToolsGroup.getEffectAt(1).getEffectId());
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_resto", null);
        } else if (viewId == R.id.iv_remove) {
            openAiEffect(aiToolsGroup.getGroupId(), aiToolsGroup.getEffectAt(3).getEffectId());
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_remov", null);
        } else if (viewId == R.id.iv_expression) {
            // expression effect group
            openAiEffect(effectCatalog.expressionRestorationId, -1);
            // The expression shortcut passes -1 as the effect id along with its group id, unlike
            // the other shortcuts, which name a specific effect.
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_expres", null);
        } else if (viewId == R.id.iv_baby) {
            openBabyGenerator();
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("home_baby", null);
        } else if (viewId == R.id.btn_vip) {
            // A user who is already VIP only sees a toast; everyone else is sent to the VIP page
            // with source tag "apro".
            if (VipManager.isVip()) {
                Toast.makeText(this, photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.vip_is_vip_tip, Toast.LENGTH_SHORT).show();
            } else {
                VipManager.openVipNewPage(this, "apro");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is started before the layout is inflated, so ad setup runs in parallel with
        // building the screen.
        initAdsAsync();

        applyBarColors(this, defaultStatusColor, defaultStatusColor);

        setContentView(R.layout.abc_activity_home_new);

        findViewById(R.id.btn_edit).setOnClickListener(this);
        findViewById(R.id.btn_collage).setOnClickListener(this);
        findViewById(R.id.btn_freestyle).setOnClickListener(this);
        findViewById(R.id.btn_effect).setOnClickListener(this);
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.iv_enhance).setOnClickListener(this);
        findViewById(R.id.iv_restore).setOnClickListener(this);
        findViewById(R.id.iv_remove).setOnClickListener(this);
        findViewById(R.id.iv_baby).setOnClickListener(this);
        findViewById(R.id.iv_expression).setOnClickListener(this);

        // These two views are kept in fields because onResume hides them, and onResume always runs
        // after onCreate has assigned them.
        vipButton = findViewById(R.id.btn_vip);
        vipButton.setOnClickListener(this);

        newFlagView = findViewById(R.id.txt_new_flag);

        // group holding the enhance, restore and remove effects
        effectCatalog = new EffectCatalog();
        // The AI tools category must be loaded before findCategory is called, because the enhance,
        // restore and remove clicks read from aiToolsGroup.
        effectCatalog.loadCategories(effectCatalog.aiToolsId);
        aiToolsGroup = effectCatalog.findCategory(effectCatalog.aiToolsId);

        Intent intent = getIntent();
        if (intent != null) {
            String enterFrom = intent.getStringExtra("enter_from");
            // When the screen is opened from the share flow with "enter_from" set to "share",
            // onCreate returns early, so no VIP page is pushed on top of a finished result.
            if ("share".equals(enterFrom)) {
                return;
            }
        }

        checkVipExpiry();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the permission result to PermissionHelper, which calls the callback set in
        // launchPicker.
        permissionHelper.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The VIP button and the new flag are only ever hidden here. A user who is not VIP keeps
        // whatever visibility the layout gives them.
        if (VipManager.isVip()) {
            vipButton.setVisibility(View.GONE);
            newFlagView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
