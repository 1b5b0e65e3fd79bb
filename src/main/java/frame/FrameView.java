package frame;

import resource.FrameItem;

import util.BitmapLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Frame overlay: the four corner pieces sit in the corners, the two fit pieces run along the top
 * and bottom edges, and the two centre pieces sit in the middle of those edges.
 */
public class FrameView extends View {
    // The pieces are drawn for a 1080 px short side, the size the editors export at.
    private static final float PIECE_BASE = 1080.0f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private FrameItem frameItem;
    private Bitmap leftTop;
    private Bitmap leftBottom;
    private Bitmap rightTop;
    private Bitmap rightBottom;
    private Bitmap topCenter;
    private Bitmap bottomCenter;
    private Bitmap topFit;
    private Bitmap bottomFit;

    public FrameView(Context context) {
        super(context);
    }

    /**
     * The pieces are decoded again when reload is true or the item changes.
     */
    public void setFrame(FrameItem item, boolean reload) {
        // item must be non-null. An unchanged item without reload keeps the decoded pieces.
        if (reload || item != frameItem) {
            frameItem = item;
            leftTop = load(item.getLeftTop());
            leftBottom = load(item.getLeftBottom());
            rightTop = load(item.getRightTop());
            rightBottom = load(item.getRightBottom());
            topCenter = load(item.getTopCenter());
            bottomCenter = load(item.getBottomCenter());
            topFit = load(item.getTopFit());
            bottomFit = load(item.getBottomFit());
        }
        // Redraws even when nothing was reloaded.
        invalidate();
    }

    /**
     * Hold to compare: the frame hides while the finger is down.
     */
    public void onFrameTouch(MotionEvent event) {
        // The masked action ignores the pointer-index bits, so a second finger does not match DOWN
        // or UP.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // INVISIBLE keeps the view's layout space, so nothing shifts while comparing.
            setVisibility(View.INVISIBLE);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws the frame into a new w x h bitmap, or returns null when no piece is set.
     */
    public Bitmap getFrameBitmap(int w, int h) {
        if (!hasPieces()) {
            return null;
        }
        // w and h must be positive for createBitmap.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawFrame(new Canvas(bitmap), w, h);
        return bitmap;
    }

    private boolean hasPieces() {
        return leftTop != null || leftBottom != null || rightTop != null || rightBottom != null
                || topCenter != null || bottomCenter != null || topFit != null || bottomFit != null;
    }

    private Bitmap load(String url) {
        // A piece with no url stays null and is skipped in drawing.
        return url == null ? null : BitmapLoader.load(getContext(), url);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn at the view's size, with the same layout as an exported frame.
        drawFrame(canvas, getWidth(), getHeight());
    }

    private void drawFrame(Canvas canvas, int w, int h) {
        // For example, a 720 x 1280 view gives scale 720 / 1080 = 0.667, so a 300 px piece draws
        // 200 px.
        float scale = Math.min(w, h) / PIECE_BASE;
        // Fit pieces stretch the full width with only their height scaled. They are drawn first,
        // so centre and corner pieces cover them.
        if (topFit != null) {
            canvas.drawBitmap(topFit, null, new RectF(0, 0, w, topFit.getHeight() * scale), paint);
        }
        if (bottomFit != null) {
            canvas.drawBitmap(bottomFit, null, new RectF(0, h - bottomFit.getHeight() * scale, w, h), paint);
        }
        // Centre pieces are centred horizontally on their edge.
        drawPiece(canvas, topCenter, (w - width(topCenter, scale)) / 2f, 0, scale);
        drawPiece(canvas, bottomCenter, (w - width(bottomCenter, scale)) / 2f, h - height(bottomCenter, scale), scale);
        drawPiece(canvas, leftTop, 0, 0, scale);
        drawPiece(canvas, rightTop, w - width(rightTop, scale), 0, scale);
        drawPiece(canvas, leftBottom, 0, h - height(leftBottom, scale), scale);
        drawPiece(canvas, rightBottom, w - width(rightBottom, scale), h - height(rightBottom, scale), scale);
    }

    private static float width(Bitmap piece, float scale) {
        // A missing piece counts as zero size, so positions still compute.
        return piece == null ? 0 : piece.getWidth() * scale;
    }

    private static float height(Bitmap piece, float scale) {
        return piece == null ? 0 : piece.getHeight() * scale;
    }

    private void drawPiece(Canvas canvas, Bitmap piece, float left, float top, float scale) {
        if (piece != null) {
            canvas.drawBitmap(piece, null, new RectF(left, top, left + piece.getWidth() * scale, top + piece.getHeight() * scale), paint);
        }
    }
}
