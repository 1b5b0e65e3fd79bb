/*
 * Maps a string id to a preset image effect and returns the processed bitmap. applyFilter builds
 * an AdjustItem from texture-backed items loaded from the asset folder named by the filter's
 * number, then passes the bitmap and that item to EffectProcessor.apply. applySingleEffect instead
 * builds one item with a fixed strength. Nothing is cached between calls, so every call loads its
 * textures or data again. An id that matches no branch, null included, returns the caller's bitmap
 * reference unchanged.
 */
package app.effect;

import app.filter.AdjustItem;
import app.filter.ScreenItem;
import app.filter.OverlayItem;
import app.filter.LookupItem;
import app.filter.DarkItem;
import app.filter.NormalItem;
import app.filter.EffectItem;
import app.filter.EmbossItem;
import app.filter.FishEyeItem;

import app.processing.AssetReader;

import util.BitmapLoader;

import app.glitch.GlitchItem;
import app.shake.SketchItem;
import app.processing.EffectProcessor;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class EffectFilters {
   /**
    * Adds three items in this order: a lookup texture, a dark texture, and a normal texture at
    * full strength 1.0, all from folder "1".
    */
   private static Bitmap applyFilter1(Context context, Bitmap bitmap) {
      AdjustItem adjust = new AdjustItem();
      Bitmap texture = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "1" + '/' + "lookup.png");
      EffectItem effect1 = new LookupItem();
      effect1.setBitmap(texture);
      adjust.addItem(effect1);
      // Reassigning the texture and effect1 locals does not touch the LookupItem already added,
      // because that object was handed the earlier bitmap reference.
      texture = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "1" + '/' + "dark.png");
      effect1 = new DarkItem();
      effect1.setBitmap(texture);
      adjust.addItem(effect1);
      texture = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "1" + '/' + "normal.png");
      NormalItem effect2 = new NormalItem();
      effect2.setBitmap(texture);
      effect2.setStrength(1.0F);
      adjust.addItem(effect2);
      return EffectProcessor.apply(bitmap, adjust);
   }

   /**
    * Unlike the other presets, the base handed to EffectProcessor.apply here is the bundled
    * overly.jpg, and the caller's bitmap only goes into the first item.
    */
   private static Bitmap applyFilter2(Context context, Bitmap bitmap) {
      AdjustItem adjust = new AdjustItem();
      Bitmap background = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "2" + '/' + "overly.jpg");
      // The input image is the overlay texture; the filters run over the bundled background
      EffectItem effect1 = new OverlayItem();
      effect1.setBitmap(bitmap);
      adjust.addItem(effect1);
      // The text layer is added after the overlay item, at full strength 1.0.
      Bitmap texture = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "2" + '/' + "text.png");
      NormalItem text = new NormalItem();
      text.setBitmap(texture);
      text.setStrength(1.0F);
      adjust.addItem(text);
      return EffectProcessor.apply(background, adjust);
   }

   /**
    * Adds a lookup item first, then an overlay item, then a screen item whose texture is rain.png,
    * all from folder "3".
    */
   private static Bitmap applyFilter3(Context context, Bitmap bitmap) {
      AdjustItem adjust = new AdjustItem();
      Bitmap texture = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "3" + '/' + "lookup.png");
      EffectItem effect1 = new LookupItem();
      effect1.setBitmap(texture);
      adjust.addItem(effect1);
      texture = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "3" + '/' + "overly.png");
      effect1 = new OverlayItem();
      effect1.setBitmap(texture);
      adjust.addItem(effect1);
      texture = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "3" + '/' + "rain.png");
      effect1 = new ScreenItem();
      effect1.setBitmap(texture);
      adjust.addItem(effect1);
      return EffectProcessor.apply(bitmap, adjust);
   }

   /**
    * Uses one normal texture at strength 1.0 and no lookup step.
    */
   private static Bitmap applyFilter4(Context context, Bitmap bitmap) {
      AdjustItem adjust = new AdjustItem();
      Bitmap texture = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "4" + '/' + "normal.png");
      NormalItem normal = new NormalItem();
      normal.setBitmap(texture);
      normal.setStrength(1.0F);
      adjust.addItem(normal);
      return EffectProcessor.apply(bitmap, adjust);
   }

   /**
    * Adds a screen item before an overlay item, which is the reverse of the overlay-then-screen
    * order that filter 3 uses.
    */
   private static Bitmap applyFilter6(Context context, Bitmap bitmap) {
      AdjustItem adjust = new AdjustItem();
      Bitmap texture = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "6" + '/' + "screen.png");
      EffectItem effect1 = new ScreenItem();
      effect1.setBitmap(texture);
      adjust.addItem(effect1);
      texture = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "6" + '/' + "overly.png");
      effect1 = new OverlayItem();
      effect1.setBitmap(texture);
      adjust.addItem(effect1);
      return EffectProcessor.apply(bitmap, adjust);
   }

   /**
    * Adds a lookup item followed by a screen item, both from folder "5".
    */
   private static Bitmap applyFilter5(Context context, Bitmap bitmap) {
      AdjustItem adjust = new AdjustItem();
      Bitmap texture = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "5" + '/' + "lookup.png");
      EffectItem effect1 = new LookupItem();
      effect1.setBitmap(texture);
      adjust.addItem(effect1);
      texture = BitmapLoader.load(context, "file:///android_asset/effect/filter/" + "5" + '/' + "screen.png");
      effect1 = new ScreenItem();
      effect1.setBitmap(texture);
      adjust.addItem(effect1);
      return EffectProcessor.apply(bitmap, adjust);
   }

   /**
    * Ids are matched exactly and are case-sensitive, so "filter1" is handled while "Filter1" or
    * "filter7" falls through and returns the input bitmap as given.
    */
   public static Bitmap applyFilter(Context context, Bitmap bitmap, String filterId) {
      if ("filter1".equals(filterId)) {
         bitmap = applyFilter1(context, bitmap);
      } else if ("filter2".equals(filterId)) {
         bitmap = applyFilter2(context, bitmap);
      } else if ("filter3".equals(filterId)) {
         bitmap = applyFilter3(context, bitmap);
      } else if ("filter4".equals(filterId)) {
         bitmap = applyFilter4(context, bitmap);
      } else if ("filter5".equals(filterId)) {
         bitmap = applyFilter5(context, bitmap);
      } else if ("filter6".equals(filterId)) {
         bitmap = applyFilter6(context, bitmap);
      }

      return bitmap;
   }

   /**
    * Reads the glitch data file as text and passes the raw string to GlitchItem, with the strength
    * fixed at 0.2.
    */
   private static Bitmap applySingle1(Context context, Bitmap bitmap) {
      String data = AssetReader.readText(context, "file:///android_asset/glitch/glitch_rgb.data");
      GlitchItem item = new GlitchItem(data);
      item.setStrength(0.2F);
      return EffectProcessor.apply(bitmap, item);
   }

   private static Bitmap applySingle2(Context context, Bitmap bitmap) {
      // single2 and single3 differ only in the boolean passed to SketchItem.
      return EffectProcessor.apply(bitmap, new SketchItem(true, context));
   }

   private static Bitmap applySingle3(Context context, Bitmap bitmap) {
      return EffectProcessor.apply(bitmap, new SketchItem(false, context));
   }

   /**
    * The context is not used; the emboss item runs at a strength of 0.35.
    */
   private static Bitmap applySingle4(Context context, Bitmap bitmap) {
      EmbossItem item = new EmbossItem();
      item.setStrength(0.35F);
      return EffectProcessor.apply(bitmap, item);
   }

   /**
    * The context is not used; the fish-eye item runs at a strength of 0.5.
    */
   private static Bitmap applySingle5(Context context, Bitmap bitmap) {
      FishEyeItem item = new FishEyeItem();
      item.setStrength(0.5F);
      return EffectProcessor.apply(bitmap, item);
   }

   /**
    * Follows the same fallback as applyFilter: an unknown or null id returns the caller's bitmap
    * untouched.
    */
   public static Bitmap applySingleEffect(Context context, Bitmap bitmap, String singleId) {
      if ("single1".equals(singleId)) {
         bitmap = applySingle1(context, bitmap);
      } else if ("single2".equals(singleId)) {
         bitmap = applySingle2(context, bitmap);
      } else if ("single3".equals(singleId)) {
         bitmap = applySingle3(context, bitmap);
      } else if ("single4".equals(singleId)) {
         bitmap = applySingle4(context, bitmap);
      } else if ("single5".equals(singleId)) {
         bitmap = applySingle5(context, bitmap);
      }

      return bitmap;
   }
}
