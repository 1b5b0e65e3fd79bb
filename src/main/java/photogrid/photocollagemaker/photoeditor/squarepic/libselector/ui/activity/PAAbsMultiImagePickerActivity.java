/*
 * Lets the user pick up to 12 photos from device albums and hands them to a subclass. onCreate
 * builds the views and starts a background thread that queries albums. The result returns on the
 * UI thread, fills the album list, and shows the first album's photos in a four-column grid. Each
 * pick is appended to selectedMedia, which backs the horizontal strip and the counter; removals
 * and clear keep the grid, strip and counter in step. Confirming a non-empty selection calls
 * onSelectionConfirmed.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libselector.ui.activity;

import ads.AdManager;
import util.DensityUtil;
import util.PermissionHelper;
import util.RecyclerScroller;

import Y2.AlbumItem;

import a3.BucketListAdapter;
import a3.PhotoAdapter;
import a3.SelectedPhotoAdapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import b3.MediaLoader;

import com.bumptech.glide.Glide;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui.activity.BaseActivity;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMedia;

public abstract class PAAbsMultiImagePickerActivity extends BaseActivity
    implements View.OnClickListener, PhotoAdapter.OnPhotoClickListener, BucketListAdapter.OnBucketClickListener,
    SelectedPhotoAdapter.OnSelectedPhotoListener {

  /**
   * onPhotoSelected refuses the 13th pick. The counter shows this value as the denominator, as in
   * "3 / 12".
   */
  private static final int MAX_SELECTED_COUNT = 12;

  /**
   * Navigation bar height in pixels, taken from window insets. It stays 0 until the insets
   * listener runs, so applyWindowPadding adds no extra bottom space before then.
   */
  private int bottomInset;

  /**
   * A new instance is built each time an album is shown, so this is null until the first album
   * list arrives.
   */
  private PhotoAdapter photoAdapter;
  private BucketListAdapter bucketAdapter;
  private SelectedPhotoAdapter selectedAdapter;

  private RecyclerView photoListView;
  private RecyclerView bucketListView;
  private RecyclerView selectedListView;

  private TextView titleText;
  private TextView countText;
  private TextView selectTipText;
  private View loadingView;
  private AVLoadingIndicatorView loadingIndicator;

  /**
   * The same list is handed to selectedAdapter in initViews. After each change the code only sends
   * notify calls to that adapter and never passes the list again.
   */
  private final List<PAMedia> selectedMedia = new ArrayList<>();

  private final PermissionHelper permissionHelper = new PermissionHelper();
  private View limitTipView;
  private View manageButton;
  private TextView limitTipText;

  private ViewGroup adView;

  private View bottomContainer;

  /**
   * Slides the album list up by its own height over 300 ms and makes it INVISIBLE only when the
   * animation ends. During the slide it still counts as open for onBackPressed and the album
   * button.
   */
  private void hideBucketList() {
    final var animator = ObjectAnimator.ofFloat(bucketListView, "translationY", 0f, -bucketListView.getHeight());
    animator.setDuration(300);
    animator.addListener(new AnimatorListenerAdapter() {
      @Override public void onAnimationEnd(Animator animation) {
        bucketListView.setVisibility(View.INVISIBLE);
      }
    });
    animator.start();
  }

  /**
   * Makes the list visible before animating, so the slide from minus its height to 0 is drawn.
   */
  private void showBucketList() {
    bucketListView.setVisibility(View.VISIBLE);
    final var animator = ObjectAnimator.ofFloat(bucketListView, "translationY", -bucketListView.getHeight(), 0f);
    animator.setDuration(300);
    animator.start();
  }

  /**
   * Acts only when isAndroid15OrLater() is true. It pads the bottom container by the navigation
   * bar height, and pads the album list by 5 dp at the top and by that height plus 5 dp at the
   * bottom. It runs from the insets listener and again on each resume.
   */
  private void applyWindowPadding() {
    if (isAndroid15OrLater()) {
      bottomContainer.setPadding(0, 0, 0, bottomInset);
      bucketListView.setPadding(0,
          DensityUtil.dpToPx(getApplicationContext(), 5),
          0,
          bottomInset + DensityUtil.dpToPx(getApplicationContext(), 5));
    }
  }

  private void initViews() {
    findViewById(R.id.btn_back).setOnClickListener(this);
    titleText = findViewById(R.id.txt_title);
    findViewById(R.id.btn_album).setOnClickListener(this);
    findViewById(R.id.btn_start).setOnClickListener(this);
    findViewById(R.id.btn_clear).setOnClickListener(this);
    countText = findViewById(R.id.txt_count);
    selectTipText = findViewById(R.id.txt_select_photo_tip);

    photoListView = findViewById(R.id.photo_list);
    // Turning off change animations keeps single-item refreshes of grid cells from cross-fading.
    if (photoListView.getItemAnimator() instanceof SimpleItemAnimator) {
      ((SimpleItemAnimator) photoListView.getItemAnimator()).setSupportsChangeAnimations(false);
    }
    final var layoutManager = new GridLayoutManager(this, 4);
    photoListView.setLayoutManager(layoutManager);
    // photoAdapter is read on each call, so the lookup follows whichever adapter is installed
    // after an album switch.
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override public int getSpanSize(int position) {
        // items of view type 1 take the whole row
        return photoAdapter.getItemViewType(position) == 1 ? 4 : 1;
      }
    });

    bucketListView = findViewById(R.id.bucket_list);
    bucketListView.setLayoutManager(new LinearLayoutManager(this));
    bucketAdapter = new BucketListAdapter(this);
    bucketAdapter.setListener(this);
    bucketListView.setAdapter(bucketAdapter);

    selectedListView = findViewById(R.id.selected_photo_list);
    final var selectedLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    selectedListView.setLayoutManager(selectedLayoutManager);
    selectedAdapter = new SelectedPhotoAdapter(this);
    selectedAdapter.setListener(this);
    selectedAdapter.setData(selectedMedia);
    selectedListView.setAdapter(selectedAdapter);

    adView = findViewById(R.id.ad_view_container);
    bottomContainer = findViewById(R.id.bottom_container);

    updateSelectionUi();

    if (isAndroid15OrLater()) {
      final var topBar = findViewById(R.id.top_bar);
      // Keeps the top bar below the status bar and records the navigation bar height, then
      // reapplies the bottom padding. The insets are returned unchanged.
      ViewCompat.setOnApplyWindowInsetsListener(topBar, (v, insets) -> {
        var statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        var navigationBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        topBar.setPadding(0, statusBars.top, 0, 0);
        bottomInset = navigationBars.bottom;
        applyWindowPadding();
        return insets;
      });
    }

    loadingView = findViewById(R.id.view_loading);
    loadingIndicator = findViewById(R.id.loading_indicator_view);
    limitTipView = findViewById(R.id.access_limit_tip);
    manageButton = findViewById(R.id.btn_manage);
    limitTipText = findViewById(R.id.txt_limit_tip);
    manageButton.setOnClickListener(this::onManageClick);
    // Limited access shows the banner with the manage button, granted access hides the banner, and
    // denied access shows it without the button. Albums are not loaded here; onCreate starts that
    // separately.
    permissionHelper.checkPermission(this, new PermissionHelper.PermissionCallback() {
      @Override public void onLimited() {
        limitTipView.setVisibility(View.VISIBLE);
        manageButton.setVisibility(View.VISIBLE);
        limitTipText.setText(R.string.photo_selector_limit_tip);
      }

      @Override public void onGranted() {
        limitTipView.setVisibility(View.GONE);
      }

      @Override public void onDenied() {
        limitTipView.setVisibility(View.VISIBLE);
        manageButton.setVisibility(View.GONE);
        limitTipText.setText(R.string.photo_selector_denied_tip);
      }
    });
  }

  private void onManageClick(View view) {
    permissionHelper.manageAccess(this);
  }

  /**
   * Runs on the UI thread. With a null or empty result nothing is bound and photoAdapter stays as
   * it was. Otherwise the first album's title and grid are shown. The loading overlay is hidden in
   * either case.
   */
  private void onAlbumsLoaded(List<AlbumItem> albums) {
    hideLoading();
    if (albums != null && albums.size() > 0) {
      bucketAdapter.setData(albums);
      final var albumItem = albums.get(0);
      titleText.setText(albumItem.getName());
      photoAdapter = new PhotoAdapter(this, albumItem);
      photoAdapter.setListener(this);
      photoListView.setAdapter(photoAdapter);
    }
  }

  /**
   * Runs on the worker thread and passes selectedMedia along with the query. The result is posted
   * back because views may only be touched on the UI thread.
   */
  private void loadAlbums() {
    final var allAlbums = MediaLoader.queryAlbums(getApplicationContext(), selectedMedia);
    runOnUiThread(() -> onAlbumsLoaded(allAlbums));
  }

  /**
   * Each call spawns a new thread. onCreate calls it once, and every permission result calls it
   * again.
   */
  private void startLoadingAlbums() {
    showLoading();
    new Thread(this::loadAlbums).start();
  }

  private void updateSelectionUi() {
    // With 3 picks the tip is hidden and the counter reads "3 / 12". With none the tip shows and
    // the counter reads "0 / 12".
    final var count = selectedMedia != null ? selectedMedia.size() : 0;
    if (count == 0) {
      selectTipText.setVisibility(View.VISIBLE);
    } else {
      selectTipText.setVisibility(View.GONE);
    }
    countText.setText(String.format(Locale.getDefault(), "%d / %d", count, MAX_SELECTED_COUNT));
  }

  /**
   * The limit check comes first, so nothing changes when 12 photos are already chosen. Otherwise
   * the grid marks the cell, the photo is appended, and the strip gets an insert at the new last
   * index and scrolls there.
   */
  @Override public void onPhotoSelected(PAMedia photo, int position) {
    if (selectedMedia.size() >= MAX_SELECTED_COUNT) {
      Toast.makeText(this, R.string.album_max_select_photo_tip, Toast.LENGTH_SHORT).show();
      return;
    }
    photoAdapter.selectPhoto(position);
    selectedMedia.add(photo);
    selectedAdapter.notifyItemInserted(selectedMedia.size() - 1);
    RecyclerScroller.scrollToPosition(selectedListView, selectedMedia.size() - 1);
    updateSelectionUi();
  }

  /**
   * selectedMedia is untouched here, so picks from other albums survive the switch to a new
   * PhotoAdapter.
   */
  @Override public void onBucketClick(AlbumItem bucket, int position) {
    if (bucket == null) return;
    titleText.setText(bucket.getName());
    photoAdapter = new PhotoAdapter(this, bucket);
    photoAdapter.setListener(this);
    photoListView.setAdapter(photoAdapter);
    hideBucketList();
  }

  /**
   * The photo is removed from the list by object, and position is used only for the notify call.
   * The grid then unmarks that photo.
   */
  @Override public void onSelectedPhotoRemoved(PAMedia photo, int position) {
    selectedMedia.remove(photo);
    selectedAdapter.notifyItemRemoved(position);
    photoAdapter.unselectPhoto(photo);
    updateSelectionUi();
  }

  /**
   * A visible album list is closed first. Only the next back press reaches the superclass.
   */
  @Override public void onBackPressed() {
    if (bucketListView.getVisibility() == View.VISIBLE) {
      hideBucketList();
    } else {
      super.onBackPressed();
    }
  }

  @Override public void onClick(View v) {
    final var id = v.getId();
    if (id == R.id.btn_back) {
      onBackPressed();
    } else if (id == R.id.btn_album) {
      if (bucketListView.getVisibility() == View.VISIBLE) {
        hideBucketList();
      } else {
        showBucketList();
      }
    } else if (id == R.id.btn_start) {
      // An empty selection shows a toast and never reaches onSelectionConfirmed.
      if (selectedMedia == null || selectedMedia.size() <= 0) {
        Toast.makeText(this, R.string.album_no_select_photo_tip, Toast.LENGTH_SHORT).show();
        return;
      }
      onSelectionConfirmed(selectedMedia);
    } else if (id == R.id.btn_clear) {
      if (selectedMedia == null || selectedMedia.size() <= 0) {
        return;
      }
      // The strip is notified while selectedMedia.size() still gives the removed count. Each item
      // with a positive index is reset to 0 and redrawn in the grid.
      selectedAdapter.notifyItemRangeRemoved(0, selectedMedia.size());
      for (final var media : selectedMedia) {
        if (media.getSelectedIndex() > 0) {
          media.setSelectedIndex(0);
          photoAdapter.refreshPhoto(media);
        }
      }
      selectedMedia.clear();
      updateSelectionUi();
    }
  }

  /**
   * Receives the live selectedMedia list, which holds 1 to 12 items.
   */
  protected abstract void onSelectionConfirmed(List<PAMedia> medias);

  /**
   * initViews must run first because the loader's callback uses the views and lists that initViews
   * looks up.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.abc_activity_multi_photo_selector);
    initViews();
    startLoadingAlbums();
  }

  /**
   * Re-checks access after a permission dialog and reloads albums in all three outcomes.
   */
  @Override public void onRequestPermissionsResult(int requestCode,
      @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    permissionHelper.checkPermission(this, new PermissionHelper.PermissionCallback() {
      @Override public void onLimited() {
        limitTipView.setVisibility(View.VISIBLE);
        manageButton.setVisibility(View.VISIBLE);
        limitTipText.setText(R.string.photo_selector_limit_tip);
        startLoadingAlbums();
      }

      @Override public void onGranted() {
        limitTipView.setVisibility(View.GONE);
        startLoadingAlbums();
      }

      @Override public void onDenied() {
        limitTipView.setVisibility(View.VISIBLE);
        manageButton.setVisibility(View.GONE);
        limitTipText.setText(R.string.photo_selector_denied_tip);
        startLoadingAlbums();
      }
    });
  }

  @Override protected void onResume() {
    super.onResume();
    AdManager.getInstance().showBanner(adView);
    applyWindowPadding();
  }

  @Override protected void onStart() {
    super.onStart();
  }

  @Override protected void onStop() {
    super.onStop();
    // Clears Glide's in-memory cache each time the activity stops.
    Glide.get(this).clearMemory();
  }

  public void hideLoading() {
    loadingIndicator.setVisibility(View.GONE);
    loadingView.setVisibility(View.GONE);
  }

  public void showLoading() {
    loadingIndicator.setVisibility(View.VISIBLE);
    loadingView.setVisibility(View.VISIBLE);
  }
}
