/*
 * Describes one glitch-style effect and turns it into an EffectItem layer on demand. Instances are
 * made through the nested Builder, which writes straight into the fields. createEffectLayer picks
 * the layer class from the data asset first and the built-in type second, then sets the stored
 * strength on the result. Speed, animation and group are only stored and returned here.
 */
package resource;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.Locale;

import app.filter.EffectItem;
import app.filter.FishEyeItem;
import app.filter.EmbossItem;
import app.glitch.GlitchItem;
import app.processing.AssetReader;
import app.shake.SketchItem;
import groups.FrameGroup;

/**
 * A glitch effect: either a data asset or a built-in Type, with strength and speed.
 */
public class GlitchRes extends BaseRes {
    private String id;
    private Bitmap iconBitmap;
    private String data;
    private Type type;
    private boolean animated;
    private float strength;
    private float speed;
    private FrameGroup group;

    public void setId(String id) {
        this.id = id;
    }

    public void setIconBitmap(Bitmap iconBitmap) {
        this.iconBitmap = iconBitmap;
    }

    public boolean isAnimated() {
        return animated;
    }

    public FrameGroup getGroup() {
        return group;
    }

    public float getStrength() {
        return strength;
    }

    public void setStrength(float strength) {
        this.strength = strength;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * A new layer for this glitch at its strength: the data asset's steps, or the item of its
     * built-in type; null for "Original", which has neither.
     */
    public EffectItem createEffectLayer(Context context) {
        EffectItem item;
        // A data asset wins over any type. With both set, the type is ignored and the asset's text
        // drives a GlitchItem.
        if (data != null) {
            item = new GlitchItem(AssetReader.readText(context, data));
        } else if (type == null) {
            return null;
        } else if (type == Type.Emboss) {
            item = new EmbossItem();
        } else if (type == Type.Sketch || type == Type.ColorSketch) {
            item = new SketchItem(type == Type.Sketch, context);
        } else if (type == Type.BulgeDistortion) {
            item = new FishEyeItem();
        } else {
            item = new GlitchItem(type.name().toLowerCase(Locale.ROOT));
        }
        // Every non-null result gets the strength, whichever branch built it.
        item.setStrength(strength);
        return item;
    }

    public enum Type {
        GlitchCam, Emboss, Pixel, Sketch, ColorSketch, Swirl, ZoomBlur, MotionBlur, BulgeDistortion, SmoothToon
    }

    public static class Builder {
        /**
         * The builder holds one instance from the start. build returns that same object, so setter
         * calls after build still change it, and a second build returns it again.
         */
        private final GlitchRes res = new GlitchRes();

        public Builder setName(String name) {
            res.setName(name);
            return this;
        }

        public Builder setLocked(boolean locked) {
            res.setLocked(locked);
            return this;
        }

        public Builder setData(String data) {
            res.data = data;
            return this;
        }

        public Builder setType(Type type) {
            res.type = type;
            return this;
        }

        public Builder setAnimated(boolean animated) {
            res.animated = animated;
            return this;
        }

        public Builder setStrength(float strength) {
            res.strength = strength;
            return this;
        }

        public Builder setSpeed(float speed) {
            res.speed = speed;
            return this;
        }

        public Builder setGroup(FrameGroup group) {
            res.group = group;
            return this;
        }

        public GlitchRes build() {
            return res;
        }
    }
}
