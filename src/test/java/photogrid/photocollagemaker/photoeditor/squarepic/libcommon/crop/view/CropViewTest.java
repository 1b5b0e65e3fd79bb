/*
 * A Robolectric test that writes a 400x300 PNG with a red strip on the left and a blue strip on
 * the right, opens the crop view on its file uri and drives it through its buttons. The listener
 * appends each callback to calls in order: the cropped bitmap for each OK, and "cancel" for
 * cancel. The test picks a ratio, crops, drags the frame past the photo's left edge, crops again,
 * then cancels and dismisses.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.crop.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

@RunWith(RobolectricTestRunner.class)
public class CropViewTest {

    @Test
    public void squareCropOfAFourByThreePhotoTakesTheFramedArea() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // 400 x 300: a red strip on the left, a blue one on the right, green between.
        Bitmap photo = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        new Canvas(photo).drawRect(0, 0, 50, 300, paint);
        paint.setColor(Color.BLUE);
        new Canvas(photo).drawRect(350, 0, 400, 300, paint);
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // Both trailing arguments are 0 here.
        CropView cropView = new CropView(activity, Uri.fromFile(file), 0, 0);
        List<Object> calls = new ArrayList<>();
        cropView.setOnCropBarClickListener(new CropView.OnCropBarClickListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onCropped(Bitmap bitmap) {
                calls.add(bitmap);
            }
        });
        activity.setContentView(cropView);
        cropView.show(activity);
        // Idling after show lets the photo load and the ratio list bind before its holders are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView ratios = cropView.findViewById(R.id.list_scale);
        // The 300x300 result shows that position 3 is a square ratio. On a 400x300 photo the
        // square takes the full height, and centred it spans x 50 to 350. Both strips are left
        // out, so columns 0 and 299 are green.
        ratios.findViewHolderForAdapterPosition(3).itemView.performClick();
        cropView.findViewById(R.id.btn_ok).performClick();
        Bitmap square = (Bitmap) calls.get(0);
        assertEquals(300, square.getWidth());
        assertEquals(300, square.getHeight());
        assertEquals(Color.GREEN, square.getPixel(0, 150));
        assertEquals(Color.GREEN, square.getPixel(299, 150));

        // Dragging the frame far left stops at the photo's edge.
        View image = cropView.findViewById(R.id.image_view_crop);
        long time = SystemClock.uptimeMillis();
        // The move is 500 pixels to the left, more than the 50 pixels the frame has room for, so
        // it stops at x 0 to 300. Column 0 is then red and column 299 is still green.
        image.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 200, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(time, time + 10, MotionEvent.ACTION_MOVE, -300, 100, 0));
        cropView.findViewById(R.id.btn_ok).performClick();
        Bitmap left = (Bitmap) calls.get(1);
        assertEquals(300, left.getWidth());
        assertEquals(Color.RED, left.getPixel(0, 150));
        assertEquals(Color.GREEN, left.getPixel(299, 150));

        // Cancel comes after two crops, so it is the third entry.
        cropView.findViewById(R.id.btn_cancel).performClick();
        assertEquals("cancel", calls.get(2));
        cropView.dismiss(activity);
        // dismiss is expected to take the view out of its parent.
        assertNull(cropView.getParent());
    }
}
