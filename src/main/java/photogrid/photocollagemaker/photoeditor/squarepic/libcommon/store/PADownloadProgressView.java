/*
 * Draws a flat horizontal progress bar: the whole view is filled with a background colour, then a
 * left-aligned bar in the progress colour covers the share of the width set by a 0–100 value.
 * Callers pass new values to setProgressValue, which stores the value and invalidates the view so
 * that onDraw repaints from the shared progressValue field. onMeasure sets the size and derives
 * the height from the width when the parent gives only an upper bound.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.store;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class PADownloadProgressView extends View {

    /**
     * Percentage of the bar to fill; setProgressValue caps it at 100, and onDraw reads it as a
     * fraction of 100.
     */
    private int progressValue;
    private int progressColor;
    private int backgroundColor;

    private Paint paint;

    public PADownloadProgressView(Context context) {
        this(context, null);
    }

    public PADownloadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PADownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //init
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        backgroundColor = Color.WHITE;
        progressValue = 0;
        progressColor = getResources().getColor(R.color.main_color_red);
    }

    public int getProgressValue() {
        return progressValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Turns the percentage into the filled width, clamped to the full width; for example,
        // progressValue 45 on a 400 px view gives 0.45 and a 180 px bar.
        float widthPercent = progressValue * 1.0f / 100;
        widthPercent = widthPercent > 1 ? 1 : widthPercent;
        float widthR = width * widthPercent;

        // The background is painted first over the whole view so that the progress rect drawn
        // after it stays on top.
        RectF totalRF = new RectF(0, 0, width, height);
        paint.setColor(backgroundColor);
        canvas.drawRect(totalRF, paint);

        RectF progressRF = new RectF(0, 0, widthR, height);
        paint.setColor(progressColor);
        canvas.drawRect(progressRF, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int widthSize = 0;
        switch (modeW) {
            // Under AT_MOST the width is only the horizontal padding, not the offered size;
            // UNSPECIFIED falls to default and leaves the width at 0.
            case MeasureSpec.AT_MOST:
                widthSize = getPaddingLeft() + getPaddingRight();
                break;
            case MeasureSpec.EXACTLY:
                widthSize = sizeW;
                break;
            default:
        }

        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        int heightSize = 0;
        switch (modeH){
            case MeasureSpec.AT_MOST:
                // The height follows the width at a 10:1 ratio; for example, an exact width of 500
                // with an AT_MOST height gives 50.
                heightSize = widthSize / 10;
                break;
            case MeasureSpec.EXACTLY:
                heightSize = sizeH;
                break;
            default:
        }

        Log.i("customView", "log: w=" + widthSize + " h=" + heightSize);
        setMeasuredDimension(widthSize, heightSize);
    }

    ///////////////////////////////////public///////////////////////////////////
    public void setProgressValue(int progressValue){
        progressValue = progressValue > 100 ? 100 : progressValue;

        this.progressValue = progressValue;
        invalidate();
    }

}
