package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import util.BitmapLoader;

@RunWith(RobolectricTestRunner.class)
public class EffectCatalogTest {

    @Test
    public void aiToolsGroupAsHomeScreenReadsIt() {
        EffectCatalog catalog = new EffectCatalog();
        catalog.loadCategories(267386880);
        EffectGroup group = catalog.findCategory(267386880);
        assertSame(group, catalog.getEffects().get(0));
        assertEquals(1, catalog.getEffects().size());
        assertNull(catalog.findCategory(267390976));

        assertEquals(6, group.getEffectCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(267386881 + i, group.getEffectAt(i).getEffectId());
        }
        assertEquals("Enhance Photo", group.getEffectAt(0).getName());
        assertEquals("Restore Old Photo", group.getEffectAt(1).getName());
        assertEquals("Remove Passers-by", group.getEffectAt(3).getName());
    }

    @Test
    public void shareScreenCatalogHasEveryGroupWithoutColorize() {
        EffectCatalog catalog = new EffectCatalog();
        catalog.unlockPremium();
        List<EffectGroup> groups = catalog.getEffects();
        assertEquals(15, groups.size());
        assertEquals(5, groups.get(0).getEffectCount());
        assertEquals("Outfit Changer", groups.get(13).getGroupName());
        assertEquals("American Styles", groups.get(14).getGroupName());
        for (int i = 0; i < groups.size(); i++) {
            assertEquals(i, groups.get(i).getSelectedIndex());
        }
    }

    /** Every effect of every variant shows its two images and has a prompt for the service. */
    @Test
    public void everyEffectHasItsImagesAndPrompt() {
        Context context = RuntimeEnvironment.getApplication();
        EffectCatalog all = new EffectCatalog();
        all.loadAllCategories();
        EffectCatalog panel = new EffectCatalog();
        panel.enableNoneFilter();
        panel.getEffects().remove(0);
        for (EffectCatalog catalog : new EffectCatalog[]{all, panel}) {
            for (Object g : catalog.getEffects()) {
                for (Object e : ((EffectGroup) g).getEffects()) {
                    AiEffect effect = (AiEffect) e;
                    assertNotNull(effect.getPrompt(), BitmapLoader.load(context, effect.getPrompt()));
                    assertNotNull(effect.getThumbnailUrl(), BitmapLoader.load(context, effect.getThumbnailUrl()));
                    int prompt = effect instanceof EffectItemWithResId
                            ? ((EffectItemWithResId) effect).getStringResId() : effect.getSortOrder();
                    assertFalse(TextUtils.isEmpty(context.getString(prompt)));
                }
            }
        }
    }
}
