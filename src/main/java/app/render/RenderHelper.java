package app.render;

/**
 * The shared body of EffectRenderer.Listener.onStart: a render needs nothing done when it starts.
 */
public final class RenderHelper {
    private RenderHelper() {
    }

    /**
     * Does nothing. An onStart with no work can call this.
     */
    public static void start(EffectRenderer.Listener listener) {
    }
}
