package group;

import resource.BaseRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of stickers with its own icon and lock.
 */
public class StickerGroup extends BaseRes {
    /**
     * This list itself is returned, not a copy; callers edit it directly.
     */
    private final List stickers = new ArrayList();

    public List getStickers() {
        return stickers;
    }
}
