package resource;

import android.content.Context;

import util.PrefsHelper;

/**
 * Common part of every catalogue entry: name, icon and lock state.
 */
public class BaseRes {
    private static final String UNLOCK_FILE = "unlocked_res";

    private String name;
    private String displayName;
    private String icon;
    private boolean locked;
    private BaseRes groupRes;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getIconUrl() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public BaseRes getGroupRes() {
        return groupRes;
    }

    /**
     * Kept per name in preferences, so an item unlocked from the VIP tip stays unlocked.
     */
    public void unlock(Context context) {
        // The key is built from the name alone, so items with the same name share one unlock flag.
        PrefsHelper.putBoolean(context, UNLOCK_FILE, "unlock_" + name, true);
    }

    /**
     * True while the item still waits to be unlocked: it is locked and was not unlocked from the
     * VIP tip. Every caller reads it so (the lock flags of the indicator strips show while it is
     * true, and the sticker strip sends such a sticker to the VIP tip).
     */
    public boolean isUnlocked(Context context) {
        // An item that is not locked returns false whatever the preferences hold.
        return locked && !PrefsHelper.getBoolean(context, UNLOCK_FILE, "unlock_" + name);
    }
}
