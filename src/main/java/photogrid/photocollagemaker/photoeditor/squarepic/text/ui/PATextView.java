package photogrid.photocollagemaker.photoeditor.squarepic.text.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import drawer.TextDrawer;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PAVipTipView;
import photogrid.photocollagemaker.photoeditor.squarepic.text.ui.edit.TextEditLayout;
import sticker.StickerView;

/**
 * Text tool over an editor's canvas. It opens the text editor on a new TextDrawer, and when the
 * editor lets the drawer go, the drawn text becomes a sticker on the sticker layer.
 */
public class PATextView extends FrameLayout {
    private PAVipTipView vipTipView;
    private StickerView stickerView;
    private TextEditLayout editLayout;

    public PATextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVipTipView(PAVipTipView vipTipView) {
        this.vipTipView = vipTipView;
    }

    public void setStickerView(StickerView stickerView) {
        this.stickerView = stickerView;
    }

    /**
     * The editor layout is built and added once; each call after that starts on a fresh
     * TextDrawer.
     */
    public void showEditor() {
        if (editLayout == null) {
            editLayout = new TextEditLayout(getContext());
            editLayout.setTextView(this);
            editLayout.setVipTipView(vipTipView);
            addView(editLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        editLayout.showTextEditor(new TextDrawer(getContext()));
        // Runs after the drawer is set so the editor turns visible.
        updateLayout();
    }

    /**
     * The editor shows while its edit text holds a drawer; INVISIBLE lets touches reach the
     * canvas below.
     */
    public void updateLayout() {
        if (editLayout != null) {
            editLayout.setVisibility(editLayout.getEditText().getTextDrawer() != null ? VISIBLE : INVISIBLE);
        }
    }

    public void redraw() {
        invalidate();
    }

    /**
     * Text that is empty or only whitespace leaves no sticker behind.
     */
    public void onTextDrawerCleared(TextDrawer textDrawer) {
        if (textDrawer == null || stickerView == null || textDrawer.getText().trim().isEmpty()) {
            return;
        }
        // The bitmap takes the bounds' size truncated to whole pixels, so bounds under one pixel
        // in either direction make createBitmap throw.
        RectF bounds = textDrawer.getBounds();
        Bitmap bitmap = Bitmap.createBitmap((int) bounds.width(), (int) bounds.height(), Bitmap.Config.ARGB_8888);
        textDrawer.draw(new Canvas(bitmap));
        // The new bitmap goes to the sticker view; it is not drawn on this view.
        stickerView.addSticker(bitmap);
    }
}
