/*
 * Shows the subscription offer screen: a looping, auto-scrolling banner of before/after effect
 * images with a caption for each page, an animated continue button that starts the weekly
 * subscription purchase, and a list of describe items spaced to fit the height of a placeholder
 * view. onCreate builds the views, shows the current price text and asks VipManager to load
 * prices, refreshing the text when a subscription price arrives. The banner adapter records the
 * page on screen in currentBannerView, which onPause and onResume use to stop and restart that
 * page's shimmer. Describe-list spacing is measured after layout on every resume.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip;

import util.DensityUtil;
import util.VipLogger;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tmall.ultraviewpager.UltraViewPager;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;

public class PAVipNewActivity extends BaseActivity {
    /**
     * Page view the banner adapter last reported as primary; the adapter, onPause and onResume all
     * read it to start or stop that page's shimmer.
     */
    private View currentBannerView;
    private TextView bannerNameText;

    protected TextView newUserFreeText;
    protected TextView newUserDescText;
    protected TextView subPriceText;

    /**
     * Captions indexed by real page position, in the same order as the adapter's two image arrays;
     * all three hold 13 entries.
     */
    private final String[] bannerNames = new String[]{
            "Magic Fire",
            "Pixar-Style 3D Cartoon",
            "Ghibli-Style Studio",
            "Enhance Photo Quality",
            "Restore Old Photo",
            "Snowfall Collage",
            "Trend Japanese Anime",
            "Hot 3D Figure",
            "Art Exhibition",
            "Collage Photoshoot",
            "Remove Watermark",
            "Cool Sketch",
            "Chibi-Style 3D Cartoon"
    };


    /**
     * Runs the spacing pass through post so that it executes after layout, when the placeholder
     * and child heights are no longer zero.
     */
    private void scheduleDescribeLayout() {
        ViewGroup describeContainer = findViewById(R.id.ly_vip_describe);
        describeContainer.post(() -> {
            layoutDescribeItems(describeContainer);
        });
    }

    private void setupBanner() {
        UltraViewPager banner = findViewById(R.id.vip_banner);
        //设置方向
        banner.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        //设置适配器
        BannerPagerAdapter adapter = new BannerPagerAdapter();
        // The adapter is kept in a local so the page listener below can read its count.
        banner.setAdapter(adapter);
        //无限循环
        banner.setInfiniteLoop(true);
        //自动轮播
        banner.setAutoScroll(1700);

        bannerNameText = findViewById(R.id.banner_name);
        //监听图片改变
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            // With the infinite loop on, the position reported here can exceed the real count, so
            // it is folded back with modulo: for example, 15 % 13 = 2 shows "Ghibli-Style Studio".
            @Override
            public void onPageSelected(int position) {
                int realPosition = position % adapter.getCount();
                bannerNameText.setText(bannerNames[realPosition]);
            }
        });
    }

    /**
     * Supplies one banner page per entry in originalImageUrls, each inflated fresh, and starts the
     * shimmer on whichever page the pager marks as primary.
     */
    private class BannerPagerAdapter extends PagerAdapter {
        private final String[] originalImageUrls = new String[]{
                "file:///android_asset/effect/face_remove_passers.jpg",
                "file:///android_asset/effect/insta_pixar_ori.png",
                "file:///android_asset/effect/insta_ghibli_ori.png",
                "file:///android_asset/effect/ai_tools_enhance_ori.png",
                "file:///android_asset/effect/insta_restore_ori.png",
                "file:///android_asset/effect/square_ori3.jpg",
                "file:///android_asset/effect/insta_anime_ori.png",
                "file:///android_asset/effect/figure_3d_ori.png",
                "file:///android_asset/effect/insta_q3d_ori.png",
                "file:///android_asset/effect/square_ori5.jpg",
                "file:///android_asset/effect/insta_watermark_ori.png",
                "file:///android_asset/effect/square_ori4.jpg",
                "file:///android_asset/effect/square_ori3.jpg"

        };
        /**
         * Paired by index with originalImageUrls and bannerNames; both image arrays must keep the
         * same length, because getCount uses only the first.
         */
        private final String[] effectImageUrls = new String[]{
                "file:///android_asset/effect/square_fire1.jpg",
                "file:///android_asset/effect/insta_pixar_effect.png",
                "file:///android_asset/effect/insta_ghibli_effect.png",
                "file:///android_asset/effect/ai_tools_enhance_pre.png",
                "file:///android_asset/effect/ai_tools_restore_pre.png",
                "file:///android_asset/effect/snow_collage3.png",
                "file:///android_asset/effect/insta_anime_effect.png",
                "file:///android_asset/effect/figure_3d_pre.png",
                "file:///android_asset/effect/insta_q3d_effect.png",
                "file:///android_asset/effect/square_collage4.jpg",
                "file:///android_asset/effect/insta_q3d_ori.png",
                "file:///android_asset/effect/square_ill_sketch.jpg",
                "file:///android_asset/effect/square_toon_cute.jpg"
        };

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            return originalImageUrls.length;
        }

        /**
         * Returning POSITION_NONE makes the pager treat every page as gone whenever
         * notifyDataSetChanged is called, so all pages are destroyed and re-instantiated rather
         * than reused.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Clamps an out-of-range position to the last index so the array reads below cannot
            // throw.
            if (position >= getCount()) { //如果滑动的 position 大于最大的 count 让其等于最后一张图
                position = getCount() - 1;
            }

            View itemView = LayoutInflater.from(PAVipNewActivity.this.getApplicationContext()).inflate(R.layout.abc_vip_banner_item, container, false);
            ImageView effectImage = itemView.findViewById(R.id.icon_ori);
            // Both images come from bundled assets and skip Glide's disk cache; the application
            // context is used so loading is not tied to this activity's lifecycle.
            Glide.with(PAVipNewActivity.this.getApplicationContext()).load(effectImageUrls[position])
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(effectImage);

            ImageView oriImage = itemView.findViewById(R.id.icon_preview);
            Glide.with(PAVipNewActivity.this.getApplicationContext()).load(originalImageUrls[position])
                    .diskCacheStrategy(DiskCacheStrategy.NONE).into(oriImage);

            // addView throws if the child already has a parent, so any parent is detached first;
            // with attachToRoot false the inflated view normally has none.
            if (itemView.getParent() != null && itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }

            container.addView(itemView);
            return itemView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * The pager calls this repeatedly for the same page, so the identity check limits the
         * shimmer swap to real page changes: start it on the new page, then stop it on the
         * previous one.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                View checkedView = (View) object;

                if (checkedView != currentBannerView) {
                    //选中新条目时

                    View oldView = currentBannerView;

                    //更新
                    currentBannerView = checkedView;

                    // findViewById is assigned to PAVipAnimImageView, so icon_ori in the banner
                    // item layout is expected to be that type.
                    if (currentBannerView != null) {
                        PAVipAnimImageView currentAnim = currentBannerView.findViewById(R.id.icon_ori);
                        if (currentAnim != null) {
                            currentAnim.startShimmer();
                        }
                    }

                    if (oldView != null) {
                        //去掉上一个的播放动画
                        PAVipAnimImageView oldAnim = oldView.findViewById(R.id.icon_ori);
                        if (oldAnim != null) {
                            oldAnim.stopShimmer();
                        }
                    }
                }
            }
        }
    }

    /**
     * Binds the price texts and buttons, installs the bottom inset handling, starts the two
     * looping button animations and finally sets up the banner.
     */
    private void setupViews() {
        subPriceText = findViewById(R.id.txt_sub_price);
        newUserFreeText = findViewById(R.id.txt_new_user_free);
        newUserDescText = findViewById(R.id.txt_new_user_des);
        newUserFreeText.getPaint().setFakeBoldText(true);

        // Marks the free-trial view as selected so that it renders in its selected state from the
        // start.
        View freeTryView = findViewById(R.id.btn_free_for_new_user);
        freeTryView.setSelected(true);

        View closeView = findViewById(R.id.btn_vip_close);
        closeView.setOnClickListener(this::onCloseClick);

        View rootView = findViewById(R.id.root_view);
        // Insets are handled here only on newer releases, the same split onCreate uses when it
        // skips the status bar styling from VANILLA_ICE_CREAM onward.
        if (isAndroid15OrLater()) {
            ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_view), (v, insets) -> {
                return applyInsetPadding(rootView ,v, insets);
            });
        }

        View continueBody = findViewById(R.id.continue_content);
        View continueLoading = findViewById(R.id.continue_loading);
        View continueView = findViewById(R.id.btn_continue);
        // The loading and content views are passed along so the click can tell whether a purchase
        // is already in progress and so the purchase listener can toggle them.
        continueView.setOnClickListener((v) -> {
            onContinueClick(continueLoading, continueBody, v);
        });

        View continueLightView = findViewById(R.id.light);
        // Sweeps the highlight across the full screen width every 2 s, repeating forever.
        Animation lightShimmerAnim = new TranslateAnimation(0.0F, DensityUtil.getScreenWidth(this), 0.0F, 0.0F);
        lightShimmerAnim.setRepeatCount(Animation.INFINITE);
        lightShimmerAnim.setDuration(2000L);
        continueLightView.startAnimation(lightShimmerAnim);

        View continueArrowHeadView = findViewById(R.id.view_continue_arrow_head);
        // Nudges the arrow head from 8dp left back to its place and reverses, every 500 ms, with
        // an overshoot at each end.
        Animation headShimmerAnim = new TranslateAnimation(-DensityUtil.dpToPx(this, 8.0F), 0.0F, 0.0F, 0.0F);
        headShimmerAnim.setRepeatCount(Animation.INFINITE);
        headShimmerAnim.setRepeatMode(Animation.REVERSE);
        headShimmerAnim.setInterpolator(new OvershootInterpolator());
        headShimmerAnim.setDuration(500L);
        continueArrowHeadView.startAnimation(headShimmerAnim);

        setupBanner();
    }

    /**
     * Second spacing pass, run after the first pass may have removed an item. It recomputes the
     * gap with the current child count. If the items now fit, each item after the first gets
     * min(gap, maxIndentation) as its top margin. If they still overflow, all margins are cleared
     * and the constraints are re-anchored.
     */
    private void spaceDescribeItems(ViewGroup container, int containerHeight, int itemHeight, int maxIndentation) {
        int itemsHeight = itemHeight * container.getChildCount();
        // Remaining height split over the gaps between items: container 400 px and 4 items of 100
        // px gives 0 / 3 = 0, so the items fit with no spacing.
        int spaceHeight = (int) ((containerHeight - itemsHeight) * 1.0f / (container.getChildCount() - 1));
        //如果每两个item之间的顶边间距大于上限, 则以上限为准: 保持列表视觉对齐
        if (spaceHeight >= 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                final View child = container.getChildAt(i);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                if (i == 0) {
                    lp.topMargin = 0;
                } else {
                    lp.topMargin = Math.min(spaceHeight, maxIndentation);
                }
                child.setLayoutParams(lp);
            }
        } else {
            //撤销所有间距
            for (int i = 0; i < container.getChildCount(); i++) {
                final View child = container.getChildAt(i);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                lp.topMargin = 0;
                child.setLayoutParams(lp);
            }

            //描述列表容器位置调整
            ConstraintLayout.LayoutParams baselp = (ConstraintLayout.LayoutParams) container.getLayoutParams();
            // Frees the container from its top anchor and sets startToStart to 0, the parent id,
            // so it keeps only its other constraints. The banner caption is then pinned above the
            // container instead.
            baselp.topToTop = ConstraintLayout.LayoutParams.UNSET;
            baselp.startToStart = 0;
            container.setLayoutParams(baselp);

            //轮播名称约束调整
            ConstraintLayout.LayoutParams bannerLp = (ConstraintLayout.LayoutParams) bannerNameText.getLayoutParams();
            // Anchors the caption's bottom to the top of the container so the two cannot overlap
            // once the list overflows.
            bannerLp.bottomToTop = container.getId();
            bannerNameText.setLayoutParams(bannerLp);

            VipLogger.log("fit_test", "unset top");
        }
    }


    /**
     * Spaces the describe items evenly within the placeholder's height. This requires the
     * container to have at least one child, because the first child's height is used as the height
     * of every item.
     */
    private void layoutDescribeItems(ViewGroup container) {
        //总高度
        View containerPlaceHold = findViewById(R.id.ly_vip_describe_placeview);
        // The height is read from a separate placeholder view, not the container, so the target
        // height does not depend on the margins this method changes.
        int containerHeight = containerPlaceHold.getHeight();

        View firstChild = container.getChildAt(0);
        int itemHeight = firstChild.getHeight();
        //将item间距上限设为15dp: 保持列表视觉上的对齐
        int maxIndentation = DensityUtil.dpToPx(this.getApplicationContext(), 15.0f);

        //所有项总高度
        int itemsHeight = itemHeight * container.getChildCount();
        //剩余高度平分后的间距
        int spaceHeight = (int) ((containerHeight - itemsHeight) * 1.0f / (container.getChildCount() - 1));
        //如果每两个item之间的顶边间距大于15dp, 则以15dp为限: 保持列表视觉对齐
        if (spaceHeight >= 0) {
            // Example: placeholder 600 px, 5 items of 100 px gives (600 - 500) / 4 = 25 px; with
            // 15dp equal to 45 px at density 3, each gap after the first item becomes min(25, 45)
            // = 25.
            for (int i = 0; i < container.getChildCount(); i++) {
                final View child = container.getChildAt(i);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                if (i == 0) {
                    lp.topMargin = 0;
                } else {
                    lp.topMargin = Math.min(spaceHeight, maxIndentation);
                }
                child.setLayoutParams(lp);
            }
        } else {
            //如果item总高度超过容器高度且至少有5条, 那么移除第一条
            if (container.getChildCount() >= 5) {
                // Example: 400 px for 5 items of 100 px gives -25, so the first item is removed
                // and the posted pass then sees 4 items that fit exactly.
                container.removeViewAt(0);
            }

            //再次测量, 排除第一条item占据的高度
            container.post(() -> {
                // The captured heights are reused unchanged; only the child count differs in the
                // second pass.
                spaceDescribeItems(container, containerHeight, itemHeight, maxIndentation);
            });
        }
    }

    private void onCloseClick(View view) {
        closeActivity();
    }

    /**
     * Pads the root's bottom by the navigation bar height and returns the insets unconsumed, so
     * children still receive them.
     */
    private static WindowInsetsCompat applyInsetPadding(View rootView, View view, WindowInsetsCompat windowInsets) {
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        rootView.setPadding(0, 0, 0, insets.bottom);

        return windowInsets;
    }

    private void onContinueClick(View loadingView, View continueView, View view) {
        // The loading view's visibility doubles as the in-progress flag: PurchaseFlowListener
        // shows it when the query starts and hides it when it finishes, so repeated taps are
        // ignored meanwhile.
        if (loadingView.getVisibility() == View.VISIBLE) {
            //正在loading
            return;
        } else {
            //发起订阅购买
            VipManager.purchaseSubscription(this, "square_week_sub", "newfreetrial", new PurchaseFlowListener(this, continueView, loadingView));
        }
    }

    /**
     * Shared exit path for the close button, Back and a successful purchase; the exit animation is
     * overridden after finish, with no enter animation.
     */
    protected void closeActivity() {
        finish();
        overridePendingTransition(0, R.anim.vip_activity_close);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below VANILLA_ICE_CREAM the status bar is made transparent here; from that version
        // onward the inset listener in setupViews pads for the navigation bar instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            applyStatusBarStyle(this, Color.TRANSPARENT);
        }
        setContentView(R.layout.abc_activity_vip_new);
        setupViews();
        // Fills the price texts straight away with whatever VipManager currently returns, before
        // the load below completes.
        refreshPriceText();

        VipManager.loadPrices(getApplicationContext(), "square_week_sub", "newfreetrial", true, new VipManager.PriceCallback() {
            @Override
            public void onOneTimePriceLoaded() {
            }

            @Override
            public void onSubPriceLoaded(String productId) {
                // The price callback may arrive off the main thread, so the text refresh is posted
                // to the UI thread.
                runOnUiThread(() -> refreshPriceText());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets VipManager's pending callback when this screen is destroyed.
        VipManager.resetPendingCallback();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops only the current page's shimmer; onResume restarts it, and setPrimaryItem handles
        // later page changes.
        if (currentBannerView != null) {
            PAVipAnimImageView currentAnim = currentBannerView.findViewById(R.id.icon_ori);
            if (currentAnim != null) {
                currentAnim.stopShimmer();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新布局'描述'列表
        scheduleDescribeLayout();

        if (currentBannerView != null) {
            PAVipAnimImageView currentAnim = currentBannerView.findViewById(R.id.icon_ori);
            if (currentAnim != null) {
                currentAnim.startShimmer();
            }
        }
    }

    /**
     * Both texts follow the pattern "<prefix> <price><suffix>", with a space after the prefix and
     * none before the suffix, using the weekly subscription price.
     */
    protected void refreshPriceText() {
        newUserDescText.setText(String.format("%s %s%s", getResources().getString(R.string.vip_sub_new_user_describe), VipManager.getSubPrice(this, "square_week_sub"), getResources().getString(R.string.vip_sub_new_user_describe2)));
        subPriceText.setText(String.format("%s %s%s", getResources().getString(R.string.vip_sub_price_3_free_try), VipManager.getSubPrice(this, "square_week_sub"), getResources().getString(R.string.vip_sub_price_week)));
    }
}
