/*
 * Shows an image and draws face landmark dots over it. setImageBitmap records the bitmap whose
 * size is used to scale the points, setFacePoints stores the points and requests a redraw, and
 * onDraw maps each point from bitmap space to the view's size. Dots appear only once both the
 * points and a bitmap are set.
 */
package app.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

public class FacePointsImageView extends ImageView {
    private Paint paint;
    private Bitmap faceBitmap;
    private int[] facePoints;

    public FacePointsImageView(Context context) {
        super(context);
        this.init();
    }

    private void init() {
        this.paint = new Paint();
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        this.paint.setStrokeWidth(1.0F);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.facePoints != null && this.faceBitmap != null) {
            // Points are stored as x, y pairs in bitmap coordinates
            int count = this.facePoints.length / 2;
            float bitmapWidth = this.faceBitmap.getWidth();
            float bitmapHeight = this.faceBitmap.getHeight();

            for(int index = 0; index < count; ++index) {
                // Scales to the view's full width and height, not to the image's displayed bounds;
                // for example, x=50 in a 200-wide bitmap on a 400-wide view lands at 100.
                float x = this.facePoints[index * 2] / bitmapWidth * this.getWidth();
                float y = this.facePoints[index * 2 + 1] / bitmapHeight * this.getHeight();
                // The black circle is filled and stroked at width 1, so it reaches half a pixel
                // past the white fill drawn next at the same radius, leaving a thin dark edge.
                this.paint.setStyle(Paint.Style.FILL_AND_STROKE);
                this.paint.setColor(Color.BLACK);
                canvas.drawCircle(x, y, 4.0F, this.paint);
                this.paint.setStyle(Paint.Style.FILL);
                this.paint.setColor(Color.WHITE);
                canvas.drawCircle(x, y, 4.0F, this.paint);
            }

        }
    }

    /**
     * The array is stored by reference, so later edits to it show up only on the next redraw.
     */
    public void setFacePoints(int[] points) {
        this.facePoints = points;
        this.invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        this.faceBitmap = bitmap;
    }
}
