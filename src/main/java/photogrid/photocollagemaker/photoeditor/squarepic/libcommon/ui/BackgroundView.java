/*
 * initViews builds a two-page ViewPager whose pages are RecyclerViews on colorAdapter and
 * imageAdapter. It also builds an indicator strip of two StickerGroups that stays in step with the
 * pager in both directions. The marks come from colorPosition and imagePosition, and at most one
 * of them is ever not -1. showSelection pushes both into the adapters. A colour pick sends a new
 * BackgroundRes holding only the colour. An image pick sends its list entry with the bitmap
 * loaded. In both cases the linked BlurView is cleared before the listener is told.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import resource.BackgroundRes;
import resource.ColorItem;

import adapter.ColorAdapter;
import app.editor.adapter.BgIndicatorAdapter;
import group.StickerGroup;
import util.BitmapLoader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

/**
 * Background panel: a page of ColorPalette colours and a page of images (assets bg/), with a group
 * strip over the pages. A pick clears the blur panel's pick, since only one background shows.
 */
public class BackgroundView extends FuncView {
    /**
     * Asset URL prefix: the prefix plus "2.png" names the image bg/2.png in the app's assets.
     */
    private static final String ASSET_BG = "file:///android_asset/bg/";
    /**
     * The images bg/1.png to bg/4.png are listed, one per number.
     */
    private static final int IMAGE_COUNT = 4;

    private OnBgListener bgListener;
    private BlurView blurView;
    private ColorAdapter colorAdapter;
    private ImageAdapter imageAdapter;
    /**
     * -1 means no mark. The positions count within colorAdapter and imageAdapter respectively.
     */
    private int colorPosition = -1;
    private int imagePosition = -1;

    public BackgroundView(Context context, BgType type) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.abc_view_func_bg;
    }

    @Override
    protected void initViews() {
        colorAdapter = new ColorAdapter(getContext());
        // Starts with no colour marked.
        colorAdapter.setSelectedPosition(-1, false);
        colorAdapter.setOnColorSelectListener((item, position) -> onColorPicked(item, position));
        List<BackgroundRes> images = new ArrayList<>();
        for (int i = 1; i <= IMAGE_COUNT; i++) {
            BackgroundRes res = new BackgroundRes();
            // The name "bg1" to "bg4" and the icon path come from the same number i.
            res.setName("bg" + i);
            res.setIcon(ASSET_BG + i + ".png");
            images.add(res);
        }
        imageAdapter = new ImageAdapter(images);

        List<StickerGroup> groups = new ArrayList<>();
        // Group order matches page order: 0 is colours and 1 is images. The image group reuses
        // bg/1.png as its icon.
        groups.add(createGroup("color", ASSET_BG + "color.png"));
        groups.add(createGroup("image", ASSET_BG + "1.png"));
        ViewPager pager = findViewById(R.id.pager_bg);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new RecyclerView is made each time a page is built, but the adapters are
                // shared fields, so the marks survive pages being destroyed and rebuilt.
                RecyclerView page = (RecyclerView) LayoutInflater.from(getContext()).inflate(R.layout.abc_item_pager, container, false);
                page.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                // getCount is groups.size(), which is 2, so only positions 0 and 1 reach this
                // line.
                page.setAdapter(position == 0 ? colorAdapter : imageAdapter);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key object that instantiateItem returns.
                return view == object;
            }

            @Override
            public int getCount() {
                return groups.size();
            }
        });
        RecyclerView indicator = findViewById(R.id.pager_bg_indicator);
        indicator.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        BgIndicatorAdapter indicatorAdapter = new BgIndicatorAdapter(getContext(), groups);
        // An indicator tap moves the pager. The page listener below handles the other direction,
        // so swipes move the indicator.
        indicatorAdapter.setOnBgIndicatorClickListener((group, position) -> pager.setCurrentItem(position, true));
        indicator.setAdapter(indicatorAdapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicatorAdapter.setSelectedPosition(position);
            }
        });
    }

    private static StickerGroup createGroup(String name, String icon) {
        StickerGroup group = new StickerGroup();
        group.setName(name);
        group.setIcon(icon);
        return group;
    }

    private void onColorPicked(ColorItem item, int position) {
        colorPosition = position;
        imagePosition = -1;
        showSelection(true);
        BackgroundRes res = new BackgroundRes();
        res.setColor(item.getColor());
        onPicked(res);
    }

    private void onImagePicked(BackgroundRes res, int position) {
        imagePosition = position;
        colorPosition = -1;
        showSelection(true);
        // The bitmap is loaded at each tap and set on the list's own BackgroundRes, so the same
        // object, with its bitmap, goes to the listener each time that image is picked.
        res.setBitmap(BitmapLoader.load(getContext(), res.getIconUrl()));
        onPicked(res);
    }

    private void onPicked(BackgroundRes res) {
        // The blur panel is cleared before the listener is told, so its mark is gone before the
        // new background is applied.
        if (blurView != null) {
            blurView.clearSelection();
        }
        if (bgListener != null) {
            bgListener.onBgSelected(res);
        }
    }

    /** Takes the marks off; the blur panel calls this when it picks a background. */
    void clearSelection() {
        colorPosition = -1;
        imagePosition = -1;
        // Unlike onPicked, this neither tells the listener nor touches blurView, so the two panels
        // do not keep clearing each other.
        showSelection(true);
    }

    private void showSelection(boolean show) {
        // Passing show as false hides the marks but keeps the positions, so exitOriginalMode can
        // restore them.
        colorAdapter.setSelectedPosition(show ? colorPosition : -1, false);
        imageAdapter.marked = show ? imagePosition : -1;
        // Refreshes the whole list, because both the old and the new marked item need rebinding.
        imageAdapter.notifyDataSetChanged();
    }

    /** In original mode no background shows, so no pick is marked. */
    public void enterOriginalMode() {
        showSelection(false);
    }

    public void exitOriginalMode() {
        showSelection(true);
    }

    /**
     * Without this, picks still reach the listener, but the blur panel keeps its mark.
     */
    public void setBottomBlurView(BlurView blurView) {
        this.blurView = blurView;
    }

    public void setOnBgListener(OnBgListener listener) {
        bgListener = listener;
    }

    public interface OnBgListener {
        void onBgSelected(BackgroundRes res);
    }

    public enum BgType {
        SquareBgType, FreestyleBgType, CollageBgType
    }

    private class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<BackgroundRes> images;
        /**
         * showSelection writes this directly, and -1 marks nothing.
         */
        private int marked = -1;

        ImageAdapter(List<BackgroundRes> images) {
            this.images = images;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.abc_item_bg_list, parent, false);
            RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
            };
            view.setOnClickListener(v -> {
                int position = holder.getAdapterPosition();
                // A click that arrives while the holder has no adapter position is dropped.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                onImagePicked(images.get(position), position);
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Glide.with(getContext()).load(images.get(position).getIconUrl()).into((ImageView) holder.itemView.findViewById(R.id.icon));
            // The item is marked through the selected state of its selected_view.
            holder.itemView.findViewById(R.id.selected_view).setSelected(position == marked);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
