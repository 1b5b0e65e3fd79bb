/*
 * Measures and draws multiline text with one Paint that applyPaint resets from the fields before
 * each use, so getBounds and draw agree on typeface, colour and shadow. Each line advances by
 * descent minus ascent, and the text is inset by the shadow padding on the left and top. The
 * custom fields are set from outside, and hasCustomSize needs both of them positive.
 */
package drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.List;

import font.FontItem;
import font.FontManager;
import util.DensityUtil;

/**
 * One piece of text being written: its lines, font (an index into FontManager's list), colour and
 * shadow. It draws itself from the top-left corner of its bounds.
 */
public class TextDrawer {
    /**
     * Black with alpha 0x99, about 60% opaque.
     */
    public static final int SHADOW_COLOR = 0x99000000;
    private static final float TEXT_SIZE_DP = 40f;

    public RectF customBounds;
    public float customWidth;
    public float customHeight;

    private final Context context;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int fontIndex;
    private int textColor = Color.WHITE;
    private int shadow;

    public TextDrawer(Context context) {
        // Only the application context is kept, and it serves the FontManager lookups.
        this.context = context.getApplicationContext();
        paint.setTextSize(DensityUtil.dpToPx(context, TEXT_SIZE_DP));
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFontIndex() {
        return fontIndex;
    }

    public void setFontIndex(int fontIndex) {
        this.fontIndex = fontIndex;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getShadow() {
        return shadow;
    }

    /**
     * The shadow's blur radius in pixels; it falls down and right by half of it. 0 is no shadow.
     */
    public void setShadow(int shadow) {
        this.shadow = shadow;
    }

    public boolean hasCustomSize() {
        return customWidth > 0 && customHeight > 0;
    }

    public Typeface getTypeface() {
        List<FontItem> fonts = FontManager.getFonts(context);
        // An index out of range, such as -1 or 3 with three fonts, falls back to the default
        // typeface.
        return fontIndex >= 0 && fontIndex < fonts.size() ? fonts.get(fontIndex).getTypeface() : Typeface.DEFAULT;
    }

    /**
     * The widest line by the line count, with room for the shadow on every side.
     */
    public RectF getBounds() {
        applyPaint();
        float width = 0;
        // The limit of -1 keeps trailing empty lines, so "a\n" counts as two lines and "" as one.
        String[] lines = text.split("\n", -1);
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float pad = shadowPadding();
        // Shadow 4 gives pad 6, so a widest line of 100 px gives a width of 112.
        return new RectF(0, 0, (float) Math.ceil(width + 2 * pad),
                (float) Math.ceil((metrics.descent - metrics.ascent) * lines.length + 2 * pad));
    }

    public void draw(Canvas canvas) {
        applyPaint();
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float pad = shadowPadding();
        // Ascent is negative, so the first baseline sits the full ascent below the padding.
        float y = pad - metrics.ascent;
        for (String line : text.split("\n", -1)) {
            canvas.drawText(line, pad, y, paint);
            y += metrics.descent - metrics.ascent;
        }
    }

    private float shadowPadding() {
        // The blur reaches the radius past the glyph and is offset by half of it, 1.5 radii in
        // all.
        return shadow * 1.5f;
    }

    private void applyPaint() {
        paint.setTypeface(getTypeface());
        paint.setColor(textColor);
        if (shadow > 0) {
            paint.setShadowLayer(shadow, shadow / 2f, shadow / 2f, SHADOW_COLOR);
        } else {
            // The paint is reused, so without clearing, a shadow set earlier would stay after
            // setShadow(0).
            paint.clearShadowLayer();
        }
    }
}
