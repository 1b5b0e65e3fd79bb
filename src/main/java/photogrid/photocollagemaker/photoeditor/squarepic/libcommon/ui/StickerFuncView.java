/*
 * Sticker picker panel. A ViewPager holds one page per sticker group from StickerRepository, each
 * page a five-column grid, and a horizontal indicator strip is kept in step with the pager in both
 * directions. Picking an unlocked sticker dismisses any VIP tip and passes the sticker to the
 * listener, while a locked sticker shows the VIP tip instead. The group list is loaded once when
 * the panel is built, and the two-argument constructor can open the panel directly on a given
 * group.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import resource.StickerItem;

import group.StickerGroup;
import sticker.StickerRepository;

import app.editor.adapter.StickerAdapter;
import app.editor.adapter.StickerIndicatorAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class StickerFuncView extends FuncView {
    private StickerIndicatorAdapter indicatorAdapter;
    private StickerListener stickerListener;
    /**
     * Sticker groups loaded in setupPager and shared by the pager adapter and the indicator
     * adapter, so a position means the same group in both.
     */
    private List stickers;
    private ViewPager stickerPager;

    public StickerFuncView(Context context) {
        // A null group leaves the pager on its first page.
        this(context, null);
    }

    /**
     * Runs from the constructor after the base class has inflated the layout; the pager must be
     * set up before selectSticker, which reads stickers and stickerPager.
     */
    private void setupSticker(StickerGroup stickerGroup) {
        setupPager();
        selectSticker(stickerGroup);
    }

    private void setupPager() {
        this.stickers = StickerRepository.getStickerGroups();
        this.stickerPager = findViewById(R.id.pager_sticker);
        stickerPager.setAdapter(new PagerAdapter() {

            public int getItemPosition(Object object) {
                // Returning POSITION_NONE makes the pager rebuild its pages whenever its data set
                // is reported as changed, instead of keeping the existing ones.
                return POSITION_NONE;
            }

            public void destroyItem(ViewGroup viewGroup, int position, Object object) {
                if (object instanceof View) {
                    viewGroup.removeView((View) object);
                }
            }

            // Each page is created on demand and added to the pager; destroyItem removes it again
            // when the pager discards it.
            public Object instantiateItem(ViewGroup viewGroup, int position) {
                StickerGroup stickerGroup = (StickerGroup) stickers.get(position);
                View page = createStickerPage(stickerGroup);
                viewGroup.addView(page);
                return page;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public int getCount() {
                return stickers.size();
            }
        });

        stickerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageSelected(int position) {
                // Swiping moves the indicator highlight, and clicks on the indicator move the
                // pager, so the two stay aligned.
                if (indicatorAdapter != null) {
                    indicatorAdapter.setSelectedPosition(position);
                }
            }
        });
        // Called last so that the indicator adapter is built from the list already loaded above.
        setupIndicator();
    }

    private View createStickerPage(StickerGroup stickerGroup) {
        // Inflated with this panel as parent only to obtain layout params, without attaching it;
        // instantiateItem adds the page to the pager.
        View page = LayoutInflater.from(getContext()).inflate(R.layout.abc_item_pager, this, false);
        RecyclerView recyclerView = page.findViewById(R.id.content_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        StickerAdapter stickerAdapter = new StickerAdapter(getContext(), stickerGroup);
        stickerAdapter.setOnActionListener(new StickerAdapter.OnStickerActionListener() {

            public void onStickerLocked(StickerItem stickerItem) {
                // The sticker adapter itself is passed as the pick listener for the tip, with
                // "Stickers" as the identifier.
                showVipTip(stickerItem, stickerAdapter, "Stickers");
            }

            public void onStickerPicked(StickerItem stickerItem) {
                dismissVipTip();
                if (stickerListener != null) {
                    stickerListener.onStickerSelected(stickerItem);
                }
            }
        });
        recyclerView.setAdapter(stickerAdapter);
        return page;
    }

    private void setupIndicator() {
        RecyclerView recyclerView = findViewById(R.id.pager_indicator);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        this.indicatorAdapter = new StickerIndicatorAdapter(getContext(), stickers);
        recyclerView.setAdapter(indicatorAdapter);
        indicatorAdapter.setOnIndicatorClickListener(new StickerIndicatorAdapter.OnStickerIndicatorClickListener() {
            public void onIndicatorPicked(StickerGroup stickerGroup, int position) {
                if (stickerPager != null) {
                    // Scrolls smoothly; onPageSelected then updates the indicator as well.
                    stickerPager.setCurrentItem(position, true);
                }
            }
        });
    }

    protected int getLayoutId() {
        return R.layout.abc_view_func_sticker;
    }

    public void setOnStickerListener(StickerListener listener) {
        this.stickerListener = listener;
    }

    public StickerFuncView(Context context, StickerGroup stickerGroup) {
        super(context);
        setupSticker(stickerGroup);
    }

    public void selectSticker(StickerGroup stickerGroup) {
        if (stickerGroup != null) {
            // The jump is skipped when the group is already showing, and it is made without
            // animation.
            if (stickers.get(stickerPager.getCurrentItem()) != stickerGroup) {
                stickerPager.setCurrentItem(stickers.indexOf(stickerGroup), false);
            }
        }
    }

    public interface StickerListener {
        void onStickerSelected(StickerItem stickerItem);
    }
}
