/*
 * Builds a fixed catalogue of twenty effect items. loadEffects creates a new list and fills it
 * through three helpers. The helpers differ only in name prefix, type code and asset folder:
 * filter gives type 0, pip gives 1 and single gives 2. Entries keep the order of the calls, so the
 * types are interleaved.
 */
package app.effect2;

import java.util.ArrayList;
import java.util.List;

public class EffectRepository {
    /**
     * Null until loadEffects runs; each run replaces it with a fresh list.
     */
    private List effects;

    private void addFilterEffect(int index, String displayName, String groupName) {
        EffectItem effectItem = new EffectItem();
        effectItem.setDisplayName(displayName);
        effectItem.setGroupName(groupName);
        effectItem.setName("filter" + index);
        effectItem.setType(0);
        effectItem.setIcon("file:///android_asset/effect/filter/" + index + "/icon.jpg");
        this.effects.add(effectItem);
    }

    /**
     * Same shape as the filter helper, with prefix "pip" and type 1.
     * PipEffectConfig.createFromName recognises the names pip1 to pip9 produced here.
     */
    private void addPipEffect(int index, String displayName, String groupName) {
        EffectItem effectItem = new EffectItem();
        effectItem.setDisplayName(displayName);
        effectItem.setGroupName(groupName);
        effectItem.setName("pip" + index);
        effectItem.setType(1);
        effectItem.setIcon("file:///android_asset/effect/pip/" + index + "/icon.jpg");
        this.effects.add(effectItem);
    }

    /**
     * Prefix "single" and type 2; for example, index 5 gives "single5" and the folder
     * effect/single/5.
     */
    private void addSingleEffect(int index, String displayName, String groupName) {
        EffectItem effectItem = new EffectItem();
        effectItem.setDisplayName(displayName);
        effectItem.setGroupName(groupName);
        effectItem.setName("single" + index);
        effectItem.setType(2);
        effectItem.setIcon("file:///android_asset/effect/single/" + index + "/icon.jpg");
        this.effects.add(effectItem);
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up here; it is null if
     * loadEffects was never called.
     */
    public List getEffects() {
        return this.effects;
    }

    public void loadEffects() {
        this.effects = new ArrayList();
        // Six filter, five single and nine pip entries follow; each name is unique because no
        // index repeats within a type.
        addFilterEffect(1, "Magic Fire", "Fire");
        addFilterEffect(6, "Light Spot", "Light");
        addSingleEffect(1, "Glitch", "Glitch");
        addSingleEffect(3, "Color Sketch", "CloSketch");
        addPipEffect(1, "Love", "Love");
        addPipEffect(3, "City", "City");
        addSingleEffect(2, "Sketch", "Sketch");
        addFilterEffect(5, "Blend", "Blend");
        addFilterEffect(2, "Exposure", "Exposure");
        addSingleEffect(5, "Fish Eye", "FishEye");
        addFilterEffect(3, "Raining", "Raining");
        addPipEffect(4, "Sunflower", "Sunflower");
        addFilterEffect(4, "Split", "Split");
        addPipEffect(2, "Mirror", "Mirror");
        addSingleEffect(4, "Emboss", "Emboss");
        addPipEffect(5, "Simple", "Simple");
        addPipEffect(6, "Park", "Park");
        addPipEffect(7, "Golden", "Golden");
        addPipEffect(8, "Flower", "Flower");
        addPipEffect(9, "Cool", "Cool");
    }
}
