/*
 * Resource entry that adds an integer type and a group name to BaseRes; only the type can be read
 * back.
 */
package app.effect2;

import resource.BaseRes;

public class EffectItem extends BaseRes {
    private int type;
    private String groupName;

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
