package resource;

import android.graphics.Bitmap;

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

    public enum Type {
        GlitchCam, Emboss, Pixel, Sketch, ColorSketch, Swirl, ZoomBlur, MotionBlur, BulgeDistortion, SmoothToon
    }

    public static class Builder {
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
