/*
 * Shows the device's photos by album in a four-column grid and passes the one photo the user taps
 * to a subclass through onMediaChosen. onCreate builds the views, checks photo permission to set
 * the access tip, and starts a worker thread that queries albums and posts them back to the UI
 * thread. The album list slides down over the grid, and picking an album swaps the grid adapter.
 * On Android 15 or later, the insets listener and onResume share bottomInset through
 * updateContentPadding, which places the navigation-bar inset on the banner container or on the
 * lists.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libselector.ui.activity;

import util.DensityUtil;
import util.PermissionHelper;

import a3.BucketListAdapter;
import a3.MediaGridAdapter;

import Y2.AlbumItem;

import b3.MediaLoader;

import com.bumptech.glide.Glide;

import ads.AdManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMedia;

public abstract class PAAbsSingleImagePickerActivity extends BaseActivity implements View.OnClickListener, MediaGridAdapter.OnMediaClickListener, BucketListAdapter.OnBucketClickListener {
    private RecyclerView mediaListView;
    private RecyclerView bucketListView;
    private View loadingView;
    private AVLoadingIndicatorView loadingIndicator;
    private TextView titleView;
    private MediaGridAdapter mediaAdapter;
    private BucketListAdapter bucketAdapter;
    private View accessLimitTip;
    private View manageButton;
    private TextView limitTipText;
    /**
     * One helper serves the first permission check, the manage-access button and the re-check
     * after a permission result.
     */
    private final PermissionHelper permissionHelper = new PermissionHelper();
    private ViewGroup adContainer;

    /**
     * The navigation bar's bottom inset in pixels, written only by the insets listener; until that
     * runs it stays 0, so earlier padding has no bar offset.
     */
    private int bottomInset = 0;

    /**
     * Slides the album list up by its own height over 300 ms; the list stays VISIBLE until the
     * animation ends, so back and album taps still treat it as open meanwhile.
     */
    private void hideBucketList() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(bucketListView, "translationY", 0, -bucketListView.getHeight());
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // INVISIBLE rather than GONE keeps the list laid out, so getHeight still gives the
                // slide distance for the next showBucketList.
                bucketListView.setVisibility(View.INVISIBLE);
            }
        });
        animator.start();
    }

    private void showBucketList() {
        // Made visible before the animation starts so the slide down from above is seen.
        bucketListView.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(bucketListView, "translationY", -bucketListView.getHeight(), 0);
        animator.setDuration(300);
        animator.start();
    }

    /**
     * Runs only in edge-to-edge mode. It is called from onResume and from the insets listener,
     * whichever comes later, so padding matches the latest bottomInset.
     */
    private void updateContentPadding() {
        // Before Android 15 the layout's own padding is left untouched.
        if (!isAndroid15OrLater()) {
            return;
        }
        // While the banner is visible, the inset goes under the banner with 1 dp on top; otherwise
        // the two lists take it themselves.
        if (adContainer.getVisibility() == View.VISIBLE) {
            adContainer.setPadding(0, DensityUtil.dpToPx(getApplicationContext(), 1),
                    0, bottomInset);
        } else {
            int padding = DensityUtil.dpToPx(getApplicationContext(), 6.5f);

            // With 6.5 dp side padding and bottomInset 48 px at a density of 2, the sides get 13
            // px and the bottom gets 61 px.
            mediaListView.setPadding(padding, 0,
                    padding, bottomInset + padding);

            // At a density of 2 with bottomInset 48 px, the top gets 10 px and the bottom 58 px.
            bucketListView.setPadding(0, DensityUtil.dpToPx(getApplicationContext(), 5), 0, bottomInset + DensityUtil.dpToPx(getApplicationContext(), 5));
        }
    }

    /**
     * Must run after setContentView, since every lookup here needs the inflated layout, and before
     * startLoading, which uses the loading views.
     */
    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        titleView = findViewById(R.id.txt_title);
        findViewById(R.id.btn_album).setOnClickListener(this);
        mediaListView = findViewById(R.id.photo_list);
        // The 4 columns must match the full-row span of 4 returned below.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mediaListView.setLayoutManager(gridLayoutManager);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The adapter's view type 1 is turned into a full row of 4 spans, and any other
                // value becomes 1 span, a single grid cell.
                int viewType = mediaAdapter.getItemViewType(position);
                if (viewType == 1) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        bucketListView = findViewById(R.id.bucket_list);
        bucketListView.setLayoutManager(new LinearLayoutManager(this));
        bucketAdapter = new BucketListAdapter(this);
        bucketAdapter.setListener(this);
        bucketListView.setAdapter(bucketAdapter);

        adContainer = findViewById(R.id.ad_view_container);

        // Same version check as updateContentPadding, so the listener exists only where the
        // padding is applied.
        if (isAndroid15OrLater()) {
            View topBar = findViewById(R.id.top_bar);
            ViewCompat.setOnApplyWindowInsetsListener(topBar, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    // Top padding comes from one inset type and bottomInset from another. The top
                    // bar keeps its own left, right and bottom padding at 0.
                    Insets topInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars());
                    Insets bottomInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
                    topBar.setPadding(0, topInsets.top, 0, 0);

                    // Kept in a field so onResume's later call to updateContentPadding uses the
                    // same value.
                    bottomInset = bottomInsets.bottom;

                    updateContentPadding();
                    // Returning the insets unchanged leaves them for the top bar's child views
                    // too.
                    return insets;
                }
            });
        }

        loadingView = findViewById(R.id.view_loading);
        loadingIndicator = findViewById(R.id.loading_indicator_view);
        accessLimitTip = findViewById(R.id.access_limit_tip);
        manageButton = findViewById(R.id.btn_manage);
        limitTipText = findViewById(R.id.txt_limit_tip);
        manageButton.setOnClickListener(v -> onManageClick(v));

        // This first check only sets the tip; loading starts from onCreate whatever the outcome.
        permissionHelper.checkPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                accessLimitTip.setVisibility(View.GONE);
            }

            @Override
            public void onDenied() {
                accessLimitTip.setVisibility(View.VISIBLE);
                // With access denied there is nothing to manage, so only the text is shown.
                manageButton.setVisibility(View.GONE);
                limitTipText.setText(R.string.photo_selector_denied_tip);
            }

            @Override
            public void onLimited() {
                accessLimitTip.setVisibility(View.VISIBLE);
                manageButton.setVisibility(View.VISIBLE);
                limitTipText.setText(R.string.photo_selector_limit_tip);
            }
        });
    }

    private void onManageClick(View v) {
        permissionHelper.manageAccess(this);
    }

    /**
     * Runs on the UI thread; the spinner is hidden first so a null or empty result still clears
     * it, and in that case the grid keeps whatever adapter it had.
     */
    private void onMediaLoaded(List<AlbumItem> albums) {
        hideLoading();
        if (albums == null || albums.size() <= 0) {
            return;
        }

        bucketAdapter.setData(albums);
        AlbumItem firstAlbum = albums.get(0);
        titleView.setText(firstAlbum.getName());
        // The first album fills the title and the grid; a new adapter is built for each load.
        mediaAdapter = new MediaGridAdapter(this, firstAlbum.getMediaList());
        mediaAdapter.setOnMediaClickListener(this);
        mediaListView.setAdapter(mediaAdapter);
    }

    /**
     * Runs on the worker thread; only the query happens here, and all view changes are posted back
     * to the UI thread.
     */
    private void loadMedia() {
        List<AlbumItem> albums = MediaLoader.queryAlbums(getApplicationContext(), null);
        runOnUiThread(() -> onMediaLoaded(albums));
    }

    /**
     * May run more than once, from onCreate and again after a permission result, each time on a
     * new thread whose result replaces the adapters.
     */
    private void startLoading() {
        showLoading();
        new Thread(() -> loadMedia()).start();
    }

    @Override
    public void onMediaClick(PAMedia media, int pos) {
        onMediaChosen(media);
    }

    @Override
    public void onBucketClick(AlbumItem albumItem, int pos) {
        titleView.setText(albumItem.getName());
        // The span lookup reads the mediaAdapter field at call time, so it follows this new
        // adapter.
        mediaAdapter = new MediaGridAdapter(this, albumItem.getMediaList());
        mediaAdapter.setOnMediaClickListener(this);
        mediaListView.setAdapter(mediaAdapter);
        hideBucketList();
    }

    @Override
    public void onBackPressed() {
        // Back closes the album list first and leaves the screen only when the list is not
        // visible.
        if (bucketListView.getVisibility() == View.VISIBLE) {
            hideBucketList();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        } else if (v.getId() == R.id.btn_album) {
            // The album button toggles the list by its current visibility.
            if (bucketListView.getVisibility() == View.VISIBLE) {
                hideBucketList();
            } else {
                showBucketList();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar is coloured before the layout is set.
        setNavBarColor(mainBlackColor);
        setContentView(R.layout.abc_activity_single_photo_selector);
        initViews();
        startLoading();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request arguments are ignored; the helper checks again, and every outcome reloads
        // the media, including denial.
        permissionHelper.checkPermission(this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                accessLimitTip.setVisibility(View.GONE);
                startLoading();
            }

            @Override
            public void onDenied() {
                accessLimitTip.setVisibility(View.VISIBLE);
                manageButton.setVisibility(View.GONE);
                limitTipText.setText(R.string.photo_selector_denied_tip);
                startLoading();
            }

            @Override
            public void onLimited() {
                accessLimitTip.setVisibility(View.VISIBLE);
                manageButton.setVisibility(View.VISIBLE);
                limitTipText.setText(R.string.photo_selector_limit_tip);
                startLoading();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Image loads for this activity are paused while it is not visible.
        Glide.with(this).pauseRequests();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner is requested on every resume, and padding is recomputed after it because the
        // container's visibility decides which views receive the inset.
        AdManager.getInstance().showBanner(adContainer);
        updateContentPadding();
    }

    /**
     * Indicator and overlay always change together.
     */
    public void hideLoading() {
        loadingIndicator.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Gets the tapped item; this class does not close itself after a pick.
     */
    protected abstract void onMediaChosen(PAMedia media);

}
