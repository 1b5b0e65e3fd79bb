/*
 * Drives a sticker picker panel inside a Robolectric activity and checks what reaches the sticker
 * layer it feeds. setUp builds one frame holding a 400x400 sticker layer, a hidden VIP tip and the
 * panel along the bottom. It wires the panel's listener so that each picked item's bitmap is added
 * to the layer. pick clicks a group on the indicator strip, finds the pager page laid out for that
 * group, clicks a sticker in its grid and returns the repository's item. The tests compare one
 * pixel of that item's bitmap with what the layer holds, and purchases recorded through the
 * billing test hook are cleared after each test.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.BillingClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import group.StickerGroup;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PAVipTipView;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.TestVip;
import resource.StickerItem;
import sticker.StickerRepository;
import sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
public class StickerFuncViewTest {
    private Activity activity;
    private StickerView stickerView;
    private StickerFuncView panel;
    private PAVipTipView tipView;

    @Before
    public void setUp() {
        // setup() runs the activity through create, start and resume, so a content view can be set
        // and laid out.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        stickerView = new StickerView(activity);
        // The fixed 400x400 size makes getStickerBitmap(400, 400) a one-to-one render of this
        // layer, so its pixel 200,200 is the layer's centre.
        root.addView(stickerView, new FrameLayout.LayoutParams(400, 400));
        tipView = new PAVipTipView(activity, null);
        // The tip starts GONE, so a later VISIBLE can only come from the panel reacting to a
        // locked item.
        tipView.setVisibility(View.GONE);
        root.addView(tipView, new FrameLayout.LayoutParams(400, 200));
        // Joined as the editors join it: the picked sticker's bitmap goes onto the sticker layer.
        panel = new StickerFuncView(activity);
        panel.setVipTipView(tipView);
        panel.setOnStickerListener(item -> stickerView.addSticker(item.getBitmap(activity)));
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        activity.setContentView(root);
        // Lists have no view holders until a layout pass has run, so clicks made before this idle
        // would find nothing to click.
        idle();
    }

    @After
    public void tearDown() {
        // Removes any purchase recorded here, such as the one TestVip records, so the next test's
        // purchase check does not find it.
        BillingClient.clearPurchasesForTest();
    }

    private void idle() {
        // Runs every task that is due on the main looper without moving the clock, so listener
        // calls and page changes finish before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(RecyclerView list, int position) {
        // The position must be laid out; findViewHolderForAdapterPosition gives null otherwise,
        // and this line then throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Picks a group on the indicator strip, then a sticker on the page the pager turns to. */
    private StickerItem pick(int group, int sticker) {
        click((RecyclerView) panel.findViewById(R.id.pager_indicator), group);
        ViewPager pager = panel.findViewById(R.id.pager_sticker);
        assertEquals(group, pager.getCurrentItem());
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // ViewPager keeps neighbouring pages as children in no fixed order, so the page is
            // found by its offset. For example, with a pager 320 wide, group 2's page starts at
            // left 640.
            if (page.getLeft() == group * pager.getWidth()) {
                click((RecyclerView) page.findViewById(R.id.content_list), sticker);
            }
        }
        return (StickerItem) ((StickerGroup) StickerRepository.getStickerGroups().get(group)).getStickers().get(sticker);
    }

    private int stickerColor(int index) {
        // Samples the pixel at 48,48, the same point the tests read from the item's bitmap, so the
        // bitmap must be at least 49 pixels each way.
        return stickerView.getStickers().get(index).getStickerDrawable().getBitmap().getPixel(48, 48);
    }

    @Test
    public void pickedStickerAppearsAndLockedOneOpensVipTip() {
        // Group 0, position 2 is expected to be free: the click adds the sticker at once, with no
        // tip.
        StickerItem free = pick(0, 2);
        assertEquals(1, stickerView.getStickers().size());
        assertEquals(free.getBitmap(activity).getPixel(48, 48), stickerColor(0));
        // The layer's rendered centre must show the sticker, so a newly added sticker sits over
        // the middle of the layer.
        assertEquals(free.getBitmap(activity).getPixel(48, 48), stickerView.getStickerBitmap(400, 400).getPixel(200, 200));

        // Group 1, position 0 is expected to be locked: the tip opens and the sticker count stays
        // at 1.
        StickerItem locked = pick(1, 0);
        assertEquals(View.VISIBLE, tipView.getVisibility());
        assertEquals(1, stickerView.getStickers().size());

        // Unlocking from the tip delivers the sticker it was opened for.
        tipView.findViewById(R.id.ly_free_ad).performClick();
        idle();
        // The locked sticker arrives as a second sticker, at index 1.
        assertEquals(2, stickerView.getStickers().size());
        assertEquals(locked.getBitmap(activity).getPixel(48, 48), stickerColor(1));
    }

    @Test
    public void vipUserAddsLockedSticker() throws Exception {
        // become returns only once VipManager reports VIP, polling up to 1500 times with 20 ms
        // sleeps.
        TestVip.become(activity);

        StickerItem locked = pick(2, 5);
        // For a VIP user the locked sticker goes straight onto the layer and the tip stays GONE.
        assertEquals(View.GONE, tipView.getVisibility());
        assertEquals(1, stickerView.getStickers().size());
        assertEquals(locked.getBitmap(activity).getPixel(48, 48), stickerColor(0));
    }

    /** A tap between a data change and the next layout has no position, and does nothing. */
    @Test
    public void tapsWhileTheListsAwaitLayoutAreIgnored() {
        RecyclerView strip = panel.findViewById(R.id.pager_indicator);
        // notifyDataSetChanged invalidates every holder until the next layout, and no idle runs
        // before the click, so the tapped item has no adapter position.
        strip.getAdapter().notifyDataSetChanged();
        strip.getChildAt(1).performClick();
        idle();
        ViewPager pager = panel.findViewById(R.id.pager_sticker);
        // The ignored strip tap leaves the pager on group 0.
        assertEquals(0, pager.getCurrentItem());

        // Takes the child whose left edge is 0, which is group 0's page, since the pager's child
        // order is not fixed.
        View page = pager.getChildAt(pager.getChildAt(0).getLeft() == 0 ? 0 : 1);
        RecyclerView grid = page.findViewById(R.id.content_list);
        grid.getAdapter().notifyDataSetChanged();
        grid.getChildAt(2).performClick();
        idle();
        // The grid tap was ignored in the same way, so no sticker reached the layer.
        assertEquals(0, stickerView.getStickers().size());
    }
}
