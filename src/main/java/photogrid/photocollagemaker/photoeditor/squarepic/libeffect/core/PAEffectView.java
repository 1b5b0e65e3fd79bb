/*
 * A FrameLayout that shows a photo with at most one effect and composites it for export. An
 * integer type picks the arrangement: types 0 and 2 use a single face-points image view, and type
 * 1 stacks a center-cropped background under a picture-in-picture frame. In both arrangements a
 * sticker view is added last, so it sits on top. initWithType must run before setSrc and the
 * effect methods, because it creates the renderer they call. setSrc stores the source, shows it or
 * re-renders it, and sets the aspect ratio; every child is then sized to one centered rectangle of
 * that ratio. applyEffectOption feeds effect layers to the renderer, and renderBitmap draws the
 * current layers and stickers into a new bitmap.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libeffect.core;

import app.render.EffectRenderer;

import resource.FilterRes;

import app.filter.AdjustItem;
import app.filter.EffectItem;

import util.DeviceUtils;

import app.effect.EffectViewListener;
import app.effect.FacePointsImageView;
import app.effect.PipFrameLayout;

import app.effect2.PipEffectConfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sticker.StickerView;

public class PAEffectView extends FrameLayout {
   private ImageView backgroundView;
   private PipFrameLayout pipView;
   private FacePointsImageView faceView;
   private StickerView stickerView;
   /**
    * 0 or 2 selects the face view setup and 1 the background plus picture-in-picture setup; any
    * other value creates neither, leaving only the sticker view.
    */
   private int effectType;
   /**
    * Created only in initWithType; setSrc and applyEffectLayers use it without a null check.
    */
   private EffectRenderer renderer;
   /**
    * Unmodified source, shown during the compare touch and whenever no effect layer is set.
    */
   private Bitmap src;
   /**
    * The single current effect; null means the source is shown as is.
    */
   private EffectItem effectLayer;
   /**
    * Whatever was displayed when a compare press began, put back on release.
    */
   private Bitmap savedBitmap;
   /**
    * Width over height of the display area; it is 0 until set, and renderToBitmap returns null
    * while it is not positive.
    */
   private float ratio;

   public PAEffectView(@NonNull Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      // Created once here, so the same instance and its stickers survive switchEffectType, which
      // removes and re-adds views.
      this.initStickerView();
   }

   private void initStickerView() {
      this.stickerView = new StickerView(this.getContext());
   }

   /**
    * The face view takes precedence, and in type 1 the picture-in-picture view gets the bitmap;
    * with neither present nothing happens.
    */
   public void showBitmap(Bitmap bitmap) {
      if (this.faceView != null) {
         this.faceView.setImageBitmap(bitmap);
      } else if (this.pipView != null) {
         this.pipView.setImageBitmap(bitmap);
      }

   }

   /**
    * Every child gets the same rectangle, so the background, the image and the stickers cover
    * exactly the same region.
    */
   private void layoutChildren(Rect rect) {
      if (this.backgroundView != null) {
         this.layoutView(this.backgroundView, rect);
      }

      if (this.faceView != null) {
         this.layoutView(this.faceView, rect);
      }

      if (this.pipView != null) {
         this.layoutView(this.pipView, rect);
      }

      this.layoutView(this.stickerView, rect);
   }

   /**
    * Sets a fixed size and places the child through its left and top margins, which a FrameLayout
    * child with default gravity uses as offsets from the top-left corner.
    */
   private void layoutView(View v, Rect imageRect) {
      if (v != null && imageRect != null) {
         MarginLayoutParams layoutParams = (MarginLayoutParams)v.getLayoutParams();
         // A child without params gets the FrameLayout defaults, which support margins, so the
         // cast and the margin fields below work.
         if (layoutParams == null) {
            layoutParams = this.generateDefaultLayoutParams();
         }

         layoutParams.width = imageRect.width();
         layoutParams.height = imageRect.height();
         layoutParams.leftMargin = imageRect.left;
         layoutParams.topMargin = imageRect.top;
         v.setLayoutParams(layoutParams);
      }
   }

   public void setStickerImage(Bitmap bmp) {
      if (this.stickerView != null) {
         this.stickerView.addSticker(bmp);
      }

   }

   /**
    * The children are rebuilt only when the type really changes, and setRatio then sizes the new
    * views to the stored ratio.
    */
   public void switchEffectType(int type) {
      if (this.effectType != type) {
         this.effectType = type;
         // This also detaches the sticker view, which is why it is added back after the new image
         // views so it stays on top.
         this.removeAllViews();
         this.pipView = null;
         this.backgroundView = null;
         this.faceView = null;
         switch(type) {
         case 0:
         case 2:
            this.faceView = new FacePointsImageView(this.getContext());
            this.faceView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            this.addView(this.faceView);
            break;
         case 1:
            this.backgroundView = new ImageView(this.getContext());
            this.backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.addView(this.backgroundView);
            this.pipView = new PipFrameLayout(this.getContext());
            this.addView(this.pipView);
         }

         this.addView(this.stickerView);
         this.setRatio(this.ratio);
      }
   }

   /**
    * The shorter side is 720 on low-end devices and 1080 otherwise, and the longer side follows
    * the ratio. For example, ratio 0.75 gives 1080x1440, ratio 1.5 gives 1620x1080, and ratio 1
    * gives 1080x1080.
    */
   public Bitmap renderToBitmap() {
      if (this.ratio <= 0.0F) {
         return null;
      } else {
         int size = DeviceUtils.isLowEndDevice(this.getContext()) ? 720 : 1080;
         int w;
         int h;
         if (this.ratio > 1.0F) {
            h = size;
            w = (int)(size * this.ratio);
         } else {
            w = size;
            h = (int)(size / this.ratio);
         }

         return this.renderBitmap(w, h);
      }
   }

   /**
    * Draws the image layers first and the stickers last into a new ARGB bitmap of the given size.
    * Because Throwable is caught, any failure, including running out of memory, returns null.
    */
   public Bitmap renderBitmap(int imgWidth, int imgHeight) {
      try {
         Bitmap bmp = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
         Canvas canvas = new Canvas(bmp);
         Paint paint = new Paint();
         paint.setAntiAlias(true);
         paint.setFlags(Paint.ANTI_ALIAS_FLAG);
         // Adds anti-aliasing and bitmap filtering to every draw on this canvas, which smooths the
         // scaled bitmaps.
         canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
         Bitmap tmp;
         float scale;
         switch(this.effectType) {
         case 0:
         case 2:
            if (this.faceView != null) {
               tmp = ((BitmapDrawable)this.faceView.getDrawable()).getBitmap();
               // Scales by width only, so the height follows the bitmap's own aspect. A 2000x1500
               // source gives ratio 1.333, renderToBitmap asks for 1440x1080, and scale 0.72 draws
               // it at exactly 1440x1080.
               scale = 1.0F * imgWidth / tmp.getWidth();
               Matrix matrix = new Matrix();
               matrix.postScale(scale, scale);
               canvas.drawBitmap(tmp, matrix, paint);
            }
            break;
         case 1:
            if (this.pipView != null) {
               tmp = this.getBackgroundBitmap();
               if (tmp != null && !tmp.isRecycled()) {
                  Matrix matrix = new Matrix();
                  float wScale = 1.0F * imgWidth / tmp.getWidth();
                  float hScale = 1.0F * imgHeight / tmp.getHeight();
                  // Taking the larger scale covers the canvas like the background's CENTER_CROP,
                  // and the offsets center the overflow. A 1000x1000 background into 1080x1440
                  // gets scale 1.44 and is drawn at 1440x1440 with dx -180 and dy 0.
                  scale = Math.max(wScale, hScale);
                  float dx = Math.round(0.5F * (imgWidth - tmp.getWidth() * scale));
                  float dy = Math.round(0.5F * (imgHeight - tmp.getHeight() * scale));
                  matrix.setScale(scale, scale);
                  matrix.postTranslate(dx, dy);
                  canvas.drawBitmap(tmp, matrix, paint);
               }

               // The picture-in-picture layer is exported at the full canvas size and drawn over
               // the background, even when no background bitmap exists.
               canvas.drawBitmap(this.pipView.exportBitmap(imgWidth, imgHeight), 0.0F, 0.0F, paint);
            }
         }

         if (this.stickerView != null) {
            // Stickers are exported at the same size and drawn last, so they end up above both
            // image layers.
            tmp = this.stickerView.getStickerBitmap(imgWidth, imgHeight);
            if (tmp != null && !tmp.isRecycled()) {
               canvas.drawBitmap(tmp, 0.0F, 0.0F, paint);
            }
         }

         return bmp;
      } catch (Throwable t) {
         t.printStackTrace();
         return null;
      }
   }

   /**
    * Returns a bitmap only in type 1, and only when the background holds a BitmapDrawable;
    * otherwise it returns null.
    */
   public Bitmap getBackgroundBitmap() {
      return this.backgroundView != null && this.backgroundView.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable)this.backgroundView.getDrawable()).getBitmap() : null;
   }

   public Bitmap getSrc() {
      return this.src;
   }

   public StickerView getStickerView() {
      return this.stickerView;
   }

   /**
    * First-time setup: it sets the type and creates the renderer. Unlike switchEffectType, it
    * neither removes existing views nor applies a ratio.
    */
   public void initWithType(int type) {
      this.effectType = type;
      this.renderer = new EffectRenderer();
      this.renderer.setListener(new EffectViewListener(this));
      switch(type) {
      case 0:
      case 2:
         this.faceView = new FacePointsImageView(this.getContext());
         this.faceView.setScaleType(ImageView.ScaleType.FIT_CENTER);
         this.addView(this.faceView);
         break;
      case 1:
         this.backgroundView = new ImageView(this.getContext());
         this.backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
         this.addView(this.backgroundView);
         this.pipView = new PipFrameLayout(this.getContext());
         this.addView(this.pipView);
      }

      this.addView(this.stickerView);
   }

   /**
    * Shows the source while pressed and restores the shown bitmap on release or cancel.
    */
   public void handleCompareTouch(MotionEvent event) {
      // Other actions such as MOVE are ignored, so the source stays visible for the whole press.
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
         if (this.faceView != null) {
            this.savedBitmap = ((BitmapDrawable)this.faceView.getDrawable()).getBitmap();
            this.faceView.setImageBitmap(this.src);
         } else if (this.pipView != null) {
            this.savedBitmap = this.pipView.getImageBitmap();
            this.pipView.setImageBitmap(this.src);
         }
      } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
         if (this.faceView != null) {
            this.faceView.setImageBitmap(this.savedBitmap);
         } else if (this.pipView != null) {
            this.pipView.setImageBitmap(this.savedBitmap);
         }
      }

   }

   /**
    * With no layer the source is shown unchanged and the renderer holds no effect; a single layer
    * is passed directly instead of as a list.
    */
   public void applyEffectLayers() {
      // Built fresh on each call from the one current layer, so it holds that layer or nothing.
      AdjustItem effList = new AdjustItem();
      if (this.effectLayer != null) {
         effList.addItem(this.effectLayer);
      }

      if (effList.isEmpty()) {
         // Clearing the effect also makes later setSrc calls show new sources directly instead of
         // rendering them.
         this.renderer.setEffect(null);
         if (this.faceView != null) {
            this.faceView.setImageBitmap(this.src);
         } else if (this.pipView != null) {
            this.pipView.setImageBitmap(this.src);
         }
      } else if (effList.getLayers().size() == 1) {
         this.renderer.setEffect((EffectItem)effList.getLayers().get(0));
         this.renderer.render();
      } else {
         this.renderer.setEffect(effList);
         this.renderer.render();
      }

   }

   /**
    * Does nothing until a source exists. With onlySetIntensity, the existing layer only gets a new
    * strength: intensity runs from 0 to 100 and maps to 0 to 1, so 75 becomes 0.75. Otherwise a
    * new layer is built from res, or cleared when res is null, and then reapplied.
    */
   public void applyEffectOption(FilterRes res, boolean onlySetIntensity) {
      if (this.src != null) {
         if (onlySetIntensity) {
            if (this.effectLayer != null && this.renderer != null) {
               this.effectLayer.setStrength(res.getIntensity() / 100.0F);
               this.renderer.render();
            }
         } else {
            if (res != null) {
               this.effectLayer = res.createEffectLayer(this.getContext());
            } else {
               this.effectLayer = null;
            }

            this.applyEffectLayers();
         }
      }

   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // The renderer may not exist if initWithType never ran.
      if (this.renderer != null) {
         this.renderer.release();
      }

   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      // Relays out only after a size change once the view has a size and a source, because the
      // rectangle depends on both.
      if (changed && this.getWidth() > 0 && this.getHeight() > 0 && this.src != null) {
         this.layoutChildren(this.computeRatioRect(this.ratio));
      }

   }

   /**
    * Finds the largest rectangle of the given width-over-height ratio that fits the view, then
    * centers it. For a 1080x1600 view (0.675) and ratio 0.75, the width limits it: 1080x1440 at
    * left 0, top 80. Ratio 0 gives a zero-width rectangle.
    */
   private Rect computeRatioRect(float ratio) {
      Rect realRect = new Rect();
      int rootWidth = this.getWidth();
      int rootHeight = this.getHeight();
      int realWidth;
      int realHeight;
      if (ratio > rootWidth * 1.0F / rootHeight) {
         realWidth = rootWidth;
         realHeight = Math.round(rootWidth / ratio);
      } else {
         realWidth = Math.round(rootHeight * ratio);
         realHeight = rootHeight;
      }

      int left = Math.round((rootWidth - realWidth) * 0.5F);
      int top = Math.round((rootHeight - realHeight) * 0.5F);
      realRect.left = left;
      realRect.top = top;
      realRect.right = left + realWidth;
      realRect.bottom = top + realHeight;
      return realRect;
   }

   /**
    * Only type 1 has a background view; in other types this does nothing.
    */
   public void setBackground(Bitmap bitmap) {
      if (this.backgroundView != null) {
         this.backgroundView.setImageBitmap(bitmap);
      }

   }

   /**
    * Only types 0 and 2 have a face view to receive the points.
    */
   public void setFacePoints(int[] points) {
      if (this.faceView != null) {
         this.faceView.setFacePoints(points);
      }

   }

   /**
    * Only type 1 has a picture-in-picture view to configure.
    */
   public void setPIPRes(PipEffectConfig res) {
      if (this.pipView != null) {
         this.pipView.setPIPRes(res);
      }

   }

   /**
    * Before measurement the view's size is 0, so this yields an empty rectangle; onLayout
    * recomputes it once a size and a source exist.
    */
   public void setRatio(float ratio) {
      this.ratio = ratio;
      this.layoutChildren(this.computeRatioRect(ratio));
   }

   /**
    * A null bitmap is ignored. If an effect is set, the renderer redraws from the new source;
    * otherwise the source is shown directly.
    */
   public void setSrc(Bitmap bitmap) {
      if (bitmap != null) {
         this.src = bitmap;
         this.renderer.setSrc(bitmap);
         if (this.renderer.getEffect() != null) {
            this.renderer.render();
         } else if (this.faceView != null) {
            this.faceView.setImageBitmap(bitmap);
         } else if (this.pipView != null) {
            this.pipView.setImageBitmap(bitmap);
         }

         // Types 0 and 2 take the bitmap's own aspect, so 1200x1600 gives 0.75, while type 1 is
         // fixed at 0.75; other types keep the stored ratio, and a relayout happens only when the
         // ratio changes.
         float ratio = this.ratio;
         switch(this.effectType) {
         case 0:
         case 2:
            ratio = 1.0F * bitmap.getWidth() / bitmap.getHeight();
            break;
         case 1:
            ratio = 0.75F;
         }

         if (ratio != this.ratio) {
            this.setRatio(ratio);
         }
      }

   }
}
