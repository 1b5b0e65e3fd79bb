/*
 * Drives the text editor view inside a Robolectric activity and checks what reaches the sticker
 * view when the editor closes. setUp builds one FrameLayout that holds a 400×400 StickerView, the
 * full-size PATextView and a hidden PAVipTipView, initialises the font loader, hands the tip and
 * sticker views to the text view and caches the font list. Each test opens the editor, types into
 * editText1 and taps bottom buttons or list rows. It then checks view visibility or the pixels of
 * the sticker bitmaps. Every tap is followed by idling the main looper, so posted work has run
 * before the next step or assertion.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.text.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import font.FontItem;
import font.FontManager;
import font.TextFontLoader;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PAVipTipView;
import photogrid.photocollagemaker.photoeditor.squarepic.libtext.R;
import photogrid.photocollagemaker.photoeditor.squarepic.text.ui.edit.PAEditText;
import sticker.StickerView;
import util.DensityUtil;

@RunWith(RobolectricTestRunner.class)
public class PATextViewTest {
    private Activity activity;
    private StickerView stickerView;
    private PATextView textView;
    private PAVipTipView tipView;
    private List<FontItem> fonts;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the views added below
        // attach to a running window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        stickerView = new StickerView(activity);
        root.addView(stickerView, new FrameLayout.LayoutParams(400, 400));
        textView = new PATextView(activity, null);
        root.addView(textView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tipView = new PAVipTipView(activity, null);
        tipView.setVisibility(View.GONE);
        root.addView(tipView, new FrameLayout.LayoutParams(400, 200));
        activity.setContentView(root);
        // Joined as the editors join it.
        TextFontLoader.init(activity);
        // The lock test reads the visibility of this tipView, and the close tests count stickers
        // on this stickerView, so both must be handed over before any test runs.
        textView.setVipTipView(tipView);
        textView.setStickerView(stickerView);
        // The tests use fonts by index: 0 is the editor's starting typeface, 1 applies at once
        // when tapped, and 2 is locked behind the VIP tip.
        fonts = FontManager.getFonts(activity);
        idle();
    }

    private void idle() {
        // Runs every task queued on the main looper; without it, UI updates posted by a click
        // would not have happened by the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        textView.findViewById(id).performClick();
        idle();
    }

    private void clickRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so a position
        // off screen would throw NullPointerException here.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private PAEditText openAndType(String text) {
        textView.showEditor();
        idle();
        PAEditText editText = textView.findViewById(R.id.editText1);
        // No idle follows setText; each caller goes on to a click, and the click helper idles.
        editText.setText(text);
        return editText;
    }

    private Bitmap sticker(int index) {
        // Stickers are indexed in the order their texts were closed, so 0 is the first text a test
        // closed.
        return stickerView.getStickers().get(index).getStickerDrawable().getBitmap();
    }

    private int count(Bitmap bitmap, int color) {
        // Counts exact ARGB matches only, so an anti-aliased edge pixel such as 0xFEFF0256 is not
        // counted when 0xFFFF0256 is asked for.
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void typedTextWithFontAndColourBecomesSticker() {
        openAndType("Hello");
        click(R.id.btn_bottom_text);
        // Row 1 of font_list applies its font directly, with no tip shown.
        clickRow(textView.findViewById(R.id.font_list), 1);
        click(R.id.btn_bottom_adjust);
        PAAdjustColorView colorView = textView.findViewById(R.id.basic_color_layout);
        // The colour list is the first child of the adjust colour layout, and its row 0 is the
        // colour tapped.
        clickRow((RecyclerView) colorView.getChildAt(0), 0);
        click(R.id.btn_bottom_close);

        // Closing hides the text view's first child as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, textView.getChildAt(0).getVisibility());
        assertEquals(1, stickerView.getStickers().size());
        Bitmap bitmap = sticker(0);
        Paint paint = new Paint();
        // The sticker must be exactly as wide as the text measured at 40 dp with font 1, rounded
        // up with a delta of 0. For example, a measured width of 101.3 px expects a 102 px bitmap,
        // which leaves no room for padding.
        paint.setTextSize(DensityUtil.dpToPx(activity, 40));
        paint.setTypeface(fonts.get(1).getTypeface());
        assertEquals(Math.ceil(paint.measureText("Hello")), bitmap.getWidth(), 0);
        // More than 100 pixels of exactly 0xFFFF0256 show that the tapped colour reached the
        // rendered glyphs.
        assertTrue(count(bitmap, 0xFFFF0256) > 100);
    }

    @Test
    public void lockedFontOpensVipTipAndUnlockAppliesIt() {
        PAEditText editText = openAndType("Hello");
        click(R.id.btn_bottom_text);
        clickRow(textView.findViewById(R.id.font_list), 2);
        // Tapping the locked row shows the tip with "Fonts" as its describe text, and the editor
        // keeps font 0 until the tip is answered.
        assertEquals(View.VISIBLE, tipView.getVisibility());
        assertEquals("Fonts", ((TextView) tipView.findViewById(
                photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.id.txt_unlock_describe)).getText().toString());
        assertSame(fonts.get(0).getTypeface(), editText.getTypeface());

        // After the ly_free_ad tap, both the typeface and the text drawer's font index must switch
        // to font 2.
        tipView.findViewById(photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R.id.ly_free_ad).performClick();
        idle();
        assertSame(fonts.get(2).getTypeface(), editText.getTypeface());
        assertEquals(2, editText.getTextDrawer().getFontIndex());
    }

    @Test
    public void shadowChangesRendering() {
        openAndType("Hi");
        click(R.id.btn_bottom_adjust);
        PAAdjustShadowView shadowView = textView.findViewById(R.id.basic_shadow_layout);
        // The SeekBar is the shadow layout's second child; setting it to getMax() puts the shadow
        // at the top of its range.
        SeekBar seekBar = (SeekBar) shadowView.getChildAt(1);
        seekBar.setProgress(seekBar.getMax());
        click(R.id.btn_bottom_close);
        // A new text starts without shadow.
        openAndType("Hi");
        click(R.id.btn_bottom_close);

        // Sticker 0 is the shadowed text closed first, and sticker 1 is the plain text closed
        // second.
        Bitmap shadowed = sticker(0);
        Bitmap plain = sticker(1);
        // The shadow must widen the bitmap and add dark pixels, while the plain sticker has none,
        // so any darkness comes only from the shadow.
        assertTrue(shadowed.getWidth() > plain.getWidth());
        assertTrue(darkPixels(shadowed) > 50);
        assertEquals(0, darkPixels(plain));
    }

    private int darkPixels(Bitmap bitmap) {
        // Counts pixels that are not fully transparent and whose red channel is below 128. For
        // example, opaque black (red 0) counts, while opaque white (red 255) and fully transparent
        // pixels do not.
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                if (Color.alpha(pixel) > 0 && Color.red(pixel) < 128) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void reopenedEditorOpensFontListOnTap() {
        openAndType("Hi");
        click(R.id.btn_bottom_text);
        click(R.id.btn_bottom_close);
        openAndType("Yo");
        // The font list was open when the previous text closed, but a reopened editor starts with
        // it GONE, and btn_bottom_text shows it again.
        assertEquals(View.GONE, textView.findViewById(R.id.font_list).getVisibility());

        click(R.id.btn_bottom_text);
        assertEquals(View.VISIBLE, textView.findViewById(R.id.font_list).getVisibility());
    }

    @Test
    public void closingWithNothingTypedAddsNoSticker() {
        textView.showEditor();
        idle();
        // showEditor makes the first child visible, which the close tap below must turn back to
        // INVISIBLE.
        assertEquals(View.VISIBLE, textView.getChildAt(0).getVisibility());
        click(R.id.btn_bottom_close);

        assertEquals(View.INVISIBLE, textView.getChildAt(0).getVisibility());
        // An empty text closes the editor without adding any sticker.
        assertTrue(stickerView.getStickers().isEmpty());
    }
}
