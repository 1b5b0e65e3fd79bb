/*
 * Runs the start screen of the AI baby feature: the user picks either one couple photo or two
 * parent photos, chooses girl or boy, and taps continue. Photo picks come back as local broadcasts
 * whose action names the slot ("ai.pick.photo", "ai.pick.photo1", "ai.pick.photo2"), and the
 * receiver stores the URI, shows it and recomputes the continue state. The continue button's
 * selected flag is the gate. When it is set, VIP users go to PAAIBabyGeneratorProcessActivity
 * through its static fields and everyone else goes to the VIP page. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import util.PermissionHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;

import tracker.ActivityTracker;
import tracking.UsageCounter;

import photogrid.photocollagemaker.photoeditor.squarepic.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;

/**
 * AI 宝宝生成 起始页面
 * 用户选照片、生成按钮
 */
public class PAAIBabyGeneratorPagerActivity extends BaseActivity
        implements View.OnClickListener {
    // 双亲各选一张照片
    private View collagePhotoTab;
    // 一张合照
    private View couplePhotoTab;
    // 添加照片
    private ImageView onePhotoView;
    private ImageView photo1View;
    private ImageView photo2View;
    // 重新选择照片
    private TextView oneReselectView;
    private TextView reselect1View;
    private TextView reselect2View;
    // 点击女
    private View femalePointView;
    // 点击男
    private View malePointView;
    // 生成
    private TextView continueButton;

    /**
     * Each slot keeps its own URI, so switching tabs does not lose a pick made in the other mode.
     * Each stays null until its broadcast arrives.
     */
    private Uri onePhotoUri;
    private Uri photo1Uri;
    private Uri photo2Uri;

    // 图片选取
    private final PermissionHelper permissionHelper = new PermissionHelper();
    // 图片选取回调广播
    private BroadcastReceiver photoPickReceiver;

    // 从哪个页面启动到会员页面
    private String fromSource;

    @Override
    public void onClick(View view) {
        // One listener serves every clickable view. The female and male dots and their text labels
        // map to the same gender choice.
        int id = view.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_add_one_photo) {
            // The action string chosen here goes to the picker and comes back as the broadcast
            // action, and that action decides which slot the result fills.
            pickPhoto("ai.pick.photo");
        } else if (id == R.id.btn_add_photo1) {
            pickPhoto("ai.pick.photo1");
        } else if (id == R.id.btn_add_photo2) {
            pickPhoto("ai.pick.photo2");
        } else if (id == R.id.btn_continue) {
            onContinueClicked();
        } else if (id == R.id.female_point || id == R.id.txt_female) {
            setGenderSelected(true);
        } else if (id == R.id.male_point || id == R.id.txt_male) {
            setGenderSelected(false);
        } else if (id == R.id.txt_collage_photo) {
            // setCollageMode does not touch the button, so each tab click follows it with
            // refreshContinueState to check the newly visible slots.
            setCollageMode(true);
            refreshContinueState();
        } else if (id == R.id.txt_couple_photo) {
            setCollageMode(false);
            refreshContinueState();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.getInstance().onActivityCreate(this);
        // Registered here and removed only in onDestroy, so picks made while the picker is on top
        // still reach this activity while it is paused.
        registerPhotoReceiver();

        setContentView(R.layout.abc_ai_activity_baby_generator_pager);
        // 根布局留出系统栏内边距
        if (isAndroid15OrLater()) {
            View rootLayout = findViewById(R.id.root);
            ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (v, insets) -> applyWindowInsets(rootLayout, v, insets));
        }

        collagePhotoTab = findViewById(R.id.txt_collage_photo);
        couplePhotoTab = findViewById(R.id.txt_couple_photo);
        onePhotoView = findViewById(R.id.btn_add_one_photo);
        photo1View = findViewById(R.id.btn_add_photo1);
        photo2View = findViewById(R.id.btn_add_photo2);
        oneReselectView = findViewById(R.id.btn_reselect_one_photo);
        reselect1View = findViewById(R.id.btn_reselect1);
        reselect2View = findViewById(R.id.btn_reselect2);
        femalePointView = findViewById(R.id.female_point);
        malePointView = findViewById(R.id.male_point);
        continueButton = findViewById(R.id.btn_continue);

        collagePhotoTab.setOnClickListener(this);
        couplePhotoTab.setOnClickListener(this);
        onePhotoView.setOnClickListener(this);
        photo1View.setOnClickListener(this);
        photo2View.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        femalePointView.setOnClickListener(this);
        malePointView.setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.txt_female).setOnClickListener(this);
        findViewById(R.id.txt_male).setOnClickListener(this);

        // Defaults are girl and two-parent mode. setCollageMode must run before
        // refreshContinueState, because refreshContinueState reads collagePhotoTab's selected flag
        // to decide which URIs are required. With no URIs yet, the button starts unselected.
        setGenderSelected(true);
        setCollageMode(true);
        refreshContinueState();

        // 预览图
        ImageView previewView = findViewById(R.id.iv_baby_preview);
        // The preview is a bundled asset, loaded with disk caching off.
        Glide.with(getApplicationContext())
                .load("file:///android_asset/effect/abc_effect_baby_preview.jpg")
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(previewView);

        // 从哪个页面启动到会员页面
        fromSource = getIntent().getStringExtra("key_from");
        // Logs an analytics event every time the screen is created.
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("eft_baby", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPhotoReceiver();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards permission results to the helper, so the callback set in pickPhoto can receive
        // the outcome.
        permissionHelper.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a purchase made on the VIP page relabels the button when the
        // user comes back. Nothing here switches the label back for non-VIP users.
        if (VipManager.isVip() && continueButton != null) {
            continueButton.setText(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_apply_now);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTracker.getInstance().onActivityBack(this);
    }

    /**
     * Returns early when the requested tab is already selected, so repeated taps do nothing. When
     * neither tab is selected yet, as on the first call from onCreate, the visibility is set. The
     * single slot and the two parent slots are toggled through their parent containers using
     * INVISIBLE rather than GONE, so the layout keeps their space.
     */
    private void setCollageMode(boolean collage) {
        if (collage && collagePhotoTab.isSelected()) {
            return;
        }
        if (!collage && couplePhotoTab.isSelected()) {
            return;
        }
        collagePhotoTab.setSelected(collage);
        couplePhotoTab.setSelected(!collage);
        View onePhotoLayout = (View) onePhotoView.getParent();
        onePhotoLayout.setVisibility(!collage ? View.VISIBLE : View.INVISIBLE);
        View doublePhotoLayout = (View) photo1View.getParent();
        doublePhotoLayout.setVisibility(collage ? View.VISIBLE : View.INVISIBLE);
        View photo2Layout = (View) photo2View.getParent();
        photo2Layout.setVisibility(collage ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The two dots are kept mutually exclusive. startProcessActivity reads femalePointView's flag
     * as the girl choice.
     */
    private void setGenderSelected(boolean female) {
        femalePointView.setSelected(female);
        malePointView.setSelected(!female);
    }

    private void onContinueClicked() {
        // Readiness is marked by the selected flag, not setEnabled. The button therefore still
        // receives taps and can explain with a toast that photos are missing.
        if (!continueButton.isSelected()) {
            Toast.makeText(this, photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_no_pick_photo_tip,
                    Toast.LENGTH_SHORT).show();
        } else if (VipManager.isVip()) {
            startProcessActivity();
        } else {
            openVipPage();
        }
    }

    /**
     * The receiver is created once and reused. Each accepted action writes to exactly one of the
     * three URI fields.
     */
    private void registerPhotoReceiver() {
        if (photoPickReceiver == null) {
            photoPickReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent == null) {
                        return;
                    }
                    String action = intent.getAction();
                    if ("ai.pick.photo".equals(action)) {
                        onePhotoUri = intent.getParcelableExtra("key_photo_uri");
                        // The URI is stored before refreshContinueState so the check sees it. The
                        // image is then loaded into the matching view without disk caching.
                        if (onePhotoUri != null) {
                            refreshContinueState();
                            Glide.with(context)
                                    .load(onePhotoUri)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(onePhotoView);
                        }
                    } else if ("ai.pick.photo1".equals(action)) {
                        photo1Uri = intent.getParcelableExtra("key_photo_uri");
                        if (photo1Uri != null) {
                            refreshContinueState();
                            Glide.with(context)
                                    .load(photo1Uri)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(photo1View);
                        }
                    } else if ("ai.pick.photo2".equals(action)) {
                        photo2Uri = intent.getParcelableExtra("key_photo_uri");
                        if (photo2Uri != null) {
                            refreshContinueState();
                            Glide.with(context)
                                    .load(photo2Uri)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(photo2View);
                        }
                    }
                }
            };
        }
        // Only these three actions are delivered, matching the strings passed to pickPhoto.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ai.pick.photo");
        intentFilter.addAction("ai.pick.photo1");
        intentFilter.addAction("ai.pick.photo2");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(photoPickReceiver, intentFilter);
    }

    private void startProcessActivity() {
        // The choices are handed over through static fields of PAAIBabyGeneratorProcessActivity
        // instead of intent extras. The fields of the unused mode are cleared so URIs from an
        // earlier run do not carry over. Example: in two-parent mode with both photos picked,
        // photoUri becomes null and parentPhoto1Uri and parentPhoto2Uri hold the two picks.
        if (collagePhotoTab.isSelected()) {
            PAAIBabyGeneratorProcessActivity.twoParentMode = true;
            PAAIBabyGeneratorProcessActivity.photoUri = null;
            PAAIBabyGeneratorProcessActivity.parentPhoto1Uri = photo1Uri;
            PAAIBabyGeneratorProcessActivity.parentPhoto2Uri = photo2Uri;
        } else {
            PAAIBabyGeneratorProcessActivity.twoParentMode = false;
            PAAIBabyGeneratorProcessActivity.photoUri = onePhotoUri;
            PAAIBabyGeneratorProcessActivity.parentPhoto1Uri = null;
            PAAIBabyGeneratorProcessActivity.parentPhoto2Uri = null;
        }
        PAAIBabyGeneratorProcessActivity.isGirl = femalePointView.isSelected();
        Intent intent = new Intent(this, PAAIBabyGeneratorProcessActivity.class);
        startActivity(intent);
    }

    private void openVipPage() {
        // When key_from gave no source, the counter in UsageCounter is bumped on each call and
        // picks the tag: a count of 1 gives "app_func", 2 gives "app_func2", and 3 or more gives
        // "app_func3". A non-empty source is passed through as is and leaves the counter
        // untouched.
        if (TextUtils.isEmpty(fromSource)) {
            UsageCounter.clickCount++;
            int clickCount = UsageCounter.clickCount;
            String vipPageFrom = "app_func";
            if (clickCount >= 3) {
                vipPageFrom = "app_func3";
            } else if (clickCount >= 2) {
                vipPageFrom = "app_func2";
            }
            VipManager.openVipNewPage(
                    this,
                    vipPageFrom
            );
        } else {
            VipManager.openVipNewPage(this, fromSource);
        }
    }

    /**
     * Pads the top by the status-bar height and the bottom by the navigation-bar height, with zero
     * on the sides. The insets are returned unchanged rather than consumed.
     */
    private static WindowInsetsCompat applyWindowInsets(final View rootLayout, final View v, final WindowInsetsCompat insets) {
        Insets inset = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets navInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        rootLayout.setPadding(0, inset.top, 0, navInset.bottom);
        return insets;
    }

    /**
     * Returns quietly if continueButton is not bound yet. Two-parent mode needs both URIs and
     * single mode needs onePhotoUri, and each reselect label shows only for a filled slot.
     * Example: in two-parent mode with photo1Uri set and photo2Uri null, enable is false,
     * reselect1 is visible, reselect2 is invisible, and the button gets the unable colour and
     * background.
     */
    private void refreshContinueState() {
        if (continueButton == null) {
            return;
        }
        boolean enable = true;
        if (collagePhotoTab.isSelected()) {
            if (photo1Uri == null || photo2Uri == null) {
                enable = false;
            }
            reselect1View.setVisibility(photo1Uri != null ? View.VISIBLE : View.INVISIBLE);
            reselect2View.setVisibility(photo2Uri != null ? View.VISIBLE : View.INVISIBLE);
        } else {
            if (onePhotoUri == null) {
                enable = false;
            }
            oneReselectView.setVisibility(onePhotoUri != null ? View.VISIBLE : View.INVISIBLE);
        }
        // The selected flag, text colour and background are updated together, so the look matches
        // the flag that onContinueClicked checks.
        continueButton.setSelected(enable);
        continueButton.setTextColor(getResources().getColor(enable
                ? R.color.effect_continue_btn_txt_enable_color
                : R.color.effect_continue_btn_txt_unable_color));
        continueButton.setBackgroundResource(enable
                ? R.drawable.abc_ai_continue_btn_enable
                : R.drawable.abc_ai_continue_btn_unable);
    }

    /**
     * A fresh callback is set before each request, so the action captured by the latest tap is the
     * one launched. Both a grant and a denial open PAAIPhotoPickerActivity with that action.
     */
    private void pickPhoto(String action) {
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                launchPicker();
            }

            @Override
            public void onDenied() {
                launchPicker();
            }

            private void launchPicker() {
                Intent intent = new Intent(getApplicationContext(), PAAIPhotoPickerActivity.class);
                intent.setAction(action);
                startActivity(intent);
            }
        });
        permissionHelper.requestPermissions(this);
    }


    private void unregisterPhotoReceiver() {
        // The null check covers the case where no receiver was ever created.
        if (photoPickReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(photoPickReceiver);
        }
    }
}
