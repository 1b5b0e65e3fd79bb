package data;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.res.PACollageSource;
import util.BitmapLoader;
import util.DensityUtil;

/**
 * The freestyle editor's photos: decoded in the constructor, with their Uris in the same order,
 * and, after prepare, each photo's size on the canvas and the placements for their count.
 */
public class FreestyleMediaHolder {
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    private final List<Float> sizes = new ArrayList<>();
    private final List<FreestyleRes> freestyleResList = new ArrayList<>();

    /**
     * Decodes each photo with its longer side at most the screen's longer side; a photo that
     * can't be read is left out, Uri and all, so that the two lists stay aligned.
     */
    public FreestyleMediaHolder(Context context, ArrayList<PACollageSource> sources) {
        // Null sources leave every list empty.
        if (sources == null) {
            return;
        }
        // The longer screen side bounds the photo in either orientation.
        int maxSide = Math.max(DensityUtil.getScreenWidth(context), DensityUtil.getScreenHeight(context));
        for (PACollageSource source : sources) {
            Bitmap bitmap = BitmapLoader.load(context, source.getContentUri(), maxSide);
            if (bitmap != null) {
                bitmaps.add(bitmap);
                uris.add(source.getContentUri());
            }
        }
    }

    /**
     * Each photo's longer side, as a share of the canvas's shorter side, fills most of one cell of
     * the placement grid, so tilted neighbours overlap a little.
     */
    public void prepare() {
        int count = bitmaps.size();
        // For example, count 5 gives 3 columns and 2 rows. Each share is then 0.9 / 3 = 0.3.
        int cols = (int) Math.ceil(Math.sqrt(count));
        int rows = (count + cols - 1) / cols;
        for (int i = 0; i < count; i++) {
            // Every photo gets the same share.
            sizes.add(0.9f / Math.max(cols, rows));
        }
        // Each call appends to both lists, so call it once.
        freestyleResList.add(new FreestyleRes(count));
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public List<Float> getSizes() {
        return sizes;
    }

    public List<Uri> getUris() {
        return uris;
    }

    public List<FreestyleRes> getFreestyleResList() {
        return freestyleResList;
    }
}
