package app.processing;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the text of a file:///android_asset/ URL.
 */
public final class AssetReader {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private AssetReader() {
    }

    /**
     * An unreadable asset gives "": a glitch then has no steps, and a PIP config is null.
     */
    public static String readText(Context context, String url) {
        // url must start with ASSET_PREFIX. Only what follows it is the path under the assets
        // root.
        try (InputStream in = context.getAssets().open(url.substring(ASSET_PREFIX.length()))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Collects the whole stream first, so a multi-byte UTF-8 character split across two
            // reads still decodes whole.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return "";
        }
    }
}
