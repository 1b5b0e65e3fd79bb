/*
 * Base for editor panels that slide up from the bottom of the screen. Construction inflates the
 * subclass layout, wires an optional confirm button to the panel listener and then calls initViews
 * for subclass setup. show hides the panel and posts a slide-in so that its height is known; hide
 * slides it down while fading it out. An optional VIP tip view can be shown or dismissed by
 * subclasses, and previewOf caches per-item effect previews in a map that the caller owns.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.ui;

import resource.BaseRes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.function.Function;

import app.editor.adapter.ItemPickListener;
import app.filter.EffectItem;
import app.processing.EffectProcessor;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.R;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.vip.PAVipTipView;

public abstract class FuncView extends FrameLayout {
    private FuncViewListener funcViewListener;
    private PAVipTipView vipTipView;

    public FuncView(Context context) {
        super(context);
        // Because initViews runs inside this constructor, a subclass field that has an explicit
        // initializer would be reset after initViews assigns it; the fields that the shown
        // subclasses set in initViews have no initializer.
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        View confirmButton = findViewById(R.id.btn_confirm);
        if (confirmButton != null) {
            confirmButton.setOnClickListener(view -> onConfirmClick(view));
        }
        initViews();
    }

    private void animateIn(long duration) {
        setAlpha(1.0f);
        // Starts one full height below its resting place; alpha is reset to 1 because animateOut
        // fades it to 0.
        setTranslationY(getHeight());
        // Cancels a running slide-out so its end listener cannot make the panel invisible after it
        // has been shown again; setListener(null) also removes that listener from the shared
        // animator.
        animate().cancel();
        animate().translationY(0.0f).setDuration(duration).setListener(null).start();
        // Made visible only after the offset is set, so the panel does not flash at its resting
        // position.
        setVisibility(View.VISIBLE);
    }

    private void onConfirmClick(View view) {
        if (funcViewListener != null) {
            funcViewListener.onFuncConfirm(this);
        }
    }

    abstract protected int getLayoutId();

    public void hide() {
        animateOut(300L);
    }

    public void animateOut(long duration) {
        // Slides down by its own height while fading out; INVISIBLE rather than GONE keeps the
        // view's layout space, so getHeight still gives the slide distance on the next show.
        animate().translationY(getHeight()).alpha(0).setDuration(duration).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    public void show() {
        showWithDuration(300L);
    }

    public void showWithDuration(long duration) {
        // Hidden first, with the slide-in posted to the view's message queue, so getHeight is read
        // later, after a pending layout has had a chance to run, instead of returning 0 on a panel
        // that has not been measured yet.
        setVisibility(View.INVISIBLE);
        post(() -> animateIn(duration));
    }

    protected void initViews() {
    }

    /**
     * The thumb through an item's layer at its strength, made once per item and kept in
     * previews; null while the panel has no thumb.
     */
    protected <T> Bitmap previewOf(Map<T, Bitmap> previews, Bitmap thumb, T res, Function<Context, EffectItem> layerOf) {
        // Without a thumb nothing is cached, so a later call that has a thumb still builds and
        // stores the preview.
        if (thumb == null) {
            return null;
        }
        Bitmap preview = previews.get(res);
        // The cache is keyed by res, so each key's layer is built and applied at most once; when
        // layerOf yields null, the thumb itself is stored and returned.
        if (preview == null) {
            EffectItem layer = layerOf.apply(getContext());
            preview = layer == null ? thumb : EffectProcessor.apply(thumb, layer);
            previews.put(res, preview);
        }
        return preview;
    }

    /**
     * Both VIP tip methods do nothing until setVipTipView has supplied a view.
     */
    public void dismissVipTip() {
        if (vipTipView != null) {
            vipTipView.hide();
        }
    }

    public void onShown() {
    }

    public void showVipTip(BaseRes baseRes, ItemPickListener listener, String identify) {
        if (vipTipView != null) {
            vipTipView.show(baseRes, listener, identify);
        }
    }

    public interface FuncViewListener {
        void onFuncConfirm(FuncView view);
    }

    public void setOnFuncViewListener(FuncViewListener listener) {
        funcViewListener = listener;
    }

    public void setVipTipView(PAVipTipView view) {
        vipTipView = view;
    }
}
