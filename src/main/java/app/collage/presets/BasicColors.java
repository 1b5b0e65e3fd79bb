/*
 * Holds a list of BorderItem entries that each carry one packed int color. The constructor leaves
 * the list empty. fillColors appends 36 entries in a fixed order, starting with 0, and getColors
 * returns the live list, so fillColors must run before the colors are read.
 */
package app.collage.presets;

import java.util.ArrayList;
import java.util.List;

import resource.BorderItem;

public class BasicColors {
    /**
     * Created empty at construction and never replaced, so a reference taken from getColors also
     * shows entries added by later fillColors calls.
     */
    private List colors = new ArrayList();

    private BorderItem createColor(int color) {
        BorderItem item = new BorderItem();
        item.setColor(color);
        return item;
    }

    public List getColors() {
        return this.colors;
    }

    /**
     * Appends rather than rebuilds, so a second call adds the same 36 colors again, giving 72
     * entries with each value twice. ColorPalette's list holds the same 35 nonzero values in a
     * different order.
     */
    public void fillColors() {
        this.colors.add(this.createColor(0));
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
        this.colors.add(this.createColor(-987545));
        this.colors.add(this.createColor(-992665));
        this.colors.add(this.createColor(-14847));
        this.colors.add(this.createColor(-21998));
        this.colors.add(this.createColor(-686062));
        this.colors.add(this.createColor(-626601));
        this.colors.add(this.createColor(-1092762));
        this.colors.add(this.createColor(-1217370));
        this.colors.add(this.createColor(-1610625));
        this.colors.add(this.createColor(-64938));
        this.colors.add(this.createColor(-4335033));
        this.colors.add(this.createColor(-9067946));
        this.colors.add(this.createColor(-10566762));
        this.colors.add(this.createColor(-12918166));
        this.colors.add(this.createColor(-7284760));
        this.colors.add(this.createColor(-15631361));
        this.colors.add(this.createColor(-13869658));
    }
}
