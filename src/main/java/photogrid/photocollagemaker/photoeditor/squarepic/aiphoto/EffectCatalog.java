/*
 * Builds and holds the ordered list of AI effect groups, each filled with effects that point at
 * bundled asset images and a prompt string resource. loadCategories builds one group chosen by its
 * id, or every group when given unsetId. The private add helpers give each effect an id derived
 * from its group id and the group's count at that moment, and addCategory appends the finished
 * groups in a fixed order. The noneEnabled and premiumUnlocked flags change which effects are
 * built; enableNoneFilter and unlockPremium set them, trim the list and reload it, so a flag
 * change shows only after a reload. findCategory and getGroups read the resulting list.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.aiphoto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class EffectCatalog {
    /**
     * Groups in display order; addCategory makes each group's position equal to its index at the
     * moment it is appended. Loading only appends, so entries are removed only by unlockPremium
     * and enableNoneFilter.
     */
    private final List<EffectGroup> groups;
    /**
     * Wildcard id: passed to loadCategories, it builds every group instead of one. It is negative,
     * so it never equals any group id assigned below.
     */
    public final int unsetId;
    public final int aiToolsId;
    public final int trendCartoonId;
    public final int hotAnimeId;
    public final int winterCollageId;
    public final int collagePhotoshootId;
    public final int polaroidStyleId;
    public final int portraitId;
    public final int artShowId;
    public final int americanStylesId;
    public final int artPaintingId;
    public final int popularId;
    public final int hairstyleChangerId;
    public final int expressionRestorationId;
    public final int happyBirthdayId;
    public final int outfitChangerId;
    /**
     * When true, loadCategories leaves Colorize Old Photo out of AI Tools; only unlockPremium sets
     * it.
     */
    private boolean premiumUnlocked;
    /**
     * When true, loadCategories builds the alternate Popular and Polaroid Style lists and also
     * leaves out Colorize Old Photo; only enableNoneFilter sets it, and that method also puts the
     * None group first.
     */
    private boolean noneEnabled;

    {
        // The final fields are assigned in this initializer, which runs before any constructor
        // body. Most group ids sit 4096 apart: popularId minus aiToolsId is 267390976 - 267386880
        // = 4096. artPaintingId is 28672 above americanStylesId. An effect id is its group id plus
        // a count, so ids from different groups stay distinct while every group holds fewer than
        // 4096 effects.
        groups = new ArrayList<>();
        unsetId = -1;
        aiToolsId = 267386880;
        popularId = 267390976;
        winterCollageId = 267395072;
        collagePhotoshootId = 267399168;
        polaroidStyleId = 267403264;
        portraitId = 267407360;
        artShowId = 267411456;
        trendCartoonId = 267415552;
        hotAnimeId = 267419648;
        americanStylesId = 267423744;
        artPaintingId = 267452416;
        hairstyleChangerId = 267456512;
        happyBirthdayId = 267460608;
        outfitChangerId = 267464704;
        expressionRestorationId = 267468800;
    }

    /**
     * The effect is added to the group before its id is computed, because the id uses the group's
     * effect count at that moment. For example, if getEffectCount already counts this effect, the
     * first effect in aiTools gets 267386880 + 1. Moving the add below the id line would shift
     * every id by one.
     */
    private void addEffect(EffectGroup category, String displayName, String previewName, String originalName, int promptResId) {
        AiEffect effect = new AiEffect();
        category.addEffect(effect);
        effect.setEffectId(category.getGroupId() + category.getEffectCount());
        effect.setName(displayName);
        // Both file names resolve under the effect folder of the app's bundled Android assets.
        // Each add helper repeats this prefix, so moving the assets means changing every helper.
        effect.setPreviewUrl("file:///android_asset/effect/" + previewName);
        effect.setOriginalUrl("file:///android_asset/effect/" + originalName);
        effect.setPromptResId(promptResId);
        // The effect keeps a back reference to its group, so once this returns the group and the
        // effect point at each other.
        effect.setGroup(category);
    }

    /**
     * Same id rule as addEffect. This variant also sets a model asset path and the locked flag.
     */
    private void addEffectWithFlag(EffectGroup category, String displayName, String previewName, String originalName, int promptResId, String modelName, boolean locked) {
        AiEffect effect = new AiEffect();
        category.addEffect(effect);
        effect.setEffectId(category.getGroupId() + category.getEffectCount());
        effect.setName(displayName);
        effect.setPreviewUrl("file:///android_asset/effect/" + previewName);
        effect.setOriginalUrl("file:///android_asset/effect/" + originalName);
        effect.setPromptResId(promptResId);
        // The model path uses the same asset prefix. Each Outfit Changer entry below passes its
        // own preview file name here.
        effect.setModel("file:///android_asset/effect/" + modelName);
        // Only Outfit Changer calls this helper, and it always passes true, so every effect built
        // this way is locked.
        effect.setLocked(locked);
        effect.setGroup(category);
    }

    /**
     * A null group (one not requested) is skipped. The group's position records its place
     * in the list, so it must be set before the add. Groups are appended to whatever the list
     * already holds.
     */
    private void addCategory(EffectGroup category) {
        if (category != null) {
            category.setPosition(this.groups.size());
            this.groups.add(category);
        }
    }

    /**
     * Same id rule as addEffect, but it creates an EffectItemWithResId, which also holds a prompt
     * for two photos.
     */
    private void addEffectWithValue(EffectGroup category, String displayName, String previewName, String originalName, int promptResId, int twoPhotoPromptResId) {
        EffectItemWithResId effect = new EffectItemWithResId();
        category.addEffect(effect);
        effect.setEffectId(category.getGroupId() + category.getEffectCount());
        effect.setName(displayName);
        effect.setPreviewUrl("file:///android_asset/effect/" + previewName);
        effect.setOriginalUrl("file:///android_asset/effect/" + originalName);
        effect.setPromptResId(promptResId);
        // Every caller in this class passes 0 for promptResId, so this is the only nonzero prompt
        // id these effects get.
        effect.setTwoPhotoPromptResId(twoPhotoPromptResId);
        effect.setGroup(category);
    }

    /**
     * Returns the live list, not a copy, so a later reload or flag method changes what an earlier
     * caller holds. Reordering the list would put positions out of step with indexes.
     */
    public List<EffectGroup> getGroups() {
        return this.groups;
    }

    /**
     * Linear search by group id that returns the first match, or null when the list is empty or no
     * group has that id. Only loaded groups are found; the None group id 268013568 is found only
     * after enableNoneFilter has run.
     */
    public EffectGroup findCategory(int groupId) {
        if (this.groups.isEmpty()) {
            return null;
        }
        Iterator<EffectGroup> iterator = this.groups.iterator();
        while (iterator.hasNext()) {
            EffectGroup category = iterator.next();
            if (groupId == category.getGroupId()) {
                return category;
            }
        }
        return null;
    }

    /**
     * Builds every group through the wildcard. It appends to the current list, so calling it twice
     * without clearing lists each group twice.
     */
    public void loadAllCategories() {
        loadCategories(unsetId);
    }

    /**
     * categoryId picks one group to build and append, or every group when it equals unsetId; an id
     * that matches no group appends nothing. All groups are built before any is appended. The
     * flags are read while building, so they must be set before this call.
     */
    public void loadCategories(int categoryId) {
        EffectGroup aiTools;
        EffectGroup popular;
        EffectGroup hotAnime;
        EffectGroup trendCartoon;
        EffectGroup winterCollage;
        EffectGroup collagePhotoshoot;
        EffectGroup polaroidStyle;
        EffectGroup portrait;
        EffectGroup artShow;
        EffectGroup artPainting;
        EffectGroup hairstyleChange;
        EffectGroup expressionRestoration;
        EffectGroup happyBirthday;
        EffectGroup outfitChange;
        EffectGroup americanStyles;
        // Each block builds its group only when requested; otherwise the local stays null and
        // addCategory skips it. This lets the same code serve both a single-group load and a full
        // load.
        if (categoryId == aiToolsId || categoryId == unsetId) {
            // Each group gets its id, a fixed English title and a short key; the prompts, by
            // contrast, are string resource ids.
            aiTools = new EffectGroup(aiToolsId, "AI Tools", "eft_tool");
            addEffect(aiTools, "Enhance Photo", "ai_tools_enhance_pre.png", "ai_tools_enhance_ori.png", R.string.enhance_photo);
            addEffect(aiTools, "Restore Old Photo", "ai_tools_restore_pre.png", "insta_restore_ori.png", R.string.restore_photo);
            addEffect(aiTools, "Remove Watermark", "insta_q3d_ori.png", "insta_watermark_ori.png", R.string.remove_watermark);
            addEffect(aiTools, "Remove Passers-by", "face_remove_passers.jpg", "face_remove_ori.jpg", R.string.remove_passer);
            addEffect(aiTools, "AI Muscle Boost", "face_muscle_effect.jpg", "face_muscle_ori.jpg", R.string.add_muscle);
            // Colorize becomes the sixth AI Tools entry only when neither flag is set; with either
            // flag set the group has five entries.
            if (!this.noneEnabled && !this.premiumUnlocked) {
                addEffect(aiTools, "Colorize Old Photo", "ai_tools_restore_pre.png", "face_colorize_ori.jpg", R.string.colorize);
            }
        } else {
            aiTools = null;
        }
        if (categoryId == popularId || categoryId == unsetId) {
            popular = new EffectGroup(popularId, "Popular", "eft_ppula");
            // The two Popular variants list mostly the same effects in a different order, so an
            // effect's id depends on the flag. Pixar is added second here but sixth in the other
            // branch, so it gets popularId plus a different count. This branch has 15 entries and
            // the other has 13.
            if (this.noneEnabled) {
                addEffect(popular, "Fire", "square_fire1.jpg", "face_remove_passers.jpg", R.string.fire1);
                addEffect(popular, "Pixar", "insta_pixar_effect.png", "insta_pixar_ori.png", R.string.filter_pixar);
                addEffect(popular, "Ghibli", "insta_ghibli_effect.png", "insta_ghibli_ori.png", R.string.filter_ghibli);
                addEffect(popular, "Snowfall", "square_snow3.jpg", "square_ori3.jpg", R.string.snow_collage_three4);
                addEffect(popular, "3D Figure", "figure_3d_pre.png", "figure_3d_ori.png", R.string.figure_3d);
                addEffect(popular, "Collage", "square_collage4.jpg", "square_ori5.jpg", R.string.collage_photoshoot5);
                addEffect(popular, "Q 3D", "insta_q3d_effect.png", "insta_q3d_ori.png", R.string.qq_3d);
                addEffect(popular, "Art", "square_art1.jpg", "square_ori1.jpg", R.string.art_home2);
                addEffect(popular, "Portrait", "square_portrait2.jpg", "square_ori3.jpg", R.string.portrait4);
                addEffect(popular, "Polaroid", "square_polad2.jpg", "square_ori1.jpg", R.string.polaroid4);
                addEffect(popular, "Sketch", "square_ill_sketch.jpg", "square_ori4.jpg", R.string.filter_sketch);
                addEffect(popular, "Crayon Draw", "square_ill_crayon.jpg", "square_ori1.jpg", R.string.filter_crayon_draw);
                addEffect(popular, "Clay", "square_toon_clay.jpg", "insta_q3d_ori.png", R.string.filter_clay);
                addEffect(popular, "Birthday", "square_birth3.jpg", "square_ori2.jpg", R.string.birthday1);
                addEffect(popular, "Disney", "insta_disney_effect.png", "insta_anime_ori.png", R.string.filter_disney);
            } else {
                addEffect(popular, "Fire", "square_fire1.jpg", "face_remove_passers.jpg", R.string.fire1);
                addEffect(popular, "Snowfall", "square_snow3.jpg", "square_ori3.jpg", R.string.snow_collage_three4);
                addEffect(popular, "3D Figure", "figure_3d_pre.png", "figure_3d_ori.png", R.string.figure_3d);
                addEffect(popular, "Ghibli", "insta_ghibli_effect.png", "insta_ghibli_ori.png", R.string.filter_ghibli);
                addEffect(popular, "Collage", "square_collage4.jpg", "square_ori5.jpg", R.string.collage_photoshoot5);
                addEffect(popular, "Pixar", "insta_pixar_effect.png", "insta_pixar_ori.png", R.string.filter_pixar);
                addEffect(popular, "Q 3D", "insta_q3d_effect.png", "insta_q3d_ori.png", R.string.qq_3d);
                addEffect(popular, "Birthday", "square_birth3.jpg", "square_ori2.jpg", R.string.birthday1);
                // This Polaroid entry carries only a two-photo prompt; its one-photo prompt is 0.
                addEffectWithValue(popular, "Polaroid", "polaroid2_pre.png", "polaroid2_ori.png", 0, R.string.polaroid2);
                addEffect(popular, "Art", "square_art1.jpg", "square_ori1.jpg", R.string.art_home2);
                addEffect(popular, "Portrait", "square_portrait2.jpg", "square_ori3.jpg", R.string.portrait4);
                addEffect(popular, "Clay", "square_toon_clay.jpg", "insta_q3d_ori.png", R.string.filter_clay);
                addEffect(popular, "Disney", "insta_disney_effect.png", "insta_anime_ori.png", R.string.filter_disney);
            }
        } else {
            popular = null;
        }
        if (categoryId == trendCartoonId || categoryId == unsetId) {
            trendCartoon = new EffectGroup(trendCartoonId, "Trend Cartoon", "eft_toon");
            // Effects repeated from Popular, such as Pixar here, are separate objects with ids
            // from this group's range. The same look therefore has a different id in each group
            // that lists it.
            addEffect(trendCartoon, "Pixar", "insta_pixar_effect.png", "insta_pixar_ori.png", R.string.filter_pixar);
            addEffect(trendCartoon, "Cute", "square_toon_cute.jpg", "square_ori3.jpg", R.string.filter_q3d);
            addEffect(trendCartoon, "Clay", "square_toon_clay.jpg", "insta_q3d_ori.png", R.string.filter_clay);
            addEffect(trendCartoon, "Chibi", "square_toon_chibi.jpg", "square_ori1.jpg", R.string.filter_chibi_3d);
            addEffect(trendCartoon, "3D Cartoon", "square_toon_3d.jpg", "square_ori4.jpg", R.string.filter_3d);
            addEffect(trendCartoon, "Doll", "square_toon_doll.jpg", "square_ori5.jpg", R.string.filter_doll);
        } else {
            trendCartoon = null;
        }
        if (categoryId == hotAnimeId || categoryId == unsetId) {
            hotAnime = new EffectGroup(hotAnimeId, "Hot Anime", "eft_anime");
            addEffect(hotAnime, "Ghibli", "insta_ghibli_effect.png", "insta_ghibli_ori.png", R.string.filter_ghibli);
            addEffect(hotAnime, "Makoto Shinkai", "insta_shinkai_effect.png", "insta_pixar_ori.png", R.string.filter_shinkai);
            addEffect(hotAnime, "Anime", "insta_anime_effect.png", "insta_anime_ori.png", R.string.filter_anime);
            addEffect(hotAnime, "Conan", "insta_conan_effect.png", "insta_q3d_ori.png", R.string.filter_conan);
            addEffect(hotAnime, "Slam Dunk", "square_anime_dunk.jpg", "square_ori1.jpg", R.string.filter_slamdunk);
        } else {
            hotAnime = null;
        }
        if (categoryId == winterCollageId || categoryId == unsetId) {
            winterCollage = new EffectGroup(winterCollageId, "Winter Collage", "eft_snow");
            // This group and several later ones pass null as the display name, so their effects
            // carry no name and differ only in assets and prompt.
            addEffect(winterCollage, null, "square_snow5.jpg", "square_ori5.jpg", R.string.snow_collage_two);
            addEffect(winterCollage, null, "square_snow1.jpg", "square_ori1.jpg", R.string.snow_collage_three);
            addEffect(winterCollage, null, "snow_collage3.png", "square_ori3.jpg", R.string.snow_night_collage_three);
            addEffect(winterCollage, null, "square_snow2.jpg", "square_ori2.jpg", R.string.snow_collage_three2);
            addEffect(winterCollage, null, "square_snow4.jpg", "square_ori4.jpg", R.string.snow_collage_three3);
            addEffect(winterCollage, null, "square_snow3.jpg", "square_ori3.jpg", R.string.snow_collage_three4);
        } else {
            winterCollage = null;
        }
        if (categoryId == collagePhotoshootId || categoryId == unsetId) {
            collagePhotoshoot = new EffectGroup(collagePhotoshootId, "Collage Photoshoot", "eft_clage");
            addEffect(collagePhotoshoot, null, "square_collage1.jpg", "square_ori1.jpg", R.string.collage2);
            addEffect(collagePhotoshoot, null, "square_collage4.jpg", "square_ori5.jpg", R.string.collage_photoshoot5);
            addEffect(collagePhotoshoot, null, "collage_photoshoot3.png", "face_remove_passers.jpg", R.string.collage_photoshoot3);
            addEffect(collagePhotoshoot, null, "square_collage5.jpg", "square_ori2.jpg", R.string.collage1);
            addEffect(collagePhotoshoot, null, "square_collage3.jpg", "square_ori3.jpg", R.string.collage_photoshoot6);
            addEffect(collagePhotoshoot, null, "square_collage2.jpg", "square_ori2.jpg", R.string.collage_photoshoot4);
        } else {
            collagePhotoshoot = null;
        }
        if (categoryId == polaroidStyleId || categoryId == unsetId) {
            polaroidStyle = new EffectGroup(polaroidStyleId, "Polaroid Style", "eft_polad");
            // With noneEnabled, only two named Polaroid entries are built. Otherwise five unnamed
            // entries are built, three of which carry two-photo prompts.
            if (this.noneEnabled) {
                addEffect(polaroidStyle, "Polaroid-1", "square_polad2.jpg", "square_ori1.jpg", R.string.polaroid4);
                addEffect(polaroidStyle, "Polaroid-2", "square_polad1.jpg", "square_ori4.jpg", R.string.polaroid5);
            } else {
                addEffectWithValue(polaroidStyle, null, "polaroid_pre.png", "polaroid_ori.png", 0, R.string.polaroid);
                addEffectWithValue(polaroidStyle, null, "polaroid2_pre.png", "polaroid2_ori.png", 0, R.string.polaroid2);
                addEffectWithValue(polaroidStyle, null, "polaroid3_pre.png", "polaroid3_ori.png", 0, R.string.polaroid3);
                addEffect(polaroidStyle, null, "square_polad2.jpg", "square_ori1.jpg", R.string.polaroid4);
                addEffect(polaroidStyle, null, "square_polad1.jpg", "square_ori4.jpg", R.string.polaroid5);
            }
        } else {
            polaroidStyle = null;
        }
        if (categoryId == portraitId || categoryId == unsetId) {
            portrait = new EffectGroup(portraitId, "Portrait", "eft_potrat");
            addEffect(portrait, null, "square_portrait1.jpg", "square_ori2.jpg", R.string.portrait2);
            addEffect(portrait, null, "square_portrait4.jpg", "square_ori5.jpg", R.string.portrait3);
            addEffect(portrait, null, "square_portrait2.jpg", "square_ori3.jpg", R.string.portrait4);
            addEffect(portrait, null, "square_portrait3.jpg", "square_ori4.jpg", R.string.portrait);
            addEffect(portrait, null, "square_portrait5.jpg", "square_ori1.jpg", R.string.portrait5);
        } else {
            portrait = null;
        }
        if (categoryId == artShowId || categoryId == unsetId) {
            artShow = new EffectGroup(artShowId, "Art Show", "eft_art");
            addEffect(artShow, "3D Figure", "figure_3d_pre.png", "figure_3d_ori.png", R.string.figure_3d);
            addEffect(artShow, "Q 3D", "insta_q3d_effect.png", "insta_q3d_ori.png", R.string.qq_3d);
            addEffect(artShow, "Art", "square_art1.jpg", "square_ori1.jpg", R.string.art_home2);
            // Three entries share the name Art, so the name alone cannot tell them apart; their
            // ids and positions can.
            addEffect(artShow, "Art", "square_art3.jpg", "square_ori3.jpg", R.string.art_home);
            addEffect(artShow, "Art", "square_art2.jpg", "square_ori2.jpg", R.string.art_home3);
        } else {
            artShow = null;
        }
        if (categoryId == artPaintingId || categoryId == unsetId) {
            artPainting = new EffectGroup(artPaintingId, "Art Painting", "eft_illu");
            addEffect(artPainting, "Sketch", "square_ill_sketch.jpg", "square_ori4.jpg", R.string.filter_sketch);
            addEffect(artPainting, "Lacquer Paint", "square_ill_lacquer.jpg", "square_ori3.jpg", R.string.filter_lacquer_paint);
            addEffect(artPainting, "Crayon Draw", "square_ill_crayon.jpg", "square_ori1.jpg", R.string.filter_crayon_draw);
            addEffect(artPainting, "Oil Paint", "square_ill_oil.jpg", "square_ori2.jpg", R.string.filter_oilpaint);
            addEffect(artPainting, "Children", "insta_child_effect.png", "insta_pixar_ori.png", R.string.filter_childill);
        } else {
            artPainting = null;
        }
        if (categoryId == hairstyleChangerId || categoryId == unsetId) {
            hairstyleChange = new EffectGroup(hairstyleChangerId, "Hairstyle Changer", "eft_hair");
            // Every style except Bun uses the bun picture as its original, while Bun uses the
            // double-bun picture.
            addEffect(hairstyleChange, "Long Curls", "insta_hair_long_curl.png", "insta_hair_bun.png", R.string.hairstyle_long_curly);
            addEffect(hairstyleChange, "Straight", "insta_hair_straight.png", "insta_hair_bun.png", R.string.hairstyle_straight);
            addEffect(hairstyleChange, "Layered Cut", "insta_hair_layered_cut.png", "insta_hair_bun.png", R.string.hairstyle_layered_cut);
            addEffect(hairstyleChange, "Long Wavy", "insta_hair_long_wavy.png", "insta_hair_bun.png", R.string.hairstyle_long_wavy);
            addEffect(hairstyleChange, "Straight Bob", "insta_hair_straight_bob.png", "insta_hair_bun.png", R.string.hairstyle_straight_bob);
            addEffect(hairstyleChange, "Pixie Cut", "insta_hair_pixie_cut.png", "insta_hair_bun.png", R.string.hairstyle_pixie_cut);
            addEffect(hairstyleChange, "Bun", "insta_hair_bun.png", "insta_hair_double_bun.png", R.string.hairstyle_bun);
            addEffect(hairstyleChange, "Double Bun", "insta_hair_double_bun.png", "insta_hair_bun.png", R.string.hairstyle_double_bun);
            addEffect(hairstyleChange, "Double Braids", "face_hair_double_braids.jpg", "insta_hair_bun.png", R.string.hairstyle_double_braids);
            addEffect(hairstyleChange, "Hollywood", "face_hair_hollywood_waves.jpg", "insta_hair_bun.png", R.string.hairstyle_hollywood_waves);
            addEffect(hairstyleChange, "Short Wavy", "face_hair_short_wavy.jpg", "insta_hair_bun.png", R.string.hairstyle_short_wavy);
        } else {
            hairstyleChange = null;
        }
        if (categoryId == outfitChangerId || categoryId == unsetId) {
            outfitChange = new EffectGroup(outfitChangerId, "Outfit Changer", "eft_oufit");
            // All eight outfit entries are locked, share the prompt change_outfit3 and use their
            // preview image as the model, so they differ only in that image.
            addEffectWithFlag(outfitChange, null, "face_outfit_pre1.jpg", "face_outfit_ori.jpg", R.string.change_outfit3, "face_outfit_pre1.jpg", true);
            addEffectWithFlag(outfitChange, null, "face_outfit_pre14.jpg", "face_outfit_ori.jpg", R.string.change_outfit3, "face_outfit_pre14.jpg", true);
            addEffectWithFlag(outfitChange, null, "face_outfit_pre10.jpg", "face_outfit_ori.jpg", R.string.change_outfit3, "face_outfit_pre10.jpg", true);
            addEffectWithFlag(outfitChange, null, "face_outfit_pre11.jpg", "face_outfit_ori.jpg", R.string.change_outfit3, "face_outfit_pre11.jpg", true);
            addEffectWithFlag(outfitChange, null, "face_outfit_pre12.jpg", "face_outfit_ori.jpg", R.string.change_outfit3, "face_outfit_pre12.jpg", true);
            addEffectWithFlag(outfitChange, null, "face_outfit_pre13.jpg", "face_outfit_ori.jpg", R.string.change_outfit3, "face_outfit_pre13.jpg", true);
            addEffectWithFlag(outfitChange, null, "face_outfit_pre7.jpg", "face_outfit_ori.jpg", R.string.change_outfit3, "face_outfit_pre7.jpg", true);
            addEffectWithFlag(outfitChange, null, "face_outfit_pre6.jpg", "face_outfit_ori.jpg", R.string.change_outfit3, "face_outfit_pre6.jpg", true);
        } else {
            outfitChange = null;
        }
        if (categoryId == expressionRestorationId || categoryId == unsetId) {
            expressionRestoration = new EffectGroup(expressionRestorationId, "Expression Restoration", "eft_expres");
            addEffect(expressionRestoration, "Natural Smile", "ai_tools_enhance_pre.png", "face_expression_softsmile.jpg", R.string.expression_natural_smile);
            addEffect(expressionRestoration, "Big Smile", "face_expression_bigsmile.jpg", "face_expression_softsmile.jpg", R.string.expression_big_smile);
            addEffect(expressionRestoration, "Wink", "face_expression_wink.jpg", "face_expression_softsmile.jpg", R.string.expression_wink);
            addEffect(expressionRestoration, "Serious", "face_expression_serious.jpg", "face_expression_softsmile.jpg", R.string.expression_serious);
            // Soft Smile swaps roles with the others: its preview is the picture they use as the
            // original, and its original is Natural Smile's preview.
            addEffect(expressionRestoration, "Soft Smile", "face_expression_softsmile.jpg", "ai_tools_enhance_pre.png", R.string.expression_soft_smile);
            addEffect(expressionRestoration, "Surprised", "face_expression_surprised.jpg", "face_expression_softsmile.jpg", R.string.expression_surprised);
            addEffect(expressionRestoration, "Angry", "face_expression_angry.jpg", "face_expression_softsmile.jpg", R.string.expression_angry);
            addEffect(expressionRestoration, "Sad", "face_expression_sad.jpg", "face_expression_softsmile.jpg", R.string.expression_sad);
            addEffect(expressionRestoration, "Haughty", "face_expression_haughty.jpg", "face_expression_softsmile.jpg", R.string.expression_haughty);
        } else {
            expressionRestoration = null;
        }
        if (categoryId == happyBirthdayId || categoryId == unsetId) {
            happyBirthday = new EffectGroup(happyBirthdayId, "Happy Birthday", "eft_birth");
            addEffect(happyBirthday, null, "square_birth3.jpg", "square_ori2.jpg", R.string.birthday1);
            addEffect(happyBirthday, null, "square_birth2.jpg", "square_ori4.jpg", R.string.birthday2);
            addEffect(happyBirthday, null, "square_birth1.jpg", "square_ori1.jpg", R.string.birthday5);
            addEffect(happyBirthday, null, "insta_birthday3_effect.png", "square_ori3.jpg", R.string.birthday4);
            addEffect(happyBirthday, null, "insta_birthday4_effect.png", "insta_q3d_ori.png", R.string.birthday3);
        } else {
            happyBirthday = null;
        }
        if (categoryId == americanStylesId || categoryId == unsetId) {
            americanStyles = new EffectGroup(americanStylesId, "American Styles", "eft_amerc");
            // Disney uses the same assets and prompt as in Popular but gets an id from this
            // group's range.
            addEffect(americanStyles, "Disney", "insta_disney_effect.png", "insta_anime_ori.png", R.string.filter_disney);
            addEffect(americanStyles, "Marvel", "square_us_marvel.jpg", "square_ori4.jpg", R.string.filter_marvel);
            addEffect(americanStyles, "American", "insta_american_effect.png", "insta_q3d_ori.png", R.string.filter_american);
            addEffect(americanStyles, "Simpsons", "square_us_simpons.jpg", "square_ori5.jpg", R.string.filter_simpsons);
            addEffect(americanStyles, "Powerpuff Girls", "square_us_girl.jpg", "square_ori1.jpg", R.string.filter_powerpull_girls);
            addEffect(americanStyles, "Lego", "face_ill_lego.jpg", "face_remove_passers.jpg", R.string.filter_lego);
        } else {
            americanStyles = null;
        }
        // This call order is the display order, and it fixes each group's position.
        addCategory(aiTools);
        // On a full load into an empty list, aiTools gets position 0 and americanStyles gets 14;
        // after enableNoneFilter, None holds 0 and each of these shifts up by one. Outfit Changer
        // is built before Expression Restoration above but appended after Happy Birthday, so the
        // building order does not set positions.
        addCategory(popular);
        addCategory(trendCartoon);
        addCategory(hotAnime);
        addCategory(winterCollage);
        addCategory(collagePhotoshoot);
        addCategory(polaroidStyle);
        addCategory(portrait);
        addCategory(artShow);
        addCategory(artPainting);
        addCategory(hairstyleChange);
        addCategory(expressionRestoration);
        addCategory(happyBirthday);
        addCategory(outfitChange);
        addCategory(americanStyles);
    }

    /**
     * The flag must be set before reloading, because loadCategories reads it. The groups loaded
     * before are dropped first, so none is listed twice; a "None" group stays first.
     */
    public void unlockPremium() {
        premiumUnlocked = true;
        // Removes in place through a sublist view, starting at index 1 when noneEnabled because
        // enableNoneFilter puts None at index 0; otherwise the whole list is cleared. Example:
        // with None plus 15 groups, 15 are removed and the reload appends 15 again at positions 1
        // to 15.
        groups.subList(noneEnabled ? 1 : 0, groups.size()).clear();
        // The reload builds AI Tools with five entries, because premiumUnlocked now leaves out
        // Colorize.
        loadAllCategories();
    }

    /**
     * noneEnabled is set before loadAllCategories so that the reload builds the noneEnabled
     * variants. The list is emptied and the "None" group added first, so it sits ahead of the
     * reloaded groups. Its single "Original" effect gets no effect id or asset paths.
     */
    public void enableNoneFilter() {
        noneEnabled = true;
        // Clearing also drops a None group from an earlier call, so repeated calls leave exactly
        // one.
        groups.clear();
        // None is built here rather than in loadCategories, so unlockPremium keeps it and
        // findCategory can find it by this id.
        EffectGroup category = new EffectGroup(268013568, "None", "none");
        AiEffect effect = new AiEffect();
        effect.setName("Original");
        effect.setGroup(category);
        category.addEffect(effect);
        addCategory(category);
        // The reload comes after None is in place, so every other group's position is one higher
        // than on a plain load. premiumUnlocked keeps its value and still applies.
        loadAllCategories();
    }
}
