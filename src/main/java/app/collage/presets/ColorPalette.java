/*
 * Provides one process-wide list of ColorItem entries, each holding a packed int color, and builds
 * it lazily on the first request. The single instance is created when the class loads. getColors
 * and loadColors both lock on that instance, check whether the list is still null and fill it only
 * then, so concurrent first callers all see one fully built list of 35 entries.
 */
package app.collage.presets;

import resource.ColorItem;

import java.util.ArrayList;
import java.util.List;

public class ColorPalette {
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static ColorPalette instance = new ColorPalette();
    /**
     * Stays null until the first getColors or loadColors call and is never reassigned after that.
     */
    private List colors;

    private ColorPalette() {
    }

    private ColorItem createColor(int color) {
        ColorItem item = new ColorItem();
        item.setColor(color);
        return item;
    }

    public static ColorPalette getInstance() {
        return instance;
    }

    public List getColors() {
        List list;
        // getColors calls loadColors while it already holds this monitor; Java monitors are
        // reentrant, so the nested synchronized block does not block.
        synchronized (this) {
            if (this.colors == null) {
                loadColors();
            }
            list = this.colors;
        }
        return list;
    }

    /**
     * Public and idempotent: once the list exists, a call does nothing. The values are
     * BasicColors' nonzero colors, with its ten entries from -987545 to -64938 reversed and moved
     * to the front, followed by the rest in their original relative order.
     */
    public void loadColors() {
        synchronized (this) {
            if (this.colors == null) {
                colors = new ArrayList();

                this.colors.add(this.createColor(-64938));
                this.colors.add(this.createColor(-1610625));
                this.colors.add(this.createColor(-1217370));
                this.colors.add(this.createColor(-1092762));
                this.colors.add(this.createColor(-626601));
                this.colors.add(this.createColor(-686062));
                this.colors.add(this.createColor(-21998));
                this.colors.add(this.createColor(-14847));
                this.colors.add(this.createColor(-992665));
                this.colors.add(this.createColor(-987545));
                this.colors.add(this.createColor(-4335033));
                this.colors.add(this.createColor(-9067946));
                this.colors.add(this.createColor(-10566762));
                this.colors.add(this.createColor(-12918166));
                this.colors.add(this.createColor(-7284760));
                this.colors.add(this.createColor(-15631361));
                this.colors.add(this.createColor(-13869658));
                this.colors.add(this.createColor(-1));
                this.colors.add(this.createColor(-3355444));
                this.colors.add(this.createColor(-5592406));
                this.colors.add(this.createColor(-8947849));
                this.colors.add(this.createColor(-11908536));
                this.colors.add(this.createColor(-16777216));
                this.colors.add(this.createColor(-2374923));
                this.colors.add(this.createColor(-1064715));
                this.colors.add(this.createColor(-3249966));
                this.colors.add(this.createColor(-8045687));
                this.colors.add(this.createColor(-6516024));
                this.colors.add(this.createColor(-6594071));
                this.colors.add(this.createColor(-10014036));
                this.colors.add(this.createColor(-9807198));
                this.colors.add(this.createColor(-11189213));
                this.colors.add(this.createColor(-8956603));
                this.colors.add(this.createColor(-10078922));
                this.colors.add(this.createColor(-5608081));
            }
        }
    }
}
