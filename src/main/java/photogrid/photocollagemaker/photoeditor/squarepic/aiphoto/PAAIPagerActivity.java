/*
 * Lets the user browse the effects of one AI effect group in a horizontal pager, pick one or two
 * photos for the effect on screen, and hand them to the processing screen. The launch intent
 * supplies the group id, effect id and source, and initBanner loads the group, fills the pager and
 * shows the photo area that fits the current effect. Tapping a photo slot opens
 * PAAIPhotoPickerActivity with an action naming that slot. The picker's local broadcast carries
 * the URI back through pickReceiver, which stores it and refreshes the continue button through
 * updateViewState. Continue either starts processing for VIP users, writing the URIs into static
 * fields of PAAIProcessActivity, or opens the VIP page.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import util.DensityUtil;
import util.PermissionHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tmall.ultraviewpager.UltraViewPager;

import ads.AdManager;

import photogrid.photocollagemaker.photoeditor.squarepic.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.VipManager;

import tracking.UsageCounter;

public class PAAIPagerActivity extends BaseActivity implements View.OnClickListener {
    private final PermissionHelper permissionHelper = new PermissionHelper();

    /**
     * Group id from the launch intent, defaulting to 0; it is passed unchanged to the processing
     * screen.
     */
    private int effectGroupId;

    /**
     * Starts as the intent's effect id, then follows the selected page, so the processing screen
     * receives the effect actually on screen.
     */
    private int effectId;

    /**
     * Null when the catalog has no category for effectGroupId; the adapter then reports zero pages
     * and no effect is shown.
     */
    private EffectGroup effectGroup;

    /**
     * Page the pager last made primary; its preview pulses while the activity is resumed and stops
     * in onPause.
     */
    private View currentPreview;

    /**
     * Created in onCreate before the layout is set, and unregistered in onDestroy.
     */
    private BroadcastReceiver pickReceiver;

    /**
     * photoUri1 and photoUri2 fill the two-photo slots and onePhotoUri fills the single slot; null
     * means the slot is empty.
     */
    private Uri photoUri1;
    private Uri photoUri2;
    private Uri onePhotoUri;
    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView onePhotoView;
    private TextView reselectOneText;
    private TextView reselectText1;
    private TextView reselectText2;
    private TextView choosePhotoText;
    private TextView chooseTwoPhotoText;
    private View photoContainer;
    private TextView continueButton;
    private View collageTab;
    private View coupleTab;

    /**
     * Optional "key_from" extra; when non-empty it names the VIP page source instead of the
     * counted names in openVipPage.
     */
    private String fromSource;

    /**
     * Enables continue only when the visible mode has all its photos: both slots in two-photo
     * mode, the single slot otherwise. The button's selected flag is what onContinue checks, and a
     * reselect label shows only over a filled slot.
     */
    private void updateViewState() {
        // Returns before the views are bound in onCreate, so an early call leaves nothing
        // half-updated.
        if (continueButton == null) {
            return;
        }

        // The mode is read from the collage tab's selected flag, which selectTab sets.
        final boolean isDouble = collageTab.isSelected();

        boolean canContinue = true;
        if (isDouble) {
            if (photoUri1 == null || photoUri2 == null) {
                canContinue = false;
            }
            reselectText1.setVisibility(photoUri1 != null ? View.VISIBLE : View.INVISIBLE);
            reselectText2.setVisibility(photoUri2 != null ? View.VISIBLE : View.INVISIBLE);
        } else {
            if (onePhotoUri == null) {
                canContinue = false;
            }
            reselectOneText.setVisibility(onePhotoUri != null ? View.VISIBLE : View.INVISIBLE);
        }

        continueButton.setSelected(canContinue);
        if (canContinue) {
            continueButton.setTextColor(getResources().getColor(R.color.effect_continue_btn_txt_enable_color));
            continueButton.setBackgroundResource(R.drawable.abc_ai_continue_btn_enable);
        } else {
            continueButton.setBackgroundResource(R.drawable.abc_ai_continue_btn_unable);
            continueButton.setTextColor(getResources().getColor(R.color.effect_continue_btn_txt_unable_color));
        }
    }

    /**
     * Empties all three slots, images and URIs, so photos picked for one kind of effect never
     * enable continue for another; callers run updateViewState afterwards.
     */
    private void clearPreviews() {
        photoView1.setImageBitmap(null);
        photoView2.setImageBitmap(null);
        onePhotoView.setImageBitmap(null);

        photoUri1 = null;
        photoUri2 = null;
        onePhotoUri = null;
    }

    /**
     * The action names the slot being filled; the picker broadcasts it back so the receiver knows
     * which URI field to set.
     */
    private void pickPhoto(final String action) {
        permissionHelper.setCallback(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // The picker opens whether permissions are granted or denied.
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

    /**
     * Switches the photo area to match the effect. An EffectItemWithResId with a one-photo prompt
     * shows the two-photo container; one without shows the two-photo hint; any other effect
     * shows the single-photo hint. Each branch returns early if its layout is already visible, so
     * swiping between effects of the same kind keeps the picked photos.
     */
    private void showEffect(AiEffect effect) {
        if (effect instanceof EffectItemWithResId) {
            if (effect.getPromptResId() != 0) { // show two photo tab
                if (photoContainer.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Clearing before the switch stops URIs from the previous mode counting toward the
                // new one.
                clearPreviews();

                photoContainer.setVisibility(View.VISIBLE);
                choosePhotoText.setVisibility(View.INVISIBLE);
                chooseTwoPhotoText.setVisibility(View.INVISIBLE);
                // Both two-photo branches select the collage tab, whose slots selectTab shows; the
                // single-photo branch below selects the couple tab.
                selectTab(true);
                updateViewState();
            } else {
                if (chooseTwoPhotoText.getVisibility() == View.VISIBLE) {
                    return;
                }
                clearPreviews();

                photoContainer.setVisibility(View.INVISIBLE);
                choosePhotoText.setVisibility(View.INVISIBLE);
                chooseTwoPhotoText.setVisibility(View.VISIBLE);
                selectTab(true);
                updateViewState();
            }
        } else {
            // Example: swiping between two single-photo effects returns here, so onePhotoUri and
            // its preview stay.
            if (choosePhotoText.getVisibility() == View.VISIBLE) {
                return;
            }
            clearPreviews();

            photoContainer.setVisibility(View.INVISIBLE);
            choosePhotoText.setVisibility(View.VISIBLE);
            chooseTwoPhotoText.setVisibility(View.INVISIBLE);
            selectTab(false);
            updateViewState();
        }
    }

    /**
     * Only unregisters when onCreate got far enough to create the receiver.
     */
    private void unregisterPickReceiver() {
        if (pickReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext())
                    .unregisterReceiver(pickReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterPickReceiver();
    }

    /**
     * Returns early when the requested tab is already selected. Otherwise it marks exactly one tab
     * selected and shows the slot containers for that mode, hiding the others as INVISIBLE so the
     * layout keeps their space. URIs of the hidden mode are kept, so switching back shows them
     * again.
     */
    private void selectTab(boolean isDouble) {
        if (isDouble && collageTab.isSelected()) {
            return;
        }
        if (!isDouble && coupleTab.isSelected()) {
            return;
        }

        collageTab.setSelected(isDouble);
        coupleTab.setSelected(!isDouble);
        ((View)photoView1.getParent()).setVisibility(isDouble ? View.VISIBLE : View.INVISIBLE);
        ((View)photoView2.getParent()).setVisibility(isDouble ? View.VISIBLE : View.INVISIBLE);
        ((View)onePhotoView.getParent()).setVisibility(!isDouble ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The button's selected flag, set by updateViewState, stands for all photos being picked;
     * without it a toast asks for a photo.
     */
    private void onContinue() {
        if (!continueButton.isSelected()) {
            Toast.makeText(this, photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_no_pick_photo_tip, Toast.LENGTH_SHORT).show();
        } else {
            // VIP users go straight to processing; everyone else is sent to the VIP page.
            if (VipManager.isVip()) {
                startProcess();
            } else {
                openVipPage();
            }
        }
    }

    /**
     * Card width as a fraction of the screen width; on a 1080 px screen each card is 675 px. It is
     * also used to centre the cards with side padding.
     */
    private final float bannerWidthRatio = 0.625f;

    private void registerPickReceiver() {
        // Each action fills one slot. updateViewState runs before the Glide load, so the button
        // state does not wait for the image to decode.
        pickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                String action = intent.getAction();
                if ("ai.pick.photo".equals(action)) {
                    onePhotoUri = intent.getParcelableExtra("key_photo_uri");
                    if (onePhotoUri != null) {
                        updateViewState();
                        // DiskCacheStrategy.NONE keeps the picked image out of Glide's disk cache.
                        Glide.with(context)
                                .load(onePhotoUri)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(onePhotoView);
                    }
                } else if ("ai.pick.photo1".equals(action)) {
                    photoUri1 = intent.getParcelableExtra("key_photo_uri");
                    if (photoUri1 != null) {
                        updateViewState();
                        Glide.with(context)
                                .load(photoUri1)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(photoView1);
                    }
                } else if ("ai.pick.photo2".equals(action)) {
                    photoUri2 = intent.getParcelableExtra("key_photo_uri");
                    if (photoUri2 != null) {
                        updateViewState();
                        Glide.with(context)
                                .load(photoUri2)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .into(photoView2);
                    }
                }
            }
        };
        // The filter accepts exactly the three actions onClick passes to pickPhoto.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ai.pick.photo");
        intentFilter.addAction("ai.pick.photo1");
        intentFilter.addAction("ai.pick.photo2");
        LocalBroadcastManager.getInstance(getApplicationContext())
                .registerReceiver(pickReceiver, intentFilter);
    }

    /**
     * Photos travel through static fields of PAAIProcessActivity rather than intent extras. The
     * fields of the unused mode are set to null so URIs from an earlier run are not picked up.
     */
    private void startProcess() {
        PAAIProcessActivity.dualImageMode = collageTab.isSelected();
        if (PAAIProcessActivity.dualImageMode) {
            PAAIProcessActivity.firstImageUri = photoUri1;
            PAAIProcessActivity.secondImageUri = photoUri2;
            PAAIProcessActivity.imageUri = null;
        } else {
            PAAIProcessActivity.imageUri = onePhotoUri;
            PAAIProcessActivity.firstImageUri = null;
            PAAIProcessActivity.secondImageUri = null;
        }

        Intent intent = new Intent(this, PAAIProcessActivity.class);
        // Only the group and effect ids go into the intent.
        intent.putExtra("key_effect_group_id", effectGroupId);
        intent.putExtra("key_effect_id", effectId);
        startActivity(intent);
    }

    /**
     * With no source, it increments the shared UsageCounter.clickCount and picks the name from it.
     * Starting from 0, the first call gives count 1, "app_func"; the second gives "app_func2"; the
     * third and later give "app_func3".
     */
    private void openVipPage() {
        if (!TextUtils.isEmpty(fromSource)) {
            VipManager.openVipNewPage(this, fromSource);
        } else {
            int count = UsageCounter.clickCount + 1;
            UsageCounter.clickCount = count;
            VipManager.openVipNewPage(this, count >= 3 ? "app_func3" : (count >= 2 ? "app_func2" : "app_func"));
        }
    }

    /**
     * Reads the launch extras, loads the effect group and builds the pager, then shows the
     * starting effect. It then styles the indicator, sets the side padding so cards sit centred
     * with neighbours peeking in, and listens for page changes.
     */
    private void initBanner() {
        Intent launchIntent = getIntent();
        effectGroupId = launchIntent.getIntExtra("key_effect_group_id", 0);
        effectId = launchIntent.getIntExtra("key_effect_id", 0);
        fromSource = launchIntent.getStringExtra("key_from");

        // loadCategories must run before findCategory, or the lookup has nothing to search.
        EffectCatalog catalog = new EffectCatalog();
        catalog.loadCategories(effectGroupId);
        effectGroup = catalog.findCategory(effectGroupId);

        final UltraViewPager pager = findViewById(R.id.preview_banner);
        pager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return effectGroup != null ? effectGroup.getEffectCount() : 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = createItemView(container, position);
                container.addView(v);
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (object instanceof View) {
                    container.removeView((View)object);
                }
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page whenever the data set changes,
                // instead of keeping old views.
                return PagerAdapter.POSITION_NONE;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                if (object instanceof View) {
                    View newCurr = (View) object;
                    if (newCurr != currentPreview) {
                        View old = currentPreview;
                        currentPreview = newCurr;

                        if (currentPreview != null) {
                            PAAnimImageView pulseView = currentPreview.findViewById(R.id.icon_effect_preview);
                            if (pulseView != null) {
                                pulseView.startPulse();
                            }
                        }
                        if (old != null) {
                            PAAnimImageView pulseView = old.findViewById(R.id.icon_effect_preview);
                            if (pulseView != null) {
                                pulseView.stopPulse();
                            }
                        }
                    }
                }
            }

            private View createItemView(ViewGroup container, int position) {
                // Clamps a position past the end to the last page before indexing the group.
                if (position >= getCount()) {
                    position = getCount() - 1;
                }

                AiEffect effect = effectGroup.getEffectAt(position);
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                View itemView = inflater.inflate(R.layout.abc_ai_pager_banner_item, container, false);
                View cardView = itemView.findViewById(R.id.iv_card_view);
                ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                // Card width is the screen width times bannerWidthRatio, set per page on the
                // inflated card view.
                layoutParams.width = (int) (DensityUtil.getScreenWidth(getApplicationContext()) * bannerWidthRatio);
                cardView.setLayoutParams(layoutParams);

                if (effect != null) {
                    ImageView oriView = itemView.findViewById(R.id.icon_effect_ori);
                    Glide.with(getApplicationContext())
                            .load(effect.getOriginalUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(oriView);

                    ImageView previewView = itemView.findViewById(R.id.icon_effect_preview);
                    Glide.with(getApplicationContext())
                            .load(effect.getPreviewUrl())
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(previewView);

                    TextView textView = itemView.findViewById(R.id.name_effect);
                    // A null name hides the label with INVISIBLE, so the card keeps its height.
                    if (effect.getName() == null) {
                        textView.setVisibility(View.INVISIBLE);
                    } else {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(effect.getName());
                    }
                }

                // The view was inflated with attachToRoot false; any parent is removed here so
                // instantiateItem's addView does not fail.
                if (itemView.getParent() != null && itemView.getParent() instanceof ViewGroup) {
                    ((ViewGroup)itemView.getParent()).removeView(itemView);
                }
                return itemView;
            }
        });

        // Without a group, the title is not set and no effect is shown; the pager just has no
        // pages.
        if (effectGroup != null) {
            // Logs an analytics event named by the group key, with no parameters.
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent(effectGroup.getGroupKey(), null);

            TextView topView = findViewById(R.id.txt_top_name);
            topView.setText(effectGroup.getGroupName());

            // An unknown effect id gives an index outside the range and falls back to the first
            // page; for example -1 becomes 0.
            int idx = effectGroup.indexOfEffectId(effectId);
            if (idx < 0 || idx >= effectGroup.getEffectCount()) {
                idx = 0;
            }
            // The page listener is attached later, so this first selection does not reach
            // onPageSelected; showEffect is called directly instead.
            pager.setCurrentItem(idx);
            AiEffect effect = effectGroup.getEffectAt(idx);
            // effectId takes the shown page's id, so an unknown id from the intent is never passed
            // on.
            effectId = effect.getEffectId();
            showEffect(effect);
        }

        pager.initIndicator();
        pager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(getResources().getColor(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.color.main_color_red))
                .setNormalColor(Color.WHITE)
                .setRadius(DensityUtil.dpToPx(this, 3.0f))
                .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        pager.getIndicator().build();

        // Side padding is half of the width left after the card and both margins. Example: screen
        // 1080, card 675, margin 30 gives (1080 − 675 − 60) × 0.5 = 172 px on each side.
        float w = DensityUtil.getScreenWidth(this) * bannerWidthRatio;
        float margin = getResources().getDimension(R.dimen.effect_preview_banner_margin);
        int side = (int) ((DensityUtil.getScreenWidth(this) - w - 2f * margin) * 0.5f);
        pager.getViewPager().setPadding(side, 0, side, 0);
        // With clipping off, neighbouring cards are drawn inside the padding.
        pager.getViewPager().setClipToPadding(false);
        pager.setHGap(3);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (effectGroup != null) {
                    AiEffect effect = effectGroup.getEffectAt(position);
                    if (effect != null) {
                        effectId = effect.getEffectId();
                        showEffect(effect);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pads the root by the status bar height at the top and the navigation bar height at the
     * bottom, and returns the insets unconsumed.
     */
    private static WindowInsetsCompat applyInsets(
            View root,
            View v,
            WindowInsetsCompat insets) {
        Insets statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        Insets navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        root.setPadding(0, statusBars.top, 0, navigationBars.bottom);
        return insets;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.getInstance().register(this);

        // The receiver is registered before the layout exists; updateViewState's null check covers
        // that window.
        registerPickReceiver();

        setContentView(R.layout.abc_ai_activity_pager);

        // Inset padding is applied only when isAndroid15OrLater() returns true.
        if (isAndroid15OrLater()) {
            final View root = findViewById(R.id.root);
            ViewCompat.setOnApplyWindowInsetsListener(root, (v, insets) -> applyInsets(root, v, insets));
        }

        choosePhotoText = findViewById(R.id.txt_choose_photo);
        chooseTwoPhotoText = findViewById(R.id.txt_choose_two_photo);
        photoContainer = findViewById(R.id.txt_container);
        collageTab = findViewById(R.id.txt_collage_photo);
        coupleTab = findViewById(R.id.txt_couple_photo);

        onePhotoView = findViewById(R.id.btn_add_one_photo);
        photoView1 = findViewById(R.id.btn_add_photo1);
        photoView2 = findViewById(R.id.btn_add_photo2);
        reselectOneText = findViewById(R.id.btn_reselect_one_photo);
        reselectText1 = findViewById(R.id.btn_reselect1);
        reselectText2 = findViewById(R.id.btn_reselect2);
        continueButton = findViewById(R.id.btn_continue);
        // Continue starts with the disabled look until photos are picked.
        continueButton.setBackgroundResource(R.drawable.abc_ai_continue_btn_unable);
        continueButton.setTextColor(getResources().getColor(R.color.effect_continue_btn_txt_unable_color));

        // All views must be bound first, because initBanner calls showEffect, which uses them.
        initBanner();

        findViewById(R.id.btn_back).setOnClickListener(this);
        onePhotoView.setOnClickListener(this);
        photoView1.setOnClickListener(this);
        photoView2.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        collageTab.setOnClickListener(this);
        coupleTab.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the result so the callback set in pickPhoto gets its answer.
        permissionHelper.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the current preview's pulse while the screen is not visible; onResume restarts it.
        if (currentPreview != null) {
            PAAnimImageView pulseView = currentPreview.findViewById(R.id.icon_effect_preview);
            if (pulseView != null) {
                pulseView.stopPulse();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentPreview != null) {
            PAAnimImageView pulseView = currentPreview.findViewById(R.id.icon_effect_preview);
            if (pulseView != null) {
                pulseView.startPulse();
            }
        }

        // Checked on every resume, so the label changes after returning from a VIP purchase.
        if (VipManager.isVip() && continueButton != null) {
            continueButton.setText(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.string.effect_apply_now);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back ad is requested after the activity has started finishing.
        AdManager.getInstance().showBackAd(this);
    }

    /**
     * Slot taps open the picker for their slot. Tab taps switch the mode without clearing photos,
     * then refresh the continue button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            onBackPressed();
        } else if (id == R.id.btn_add_one_photo) {
            pickPhoto("ai.pick.photo");
        } else if (id == R.id.btn_add_photo1) {
            pickPhoto("ai.pick.photo1");
        } else if (id == R.id.btn_add_photo2) {
            pickPhoto("ai.pick.photo2");
        } else if (id == R.id.btn_continue) {
            onContinue();
        } else if (id == R.id.txt_collage_photo) {
            selectTab(true);
            updateViewState();
        } else if (id == R.id.txt_couple_photo) {
            selectTab(false);
            updateViewState();
        }
    }
}
