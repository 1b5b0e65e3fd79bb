package app.render;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import app.filter.EffectItem;
import app.processing.EffectProcessor;
import util.ThreadUtil;

/**
 * Applies the current effect to the source off the main thread and hands the result to the
 * listener on the main looper. Only the latest render is delivered, and none after release.
 */
public class EffectRenderer {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private Bitmap src;
    private EffectItem effect;
    private int generation;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setSrc(Bitmap src) {
        this.src = src;
    }

    public EffectItem getEffect() {
        return effect;
    }

    public void setEffect(EffectItem effect) {
        this.effect = effect;
    }

    public void render() {
        // Each call bumps the generation. A later render or a release makes this result stale, and
        // it is dropped.
        final int current = ++generation;
        // Snapshot of the fields, so setters called during the work don't change this render.
        final Bitmap source = src;
        final EffectItem item = effect;
        final Listener target = listener;
        // Runs on the caller's thread, so a listener must be set before the first render.
        target.onStart();
        ThreadUtil.execute(() -> {
            // With no effect, the source goes through untouched.
            Bitmap result = item != null ? EffectProcessor.apply(source, item) : source;
            mainHandler.post(() -> {
                if (current == generation && listener == target) {
                    target.onResult(result);
                }
            });
        });
    }

    public void release() {
        // Pending results see a newer generation and a null listener, so none is delivered.
        generation++;
        listener = null;
    }

    public interface Listener {
        void onResult(Bitmap result);

        void onStart();
    }
}
