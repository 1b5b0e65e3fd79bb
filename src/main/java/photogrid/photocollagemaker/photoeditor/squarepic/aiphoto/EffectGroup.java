/*
 * Holds an ordered, growable list of AiEffect items together with a fixed id, name and key, and a
 * mutable position. Lookups by effect id scan the list in order and return the first match, so
 * duplicate ids resolve to the earliest-added effect.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered effects within one group.
 */
public class EffectGroup {
    private final List<AiEffect> effects;
    private final int groupId;
    private final String groupKey;
    private final String groupName;
    /**
     * The constructor does not set this, so it reads 0 until setPosition is called.
     */
    private int position;

    public EffectGroup(int groupId, String groupName, String groupKey) {
        effects = new ArrayList<>();
        this.groupId = groupId;
        this.groupName = groupName;
        this.groupKey = groupKey;
    }

    public void addEffect(AiEffect item) {
        effects.add(item);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..getEffectCount()-1, unlike the
     * first and last getters, which return null for an empty group.
     */
    public AiEffect getEffectAt(int index) {
        return effects.get(index);
    }

    /**
     * Returns -1 when no effect has the id; for ids 3, 7, 9, the id 7 gives 1 and the id 5 gives
     * -1.
     */
    public int indexOfEffectId(int effectId) {
        for (int i = 0; i < getEffectCount(); i++) {
            AiEffect effect = effects.get(i);
            if (effect.getEffectId() == effectId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the live backing list, so changes made through it change the group.
     */
    public List<AiEffect> getEffects() {
        return effects;
    }

    public AiEffect findEffectById(int effectId) {
        if (effects.isEmpty()) {
            return null;
        }
        for (AiEffect item : effects) {
            if (item.getEffectId() == effectId) {
                return item;
            }
        }
        return null;
    }

    public String getGroupKey() {
        return groupKey;
    }

    public AiEffect getFirstEffect() {
        if (!effects.isEmpty()) {
            return effects.get(0);
        }
        return null;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getPosition() {
        return position;
    }

    public AiEffect getLastEffect() {
        if (!effects.isEmpty()) {
            return effects.get(effects.size() - 1);
        }
        return null;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getEffectCount() {
        return effects.size();
    }
}
