/*
 * Connects an EffectRenderer to a PAEffectView. Each rendered result is shown on the view, and
 * onStart hands this listener to RenderHelper.start.
 */
package app.effect;

import android.graphics.Bitmap;

import photogrid.photocollagemaker.photoeditor.squarepic.libeffect.core.PAEffectView;

import app.render.EffectRenderer;
import app.render.RenderHelper;

public final class EffectViewListener implements EffectRenderer.Listener {
   /**
    * The view is set once in the constructor and is exposed as a public field.
    */
   public final PAEffectView effectView;

   public EffectViewListener(PAEffectView effectView) {
      this.effectView = effectView;
   }

   @Override
   public final void onResult(Bitmap result) {
      this.effectView.showBitmap(result);
   }

   @Override
   public void onStart() {
      RenderHelper.start(this);
   }
}
