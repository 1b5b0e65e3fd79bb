/*
 * A Robolectric test of the glitch panel. It builds a 120x120 gradient thumbnail, clicks two
 * effects and, for each one, checks the name reported through onGlitchUpdated against the presets
 * and checks that the item's preview no longer matches the thumbnail.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.collage.presets.GlitchPresets;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import resource.GlitchRes;

@RunWith(RobolectricTestRunner.class)
public class GlitchViewTest {
    /**
     * Set by onGlitchUpdated; the other two callbacks are ignored.
     */
    private GlitchRes picked;

    @Test
    public void pickedGlitchReachesListenerAndPreviewDiffersFromSource() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap thumb = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 120; x++) {
            for (int y = 0; y < 120; y++) {
                // Red rises from 0 to 238 across, green falls from 255 to 17 down, and blue wraps
                // at 256. Every channel varies, so an effect that moves or splits channels changes
                // pixels that a flat colour would hide.
                thumb.setPixel(x, y, Color.rgb(x * 2, 255 - y * 2, (x + y) % 256));
            }
        }
        GlitchView panel = new GlitchView(activity, thumb);
        panel.setOnGlitchListener(new GlitchView.GlitchListener() {
            @Override
            public void onCompareTouch(MotionEvent event) {
            }

            @Override
            public void onGlitchSelected(GlitchRes res, int progress) {
            }

            @Override
            public void onGlitchUpdated(GlitchRes res) {
                picked = res;
            }
        });
        activity.setContentView(panel);
        // Lets the list bind its holders before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = panel.findViewById(R.id.list_glitch);
        // "RGB" runs a data asset, "Glitch" a built-in type.
        for (int position : new int[] {1, 3}) {
            View item = list.findViewHolderForAdapterPosition(position).itemView;
            item.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // A fresh presets instance gives the list the panel is expected to show, so position
            // matches position.
            GlitchRes expected = (GlitchRes) new GlitchPresets(activity).getEffects().get(position);
            assertEquals(expected.getName(), picked.getName());
            // The holder is looked up again after idling because the click can rebind the item.
            Bitmap preview = ((BitmapDrawable) ((ImageView) list.findViewHolderForAdapterPosition(position).itemView
                    .findViewById(R.id.icon)).getDrawable()).getBitmap();
            // sameAs compares size, config and pixels, so any changed pixel makes it false.
            assertFalse(preview.sameAs(thumb));
        }
    }
}
