/*
 * Builds an ordered list of 34 glitch effect definitions with GlitchRes.Builder on construction
 * and numbers each one by its position. Each effect is driven either by a data asset path or by a
 * GlitchRes.Type, with a strength and often a speed; "Original" sets neither a path nor a type.
 * Runs of adjacent effects share one FrameGroup object, and every effect receives the same group
 * icon bitmap, which is loaded once at the start.
 */
package app.collage.presets;

import resource.GlitchRes;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import groups.FrameGroup;
import util.BitmapLoader;

public class GlitchPresets {
    /**
     * Filled once by loadEffects; effects.get(n) holds the effect whose id is "G" + n.
     */
    private List effects;
    /**
     * Loaded once and shared by reference among all effects, rather than loaded once per effect.
     */
    private Bitmap groupIcon;

    public GlitchPresets(Context context) {
        this.loadEffects(context);
    }

    /**
     * The id comes from the list size before the add. "Original" is added to an empty list and
     * gets "G0", "RGB" gets "G1", and the last entry, "Wobble", gets "G33". Inserting, removing or
     * reordering an entry therefore changes the id of every entry after it.
     */
    private void addEffect(GlitchRes glitchRes) {
        glitchRes.setId("G" + this.effects.size());
        glitchRes.setIconBitmap(this.groupIcon);
        this.effects.add(glitchRes);
    }

    private void loadEffects(Context context) {
        // Loaded before any addEffect call, so every effect receives this bitmap rather than null.
        this.groupIcon = BitmapLoader.load(context, "file:///android_asset/glitch/group_icon.png");
        // Must exist before the first addEffect call, which reads its size and appends to it.
        this.effects = new ArrayList();

        // Built with only a name, so no data path, type, strength or speed is set here; those keep
        // the builder's defaults.
        this.addEffect(new GlitchRes.Builder().setName("Original").build());

        // Only RGB, GB, RG and RB call setAnimated(true), and all four use strength 0.2 and speed
        // 0.4.
        this.addEffect(new GlitchRes.Builder().setLocked(false).setName("RGB").setData("file:///android_asset/glitch/glitch_rgb.data").setAnimated(true).setStrength(0.2f).setSpeed(0.4f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setName("GB").setData("file:///android_asset/glitch/glitch_gb.data").setAnimated(true).setStrength(0.2f).setSpeed(0.4f).build());

        // Driven by a type rather than data: no asset path is set, so the effect comes from
        // GlitchRes.Type.GlitchCam.
        this.addEffect(new GlitchRes.Builder().setLocked(false).setName("Glitch").setType(GlitchRes.Type.GlitchCam).setStrength(0.5f).setSpeed(0.5f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setName("Glitch L").setData("file:///android_asset/glitch/glitch_glitch2.data").setStrength(0.5f).setSpeed(1.0f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setName("Shake").setData("file:///android_asset/glitch/glitch_shake.data").setStrength(0.5f).setSpeed(1.0f).build());

        // Emboss, Pixel, Sketch and Color Sketch share this group; its span count of 4 equals its
        // number of members.
        FrameGroup frameGroup = new FrameGroup();
        frameGroup.setKey("glitch_group_emboss");
        frameGroup.setSpanCount(4);

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup).setName("Emboss").setType(GlitchRes.Type.Emboss).setStrength(0.3f).setSpeed(0.3f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup).setName("Pixel").setType(GlitchRes.Type.Pixel).setStrength(0.4f).setSpeed(0.2f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup).setName("Sketch").setType(GlitchRes.Type.Sketch).setStrength(0.7f).setSpeed(1.0f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup).setName("Color Sketch").setType(GlitchRes.Type.ColorSketch).setStrength(0.7f).setSpeed(1.0f).build());

        // Droste sets only a strength; entries that never call setSpeed keep the builder's default
        // speed.
        this.addEffect(new GlitchRes.Builder().setLocked(false).setName("Droste").setData("file:///android_asset/glitch/glitch_droste.data").setStrength(0.3f).build());

        // BadTV, Moire, Frost and TV VHS form this four-member group. BadTV sets both strength and
        // speed, while the other three set only strength.
        FrameGroup frameGroup2 = new FrameGroup();
        frameGroup2.setKey("glitch_group_bad_tv");
        frameGroup2.setSpanCount(4);

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup2).setName("BadTV").setData("file:///android_asset/glitch/glitch_bad_tv.data").setStrength(0.88f).setSpeed(0.88f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup2).setName("Moire").setData("file:///android_asset/glitch/glitch_moire.data").setStrength(1.0f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup2).setName("Frost").setData("file:///android_asset/glitch/glitch_frost.data").setStrength(0.5f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup2).setName("TV VHS").setData("file:///android_asset/glitch/glitch_tv_vhs.data").setStrength(1.0f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setName("Swirl").setType(GlitchRes.Type.Swirl).setStrength(0.2f).setSpeed(0.2f).build());

        // Groups ZoomBlur, MotionBlur, FishEye and Glitch II; the first three are driven by a type
        // and Glitch II by a data asset.
        FrameGroup frameGroup3 = new FrameGroup();
        frameGroup3.setKey("glitch_group_zoom_blur");
        frameGroup3.setSpanCount(4);

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup3).setName("ZoomBlur").setType(GlitchRes.Type.ZoomBlur).setStrength(0.5f).setSpeed(0.8f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup3).setName("MotionBlur").setType(GlitchRes.Type.MotionBlur).setStrength(0.5f).setSpeed(0.9f).build());

        // The label "FishEye" maps to GlitchRes.Type.BulgeDistortion, so the displayed name and
        // the type name differ.
        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup3).setName("FishEye").setType(GlitchRes.Type.BulgeDistortion).setStrength(0.5f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup3).setName("Glitch II").setData("file:///android_asset/glitch/glitch_glitch.data").setStrength(1.0f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setName("Negative").setData("file:///android_asset/glitch/glitch_negative.data").setStrength(1.0f).build());

        // Monitor, Cartoon, WH and Flash share this group; Cartoon uses GlitchRes.Type.SmoothToon,
        // while the others load data assets.
        FrameGroup frameGroup4 = new FrameGroup();
        frameGroup4.setKey("glitch_group_monitor");
        frameGroup4.setSpanCount(4);

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup4).setName("Monitor").setData("file:///android_asset/glitch/glitch_monitor.data").setStrength(1.0f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup4).setName("Cartoon").setType(GlitchRes.Type.SmoothToon).setStrength(0.5f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup4).setName("WH").setData("file:///android_asset/glitch/glitch_wh.data").setStrength(1.0f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup4).setName("Flash").setData("file:///android_asset/glitch/glitch_flash.data").setStrength(1.0f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setName("Dizzy").setData("file:///android_asset/glitch/glitch_dizzy.data").setStrength(0.3f).setSpeed(0.5f).build());

        // The only group with five members, Wave through Thorn, and its span count of 5 matches.
        FrameGroup frameGroup5 = new FrameGroup();
        frameGroup5.setKey("glitch_group_wave");
        frameGroup5.setSpanCount(5);

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup5).setName("Wave").setData("file:///android_asset/glitch/glitch_wave.data").setStrength(1.0f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup5).setName("G Wave").setData("file:///android_asset/glitch/glitch_g_wave.data").setStrength(1.0f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup5).setName("Soul").setData("file:///android_asset/glitch/glitch_soul.data").setStrength(0.3f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup5).setName("ScanLine").setData("file:///android_asset/glitch/glitch_scanlines.data").setStrength(1.0f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setGroup(frameGroup5).setName("Thorn").setData("file:///android_asset/glitch/glitch_thorn.data").setStrength(1.0f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setName("RG").setData("file:///android_asset/glitch/glitch_rg.data").setAnimated(true).setStrength(0.2f).setSpeed(0.4f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setName("RB").setData("file:///android_asset/glitch/glitch_rb.data").setAnimated(true).setStrength(0.2f).setSpeed(0.4f).build());

        this.addEffect(new GlitchRes.Builder().setLocked(false).setName("Wobble").setData("file:///android_asset/glitch/glitch_wobble.data").setStrength(1.0f).build());
    }

    /**
     * Returns the list built in the constructor, not a copy.
     */
    public List getEffects() {
        return this.effects;
    }
}
