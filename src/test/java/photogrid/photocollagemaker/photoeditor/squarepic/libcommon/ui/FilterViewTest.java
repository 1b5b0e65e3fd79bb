/*
 * Robolectric tests of the filter panel. setUp stacks a hidden VIP tip view under the panel, which
 * sits at the bottom and gets an 8x8 thumbnail of one colour. Its listener stores the filter from
 * onFilterUpdated in picked, and the filter and progress from onFilterSelected in slid and
 * slidProgress. item turns the group strip to a group and returns a filter cell from that group's
 * page. previewColor reads the cell's icon, so a filtered preview differs from THUMB_COLOR. filter
 * reads the same presets the panel shows, so the tests can compare names.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.collage.presets.FilterPresets;
import group.StickerGroup;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PAVipTipView;
import resource.FilterRes;

@RunWith(RobolectricTestRunner.class)
public class FilterViewTest {
    /**
     * A single colour, so each pixel of an unfiltered preview equals it.
     */
    private static final int THUMB_COLOR = Color.rgb(100, 150, 200);

    private Activity activity;
    private FilterView panel;
    private PAVipTipView tipView;
    private FilterRes picked;
    private FilterRes slid;
    /**
     * Starts at -1 so that a missing callback can be told apart from a reported progress of 0.
     */
    private int slidProgress = -1;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        tipView = new PAVipTipView(activity, null);
        // Hidden at the start, so the lock test can see it become visible.
        tipView.setVisibility(View.GONE);
        root.addView(tipView, new FrameLayout.LayoutParams(400, 200));
        Bitmap thumb = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(THUMB_COLOR);
        panel = new FilterView(activity, thumb);
        panel.setVipTipView(tipView);
        panel.setOnFilterListener(new FilterView.FilterListener() {
            @Override
            public void onCompareTouch(MotionEvent event) {
            }

            @Override
            public void onFilterSelected(FilterRes res, int progress) {
                slid = res;
                slidProgress = progress;
            }

            @Override
            public void onFilterUpdated(FilterRes res) {
                picked = res;
            }
        });
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        activity.setContentView(root);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item's view on the page of its group, after turning to that group on the strip. */
    private View item(int group, int position) {
        RecyclerView strip = panel.findViewById(R.id.filter_pager_indicator);
        strip.findViewHolderForAdapterPosition(group).itemView.performClick();
        idle();
        ViewPager pager = panel.findViewById(R.id.pager_filter);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager places its pages side by side at multiples of its width, and child order
            // need not be page order. The page for a group is therefore found by its left edge:
            // with a 480-wide pager, group 1's page starts at 480.
            if (page.getLeft() == group * pager.getWidth()) {
                return ((RecyclerView) page.findViewById(R.id.content_list)).findViewHolderForAdapterPosition(position).itemView;
            }
        }
        throw new AssertionError("no page for group " + group);
    }

    private int previewColor(View item) {
        // (4, 4) is the centre of the 8x8 thumbnail.
        return ((BitmapDrawable) ((ImageView) item.findViewById(R.id.icon)).getDrawable()).getBitmap().getPixel(4, 4);
    }

    private FilterRes filter(int group, int position) {
        return (FilterRes) ((StickerGroup) FilterPresets.getFilterGroups(activity).get(group)).getStickers().get(position);
    }

    @Test
    public void pickedFilterReachesListenerAndSliderChangesPreview() {
        // The first filter of group 1 is reported through onFilterUpdated, and its cell's preview
        // no longer shows the plain thumbnail colour.
        item(1, 0).performClick();
        idle();
        assertEquals(filter(1, 0).getName(), picked.getName());
        assertNotEquals(THUMB_COLOR, previewColor(item(1, 0)));

        SeekBar slider = panel.findViewById(R.id.seekbar_adjust_filter_progress).findViewById(R.id.seekbar);
        // Progress 0 is reported with the same filter through onFilterSelected, and the preview
        // goes back to the plain thumbnail colour.
        slider.setProgress(0);
        idle();
        assertSame(picked, slid);
        assertEquals(0, slidProgress);
        assertEquals(THUMB_COLOR, previewColor(item(1, 0)));
    }

    @Test
    public void lockedFilterOpensVipTipForNonVipUser() {
        // The test expects this cell to be locked: the tip view is shown and no filter is
        // reported.
        item(2, 0).performClick();
        idle();
        assertEquals(View.VISIBLE, tipView.getVisibility());
        assertNull(picked);
    }

    @Test
    public void groupTapWhileTheStripAwaitsLayoutIsIgnored() {
        RecyclerView strip = panel.findViewById(R.id.filter_pager_indicator);
        // notifyDataSetChanged marks the strip's items for rebinding. A click on its second child
        // before the next layout pass is expected to leave the pager on page 0.
        strip.getAdapter().notifyDataSetChanged();
        strip.getChildAt(1).performClick();
        idle();
        assertEquals(0, ((ViewPager) panel.findViewById(R.id.pager_filter)).getCurrentItem());
    }
}
