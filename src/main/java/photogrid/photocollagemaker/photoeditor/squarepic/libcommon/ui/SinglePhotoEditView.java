/*
 * Panel of photo edit buttons (rotate, mirror, flip, zoom, move, crop, filter, glitch, close and
 * an optional swap). Each click is mapped by view id to exactly one SinglePhotoEditListener call,
 * and no call is made while no listener is set. The panel also manages a swap tip view: a swap
 * click hides the tip and then fades it back in, scheduleSwapTipFadeOut fades it out, and
 * animateOut hides it once the panel has slid away.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import android.content.Context;
import android.view.View;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;

public class SinglePhotoEditView extends FuncView implements View.OnClickListener {
    private SinglePhotoEditListener listener;

    /**
     * Package-private so SwapTipFadeOutListener can hide it when its fade ends; it is set at the
     * end of initButtons.
     */
    View swapTip;

    public SinglePhotoEditView(Context context, boolean showSwap) {
        super(context);
        // Runs after the base constructor has inflated the layout, so the buttons already exist
        // here; swapTip stays null until this call returns.
        initButtons(showSwap);
    }

    private void hideSwapTipBeforeSwap() {
        swapTip.setVisibility(INVISIBLE);
        // The tip is hidden now and faded in on the next turn of the message loop, so it briefly
        // disappears around the swap and then comes back.
        post(this::fadeInSwapTip);
    }

    private void initButtons(boolean showSwap) {
        if (showSwap) {
            findViewById(R.id.btn_swap).setOnClickListener(this);
        } else {
            // When swap is off, the button is GONE and gets no click listener, so it never reaches
            // onClick.
            findViewById(R.id.btn_swap).setVisibility(GONE);
        }
        findViewById(R.id.btn_rotate_left).setOnClickListener(this);
        findViewById(R.id.btn_rotate_right).setOnClickListener(this);
        findViewById(R.id.btn_mirror).setOnClickListener(this);
        findViewById(R.id.btn_flip).setOnClickListener(this);
        findViewById(R.id.btn_close).setOnClickListener(this);
        findViewById(R.id.btn_filter).setOnClickListener(this);
        findViewById(R.id.btn_glitch).setOnClickListener(this);
        findViewById(R.id.btn_crop).setOnClickListener(this);
        findViewById(R.id.btn_zoom_out).setOnClickListener(this);
        findViewById(R.id.btn_zoom_in).setOnClickListener(this);
        findViewById(R.id.btn_translate_left).setOnClickListener(this);
        findViewById(R.id.btn_translate_right).setOnClickListener(this);
        findViewById(R.id.btn_translate_top).setOnClickListener(this);
        findViewById(R.id.btn_translate_bottom).setOnClickListener(this);
        this.swapTip = findViewById(R.id.swap_photo_tip);
    }

    private void hideSwapTip() {
        swapTip.setVisibility(INVISIBLE);
    }

    private void fadeOutSwapTip() {
        // The end listener sets the tip INVISIBLE, so after the fade it stays hidden at alpha 0
        // until fadeInSwapTip resets it.
        swapTip.animate().alpha(0.0f).setDuration(250L).setListener(new SwapTipFadeOutListener(this)).start();
    }

    private void fadeInSwapTip() {
        // Alpha starts at 0 because a fade-out may have left it there; setListener(null) keeps the
        // fade-out listener from hiding the tip when this animation ends.
        swapTip.setAlpha(0.0f);
        swapTip.animate().alpha(1.0f).setDuration(200L).setListener(null).start();
        swapTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void animateOut(long duration) {
        super.animateOut(duration);

        if (swapTip.getVisibility() == VISIBLE) {
            // Delayed by 300 ms, the length hide uses, so the tip disappears around the time that
            // slide-out ends rather than before it.
            postDelayed(this::hideSwapTip, 300L);
        }
    }

    protected int getLayoutId() {
        return R.layout.abc_view_func_single_photo_edit;
    }

    public void onClick(View view) {
        // Without a listener every click is dropped, including the swap tip handling.
        if (listener == null) {
            return;
        }

        int viewId = view.getId();
        if (viewId == R.id.btn_rotate_left) {
            listener.onRotateLeft();
        } else if (viewId == R.id.btn_rotate_right) {
            listener.onRotateRight();
        } else if (viewId == R.id.btn_mirror) {
            listener.onMirror();
        } else if (viewId == R.id.btn_flip) {
            listener.onFlip();
        } else if (viewId == R.id.btn_close) {
            listener.onClose();
        } else if (viewId == R.id.btn_filter) {
            listener.onFilter();
        } else if (viewId == R.id.btn_zoom_out) {
            listener.onZoomOut();
        } else if (viewId == R.id.btn_zoom_in) {
            listener.onZoomIn();
        } else if (viewId == R.id.btn_translate_left) {
            listener.onTranslateLeft();
        } else if (viewId == R.id.btn_translate_right) {
            listener.onTranslateRight();
        } else if (viewId == R.id.btn_translate_top) {
            listener.onTranslateTop();
        } else if (viewId == R.id.btn_translate_bottom) {
            listener.onTranslateBottom();
        } else if (viewId == R.id.btn_swap) {
            // The tip is hidden before the listener runs, and it fades back in once the posted
            // task executes.
            hideSwapTipBeforeSwap();
            listener.onSwap();
        } else if (viewId == R.id.btn_crop) {
            listener.onCrop();
        } else if (viewId == R.id.btn_glitch) {
            listener.onGlitch();
        }
    }

    /**
     * 交换提示可见时淡出隐藏
     */
    public void scheduleSwapTipFadeOut() {
        // Does nothing when the tip is already hidden; otherwise the fade starts on the next turn
        // of the message loop.
        if (swapTip.getVisibility() == View.VISIBLE) {
            post(this::fadeOutSwapTip);
        }
    }

    public void setOnSinglePhotoEditListener(SinglePhotoEditListener listener) {
        this.listener = listener;
    }

    public interface SinglePhotoEditListener {
        void onRotateLeft();

        void onRotateRight();

        void onMirror();

        void onFlip();

        void onClose();

        void onFilter();

        void onZoomOut();

        void onZoomIn();

        void onTranslateLeft();

        void onTranslateRight();

        void onTranslateTop();

        void onTranslateBottom();

        void onSwap();

        void onCrop();

        void onGlitch();
    }
}
