/*
 * Share screen for a finished image that also lists AI effects below the preview and hosts a
 * banner ad. onCreate binds buttons and caches views, decodes the image from the
 * key_share_file_path extra, then fills effectGroupContainer with one horizontal list per
 * EffectGroup plus a baby-generator banner. That order matters, because buildEffectGroups uses the
 * container found in setupButtons. Tapping an effect opens PAAIPagerActivity with the group and
 * effect ids, the banner opens PAAIBabyGeneratorPagerActivity, and share buttons save the preview
 * and pass a FileProvider Uri to ShareHelper. Window insets are stored in bottomInset and
 * reapplied in onResume, and Back first closes the full-screen preview.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.ui;

import util.DensityUtil;
import util.ImageSaver;

import ads.AdManager;

import share.ShareHelper;

import app.rate.RateHelper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.R;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.PAAIBabyGeneratorPagerActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.PAAIPagerActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.AiEffect;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.EffectGroup;
import photogrid.photocollagemaker.photoeditor.squarepic.aiphoto.EffectCatalog;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.imageview.PAImageView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;

/**
 * AI 分享界面：预览 + 多平台分享按钮 + 回首页/回编辑
 */
public class PAShareEffectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Decoded once in loadPreview and used by both preview views and every share action; null if
     * the extra is missing or the file can't be decoded.
     */
    private Bitmap previewBitmap;
    /**
     * Holds the banner; whether it is VISIBLE decides which view receives the bottom inset
     * padding.
     */
    private ViewGroup adViewContainer;
    /**
     * Kept as a field so onBackPressed, showTouchPreview and hideTouchPreview all reach the same
     * overlay; it is assigned only after the bitmap decodes, so it stays null if loadPreview
     * finished the screen early.
     */
    private View touchPreviewContainer;
    /**
     * Looked up in setupButtons and filled in buildEffectGroups, so setupButtons has to run first.
     */
    private LinearLayout effectGroupContainer;
    /**
     * Bottom navigation-bar inset in pixels; stays 0 until an insets pass reaches applyInsets.
     */
    private int bottomInset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置系统导航栏颜色为主题黑色
        setNavBarColor(mainBlackColor);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.abc_activity_share_effect);

        setupButtons();
        loadPreview();
        // Runs even after loadPreview has called finish(), because finish() does not stop the rest
        // of onCreate.
        buildEffectGroups();

        new Handler().postDelayed(this::showRateDialog, 500);
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("enter_share", null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().showBanner(adViewContainer);
        // Reapplies padding on every resume using the last stored inset, which is still 0 if no
        // insets pass has run yet.
        updateBottomPadding();
    }

    @Override
    public void onBackPressed() {
        // While the full-screen preview is showing, Back only fades it out, and a second Back
        // leaves the screen.
        if (touchPreviewContainer != null && touchPreviewContainer.getVisibility() == View.VISIBLE) {
            hideTouchPreview();
        } else {
            super.onBackPressed();
        }
    }
    
    /** 加载预览图 */
    private void loadPreview() {
        String filePath = getIntent().getStringExtra("key_share_file_path");
        if (filePath != null) {
            previewBitmap = BitmapFactory.decodeFile(filePath);
        }

        // A null result covers both a missing extra and a file that BitmapFactory could not
        // decode.
        if (previewBitmap == null || previewBitmap.isRecycled()) {
            Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        
        final ImageView previewImage = findViewById(R.id.share_preview);
        touchPreviewContainer = findViewById(R.id.share_touch_preview_container);
        final PAImageView touchPreview = findViewById(R.id.share_touch_preview);
        
        // If either view is missing from the layout, the preview gets no listeners or images but
        // the screen stays open.
        if (previewImage != null && touchPreview != null) {
            previewImage.setOnClickListener(v -> showTouchPreview(touchPreview, v));
            touchPreview.setOnSPImageViewGestureListener(new PAImageView.OnSPImageViewGestureListener() {
                @Override
                public void onTap(PAImageView view, MotionEvent e) {
                    hideTouchPreview();
                }
            });
            findViewById(R.id.btn_preview_close).setOnClickListener(this::onPreviewClosed);

            touchPreview.setBitmap(previewBitmap);
            previewImage.setImageBitmap(previewBitmap);
            int previewWidth = previewBitmap.getWidth();
            int previewHeight = previewBitmap.getHeight();
            // Only landscape images shrink the preview: a 1200×800 bitmap gives 130 × 800/1200 ≈
            // 86.7 dp, which DensityUtil turns into pixels, while square and portrait images keep
            // the layout's height.
            if (previewHeight < previewWidth) {
                ViewGroup.LayoutParams lp = previewImage.getLayoutParams();
                lp.height = DensityUtil.dpToPx(this, 130 * (previewHeight * 1.0f / previewWidth));
                previewImage.setLayoutParams(lp);
            }
        }
    }

    private void buildEffectGroups() {
        final EffectCatalog catalog = new EffectCatalog();
        // unlockPremium runs before getGroups, so the groups listed reflect the catalog after that
        // call.
        catalog.unlockPremium();
        List<EffectGroup> effectGroups = catalog.getGroups();
        for (EffectGroup group : effectGroups) {
            // The container is passed so the row gets matching layout params, but attachToRoot is
            // false, so the row is added explicitly on the next line.
            View child = LayoutInflater.from(this).inflate(R.layout.abc_ai_home_group_item, effectGroupContainer, false);
            effectGroupContainer.addView(child);
            TextView groupName = child.findViewById(R.id.name_effect_group);
            groupName.setText(group.getGroupName());

            final EffectGroupAdapter groupAdapter = new EffectGroupAdapter(group);
            // The lambda captures its own group, so one click yields both the group id and the
            // effect id.
            groupAdapter.setClickListener(effect -> onEffectClicked(group, effect));
            RecyclerView listEffect = child.findViewById(R.id.list_effect);
            // Each horizontal list has nested scrolling turned off, so it does not pass its
            // scrolls to a nested-scrolling parent.
            listEffect.setNestedScrollingEnabled(false);
            listEffect.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            listEffect.setAdapter(groupAdapter);
        }

        View babyGeneratorChild = LayoutInflater.from(this).inflate(R.layout.abc_ai_home_group_baby_generator_item, effectGroupContainer, false);
        // 插入到倒数第二个子视图的位置
        effectGroupContainer.addView(babyGeneratorChild, effectGroupContainer.getChildCount() - 2);
        ImageView btn = babyGeneratorChild.findViewById(R.id.btn_baby_generator);
        btn.setOnClickListener(this);
        // Glide loads the banner from the APK assets with disk caching off.
        Glide.with(getApplicationContext()).load("file:///android_asset/effect/abc_effect_tools_banner_baby.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(btn);
    }

    /** 绑定按钮点击事件 */
    private void setupButtons() {
        findViewById(R.id.iv_share_back).setOnClickListener(this);
        findViewById(R.id.tv_share_home).setOnClickListener(this);
        findViewById(R.id.ll_share_more).setOnClickListener(this);
        findViewById(R.id.ll_share_instagram).setOnClickListener(this);
        findViewById(R.id.ll_share_facebook).setOnClickListener(this);
        findViewById(R.id.ll_share_twitter).setOnClickListener(this);

        effectGroupContainer = findViewById(R.id.effect_group_container);
        adViewContainer = findViewById(R.id.ad_view_container);

        if (isAndroid15OrLater()) {
            View topBar = findViewById(R.id.top_bar);
            // The listener is set only when isAndroid15OrLater() reports true, so on other
            // versions bottomInset stays 0 and updateBottomPadding does nothing.
            ViewCompat.setOnApplyWindowInsetsListener(topBar, (v, windowInsets) -> applyInsets(topBar, v, windowInsets));
        }
    }
    
    // ========== 触摸预览 ==========
    
    private void showTouchPreview(PAImageView imageView, View triggerView) {
        imageView.setScaleType(PAImageView.ScaleType.ScaleMode.CENTER_INSIDE);
        touchPreviewContainer.setVisibility(View.VISIBLE);
        
        touchPreviewContainer.setAlpha(0f);
        touchPreviewContainer.animate().cancel();
        // setListener(null) removes the hide listener that hideTouchPreview left on the view's
        // animator; that listener stays attached between animations, so without this the fade-in
        // would end by making the overlay INVISIBLE.
        touchPreviewContainer.animate()
                .alpha(1f)
                .setDuration(200)
                .setListener(null)
                .start();
    }

    /**
     * Adapts hideTouchPreview to the OnClickListener shape so it can be passed as a method
     * reference.
     */
    private void onPreviewClosed(View v) {
        hideTouchPreview();
    }

    private void onEffectClicked(EffectGroup group, AiEffect effect) {
        // Only the two ids go to the next screen, not the effect object.
        openEffect(group.getGroupId(), effect.getEffectId());
    }

    private WindowInsetsCompat applyInsets(View topBar, View v, WindowInsetsCompat windowInsets) {
        Insets statusInsets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
        // Top bar padding follows the status bar height, and its other three sides are reset to 0.
        topBar.setPadding(0, statusInsets.top, 0, 0);
        // Saves the bottom inset of the type from navigationBars() so onResume can reapply it without
        // waiting for a new insets pass.
        bottomInset = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        // Applies the new inset at once; onResume applies the stored value again later.
        updateBottomPadding();
        // The insets are returned unconsumed, so other views still receive them.
        return windowInsets;
    }

    private void updateBottomPadding() {
        if (isAndroid15OrLater()) {
            // Only one of the two views is changed per call; the other keeps whatever padding it
            // already had.
            if (adViewContainer.getVisibility() == View.VISIBLE) {
                // A visible banner takes the inset as its bottom padding, plus 1 dp on top.
                adViewContainer.setPadding(0, DensityUtil.dpToPx(getApplicationContext(), 1), 0, bottomInset);
            } else {
                int paddingPx = DensityUtil.dpToPx(getApplicationContext(), 16);
                // With no visible banner, the effect list gets the inset plus 16 dp; for example,
                // a 48 px inset with 16 dp worth 32 px gives 80 px.
                effectGroupContainer.setPadding(0, 0, 0, bottomInset + paddingPx);
            }
        }
    }

    private void hideTouchPreview() {
        // Fades to transparent over 200 ms and then hides the overlay; the end callback also runs
        // if this fade is cancelled.
        touchPreviewContainer.animate()
                .alpha(0f)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        touchPreviewContainer.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }
    
    private void showRateDialog() {
        // RateHelper decides inside this call whether a dialog actually appears.
        RateHelper.checkAndShowRateDialog(this);
    }
    
    // ========== 分享逻辑 ==========

    /** 保存预览图并返回 content:// Uri */
    private Uri buildShareUri() {
        try {
            if (previewBitmap != null && !previewBitmap.isRecycled()) {
                // Every call saves the bitmap again under the app name plus ".jpg"; the authority
                // packageName + ".fileprovider" must match a manifest FileProvider, or
                // getUriForFile throws and the method returns null.
                String path = ImageSaver.save(getApplicationContext(), getResources().getString(R.string.app_name) + ".jpg", previewBitmap);
                if (path != null) {
                    File sourceFile = new File(path);
                    return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", sourceFile);
                }
            }
        } catch (Exception ignored) {
        }
        // Returned when the bitmap is gone, the save gave no path, or any step threw; onClick
        // passes this null on to ShareHelper.
        return null;
    }

    /**
     * Binds one EffectGroup's effects into a horizontal list, showing each effect's name and icon
     * and reporting a tapped effect through OnEffectClickListener.
     */
    private static class EffectGroupAdapter extends RecyclerView.Adapter<EffectGroupAdapter.EffectViewHolder> {
        private final EffectGroup group;
        private final List<AiEffect> items;
        /**
         * Taken from the first parent in onCreateViewHolder and reused for Glide in bindEffect,
         * which RecyclerView only calls after a holder has been created.
         */
        private Context context;
        private OnEffectClickListener clickListener;

        public interface OnEffectClickListener {
            void onEffectClick(AiEffect effect);
        }

        public EffectGroupAdapter(EffectGroup group) {
            this.group = group;
            // A null effect list is allowed: getItemCount then reports 0, so nothing is ever
            // bound.
            this.items = group.getEffects();
        }

        @NonNull
        @Override
        public EffectViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            if (context == null) {
                context = viewGroup.getContext();
            }
            return new EffectViewHolder(LayoutInflater.from(context).inflate(R.layout.abc_ai_home_list_item, viewGroup, false));
        }
        public void setClickListener(OnEffectClickListener listener) {
            this.clickListener = listener;
        }

        @Override
        public int getItemCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public void onBindViewHolder(@NonNull EffectViewHolder holder, int position) {
            bindEffect(holder, position);
        }

        public void bindEffect(EffectViewHolder holder, int position) {
            final AiEffect effect = items.get(position);

            // Visibility is set in both branches because a recycled holder may still carry an
            // earlier item's state; INVISIBLE keeps the label's space in the layout.
            if (effect.getName() == null) {
                holder.nameView.setVisibility(View.INVISIBLE);
            } else {
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(effect.getName());
            }

            // This one group uses bundled asset icons by position, and only positions 0 to 4 get
            // one. Other positions keep whatever image the recycled view showed before. All other
            // groups load the icon from the effect's preview URL.
            if (group.getGroupId() == 267386880) {
                if (position == 0) {
                    Glide.with(context).load("file:///android_asset/effect/abc_square_effect_ic_enhance.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconView);
                } else if (position == 1) {
                    Glide.with(context).load("file:///android_asset/effect/abc_square_effect_ic_restore.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconView);
                } else if (position == 2) {
                    Glide.with(context).load("file:///android_asset/effect/abc_square_effect_ic_water.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconView);
                } else if (position == 3) {
                    Glide.with(context).load("file:///android_asset/effect/abc_square_effect_ic_remove.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconView);
                } else if (position == 4) {
                    Glide.with(context).load("file:///android_asset/effect/abc_square_effect_ic_muscle.jpg").diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconView);
                }
            } else {
                // Icons come from getPreviewUrl with disk caching off, so they are fetched again
                // whenever Glide has no copy in memory.
                Glide.with(context).load(effect.getPreviewUrl()).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.iconView);
            }
        }

        /**
         * Being an inner class, the holder reads the adapter's items and clickListener directly.
         */
        class EffectViewHolder extends RecyclerView.ViewHolder {
            private final TextView nameView;
            private final ImageView iconView;

            public EffectViewHolder(@NonNull View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.name_effect);
                iconView = itemView.findViewById(R.id.icon_effect);
                // One listener is attached per holder when it is created, and it looks up the item
                // only at tap time, so it stays correct after the view is rebound to another
                // position.
                itemView.setOnClickListener(this::onItemClick);
            }

            private void onItemClick(View v) {
                // Reads the item at the holder's current position, if it has one. The click
                // listener must be set before any tap, or this line throws.
                if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                    clickListener.onEffectClick(items.get(getAdapterPosition()));
                }
            }
        }

    }

    // ========== AI Effect ==========

    private void openEffect(int groupId, int effectId) {
        Intent intent = new Intent(this, PAAIPagerActivity.class);
        // The receiving screen reads these three extras by key, and key_from records that the
        // launch came from this share screen.
        intent.putExtra("key_effect_group_id", groupId);
        intent.putExtra("key_effect_id", effectId);
        intent.putExtra("key_from", "app_share");
        startActivity(intent);
        // Both effect launches and the baby generator log the same share_aiclk event.
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("share_aiclk", null);
    }

    // ========== Baby Generator ==========

    private void openBabyGenerator() {
        Intent intent = new Intent(this, PAAIBabyGeneratorPagerActivity.class);
        intent.putExtra("key_from", "app_share");
        startActivity(intent);
        FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("share_aiclk", null);
    }

    // ========== 事件 ==========
    
    @Override
    public void onClick(View v) {
        // Each branch matches one id registered with this listener in setupButtons or
        // buildEffectGroups; other ids do nothing.
        int id = v.getId();
        if (id == R.id.iv_share_back) {
            // onBackPressed is overridden in this class, so the back icon also closes the
            // full-screen preview first if it is showing.
            onBackPressed();
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("share_clk_bk", null);
        } else if (id == R.id.tv_share_home) {
            Intent intent = new Intent(this, PAHomeActivity.class);
            // CLEAR_TOP closes any activities above an existing home instance in the task, and
            // finish() then removes this screen too.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("enter_from", "share");
            startActivity(intent);
            finish();
            FirebaseAnalytics.getInstance(getApplicationContext()).logEvent("share_clk_hm", null);
        } else if (id == R.id.ll_share_instagram) {
            // Each share click saves a fresh copy, and ShareHelper gets a null Uri if saving
            // failed.
            ShareHelper.shareToInstagram(this, buildShareUri());
        } else if (id == R.id.ll_share_facebook) {
            ShareHelper.shareToFacebook(this, buildShareUri());
        } else if (id == R.id.ll_share_twitter) {
            ShareHelper.shareToTwitter(this, buildShareUri());
        } else if (id == R.id.ll_share_more) {
            ShareHelper.shareToMore(this, buildShareUri());
        } else if (id == R.id.btn_baby_generator) {
            openBabyGenerator();
        }
    }

}
