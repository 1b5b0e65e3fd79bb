/*
 * Holds the layout of one pip effect: a width and height, a rect made of four ints, and mask and
 * overlay image paths. createFromName maps the names pip1 to pip9 to an asset folder and derives
 * both image paths from that folder. It then reads config.json from the same folder to fill in the
 * numbers. The two load methods pass the stored paths to BitmapLoader.
 */
package app.effect2;

import resource.BaseRes;

import app.processing.AssetReader;

import util.BitmapLoader;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PipEffectConfig extends BaseRes {
    private int width;
    private int height;
    private int rectLeft;
    private int rectTop;
    private int rectRight;
    private int rectBottom;
    /**
     * Empty rather than null until set; createFromName always sets both paths before returning an
     * object.
     */
    private String overlayPath = "";
    private String maskPath = "";

    public static PipEffectConfig createFromName(Context context, String name) {
        String basePath;
        if ("pip1".equals(name)) {
            basePath = "file:///android_asset/effect/pip/1";
        } else if ("pip2".equals(name)) {
            basePath = "file:///android_asset/effect/pip/2";
        } else if ("pip3".equals(name)) {
            basePath = "file:///android_asset/effect/pip/3";
        } else if ("pip4".equals(name)) {
            basePath = "file:///android_asset/effect/pip/4";
        } else if ("pip5".equals(name)) {
            basePath = "file:///android_asset/effect/pip/5";
        } else if ("pip6".equals(name)) {
            basePath = "file:///android_asset/effect/pip/6";
        } else if ("pip7".equals(name)) {
            basePath = "file:///android_asset/effect/pip/7";
        } else if ("pip8".equals(name)) {
            basePath = "file:///android_asset/effect/pip/8";
        } else {
            basePath = "pip9".equals(name) ? "file:///android_asset/effect/pip/9" : null;
        }
        // Reached for any other name, including null: equals on a literal returns false for null,
        // and isEmpty treats null as empty.
        if (TextUtils.isEmpty(basePath)) {
            return null;
        }
        PipEffectConfig pipEffectConfig = new PipEffectConfig();
        pipEffectConfig.setMaskPath(basePath + "/mask.png");
        pipEffectConfig.setOverlayPath(basePath + "/overlay.png");
        String configPath = basePath + "/config.json";
        try {
            JSONObject jsonObject = new JSONObject(AssetReader.readText(context, configPath));
            // optInt yields 0 when a key is missing or not numeric, so an absent width or height
            // silently becomes 0.
            pipEffectConfig.setWidth(jsonObject.optInt("width"));
            pipEffectConfig.setHeight(jsonObject.optInt("height"));
            // Unlike width and height, rect is required: a missing array or fewer than four
            // entries throws JSONException. Entries are read as left, top, right, bottom, so [10,
            // 20, 110, 220] gives a 100 by 200 area.
            JSONArray jsonArray = jsonObject.getJSONArray("rect");
            pipEffectConfig.setRectLeft(jsonArray.getInt(0));
            pipEffectConfig.setRectTop(jsonArray.getInt(1));
            pipEffectConfig.setRectRight(jsonArray.getInt(2));
            pipEffectConfig.setRectBottom(jsonArray.getInt(3));
            return pipEffectConfig;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setMaskPath(String maskPath) {
        this.maskPath = maskPath;
    }

    public void setOverlayPath(String overlayPath) {
        this.overlayPath = overlayPath;
    }

    public void setRectRight(int rectRight) {
        this.rectRight = rectRight;
    }

    public void setRectTop(int rectTop) {
        this.rectTop = rectTop;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getRectBottom() {
        return this.rectBottom;
    }

    public int getHeight() {
        return this.height;
    }

    public int getRectLeft() {
        return this.rectLeft;
    }

    public String getMaskPath() {
        return this.maskPath;
    }

    /**
     * Loads from the stored mask path on every call; no bitmap is cached.
     */
    public Bitmap loadMaskBitmap(Context context) {
        return BitmapLoader.load(context, getMaskPath());
    }

    public String getOverlayPath() {
        return this.overlayPath;
    }

    /**
     * Overlay counterpart of loadMaskBitmap, also uncached.
     */
    public Bitmap loadOverlayBitmap(Context context) {
        return BitmapLoader.load(context, getOverlayPath());
    }

    public int getRectRight() {
        return this.rectRight;
    }

    public int getRectTop() {
        return this.rectTop;
    }

    public int getWidth() {
        return this.width;
    }

    public void setRectBottom(int rectBottom) {
        this.rectBottom = rectBottom;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setRectLeft(int rectLeft) {
        this.rectLeft = rectLeft;
    }
}
