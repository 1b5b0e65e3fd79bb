/*
 * Checks how EffectCatalog builds its groups. One test compares the home load of the AI Tools
 * group with the full, unlocked list used by the share screen. The other checks that repeated
 * loads and adding the None group never duplicate groups.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EffectCatalogTest {

    /**
     * Home loads the AI Tools group alone, its effect ids from 267386881 on and Colorize last;
     * the share screen unlocks premium: every group in display order, AI Tools without Colorize.
     */
    @Test
    public void homeReadsAiToolsAloneAndShareListsEveryGroupWithoutColorize() {
        EffectCatalog home = new EffectCatalog();
        home.loadCategories(home.aiToolsId);
        EffectGroup group = home.findCategory(home.aiToolsId);
        // The loaded group is also the first and only entry in getGroups.
        assertSame(group, home.getGroups().get(0));
        assertEquals(1, home.getGroups().size());
        assertEquals(6, group.getEffectCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(267386881 + i, group.getEffectAt(i).getEffectId());
        }
        assertEquals("Colorize Old Photo", group.getEffectAt(5).getName());

        EffectCatalog share = new EffectCatalog();
        share.unlockPremium();
        List<EffectGroup> groups = share.getGroups();
        // The unlocked list holds 15 groups, and groups 13 and 14 are checked by name to confirm
        // the display order.
        assertEquals(15, groups.size());
        assertEquals(5, groups.get(0).getEffectCount());
        assertEquals("Outfit Changer", groups.get(13).getGroupName());
        assertEquals("American Styles", groups.get(14).getGroupName());
        for (int i = 0; i < groups.size(); i++) {
            // Each group's stored position equals its index in the list.
            assertEquals(i, groups.get(i).getPosition());
        }
    }

    /** A reload replaces the groups loaded before; the None group comes first. */
    @Test
    public void reloadsListEachGroupOnce() {
        EffectCatalog catalog = new EffectCatalog();
        catalog.loadCategories(catalog.aiToolsId);
        catalog.unlockPremium();
        // This list is kept across the calls below, so the later size checks pass only because the
        // catalog changes this same list in place.
        List<EffectGroup> groups = catalog.getGroups();
        assertEquals(15, groups.size());
        // After unlocking, AI Tools has 5 effects, so the earlier six-effect load has been
        // replaced.
        assertEquals(5, catalog.findCategory(catalog.aiToolsId).getEffectCount());

        catalog.enableNoneFilter();
        // Adding the None group brings the count from 15 to 16 and shifts AI Tools to index 1.
        assertEquals(16, groups.size());
        assertEquals("None", groups.get(0).getGroupName());
        assertSame(groups.get(1), catalog.findCategory(catalog.aiToolsId));
        catalog.unlockPremium();
        // Unlocking again rebuilds the list without a second None group or duplicated groups.
        assertEquals(16, groups.size());
        assertEquals("None", groups.get(0).getGroupName());
    }
}
