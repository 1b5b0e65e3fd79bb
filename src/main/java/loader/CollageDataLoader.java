package loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import collage.CollageInfo;
import collage.CollageRes;
import photogrid.photocollagemaker.photoeditor.squarepic.libcommon.res.PACollageSource;
import util.BitmapLoader;
import util.BitmapUtils;

/**
 * The collage editor's data: the chosen photos, decoded in the constructor, their filter
 * previews, and the templates for their count, built by prepare.
 */
public class CollageDataLoader {
    // A row or column holds at most this many photos, so no slot gets too thin.
    private static final int MAX_PER_LINE = 4;

    private final Context context;
    private final int width;
    private final int height;
    private final int partResWidth;
    private final int partResHeight;
    private final List<Bitmap> srcBitmaps = new ArrayList<>();
    private final List<Bitmap> srcFilterIcons = new ArrayList<>();
    private final List<Uri> srcUris = new ArrayList<>();
    private final List<CollageRes> collageResList = new ArrayList<>();

    /**
     * Decodes each photo with its longer side at most the larger of width and height; a photo
     * that can't be read is left out.
     */
    public CollageDataLoader(Context context, List<PACollageSource> sources, int width, int height,
                             int partResWidth, int partResHeight) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.partResWidth = partResWidth;
        this.partResHeight = partResHeight;
        // No sources leaves every list empty, and prepare then builds no templates.
        if (sources == null) {
            return;
        }
        for (PACollageSource source : sources) {
            Bitmap bitmap = BitmapLoader.load(context, source.getContentUri(), Math.max(width, height));
            // Bitmap, preview and uri are added together only on success, so the three lists keep
            // the same index per photo.
            if (bitmap != null) {
                srcBitmaps.add(bitmap);
                srcFilterIcons.add(BitmapUtils.createPreview(context, bitmap));
                srcUris.add(source.getContentUri());
            }
        }
    }

    public List<Bitmap> getSrcBitmaps() {
        return srcBitmaps;
    }

    public List<Bitmap> getSrcFilterIconList() {
        return srcFilterIcons;
    }

    public List<Uri> getSrcUris() {
        return srcUris;
    }

    public List<CollageRes> getCollageResList() {
        return collageResList;
    }

    /**
     * Builds the templates for the photo count: the photos laid in rows, or in columns, with the
     * counts per line as even as they go. Those with a line count nearest the square root come
     * first, so the first template is the most even grid.
     */
    public void prepare() {
        int count = srcBitmaps.size();
        List<Integer> lineCounts = new ArrayList<>();
        // Keeps a line count only if its longest line, count / lines rounded up, fits
        // MAX_PER_LINE. For 9 photos, 2 lines would need 5 per line, so counts start at 3.
        for (int lines = 1; lines <= count; lines++) {
            if ((count + lines - 1) / lines <= MAX_PER_LINE) {
                lineCounts.add(lines);
            }
        }
        double root = Math.sqrt(count);
        // List.sort is stable, so equal distances keep the smaller count first. For 5 photos the
        // root is about 2.24, giving the order 2, 3, 4, 5.
        lineCounts.sort((a, b) -> Double.compare(Math.abs(a - root), Math.abs(b - root)));
        Set<String> seen = new HashSet<>();
        for (int lines : lineCounts) {
            // For 5 photos in 2 lines: base 2 and extra 1 give [2, 3], or [3, 2] with the extra
            // line first.
            int base = count / lines;
            int extra = count % lines;
            for (boolean extraFirst : new boolean[]{false, true}) {
                int[] perLine = new int[lines];
                for (int i = 0; i < lines; i++) {
                    // With extra 0 both orders match; the seen set drops the second.
                    boolean longer = extraFirst ? i < extra : i >= lines - extra;
                    perLine[i] = base + (longer ? 1 : 0);
                }
                // Each split is tried as rows and as columns.
                addTemplate(perLine, false, seen);
                addTemplate(perLine, true, seen);
            }
        }
    }

    private void addTemplate(int[] perLine, boolean columns, Set<String> seen) {
        CollageRes res = new CollageRes();
        StringBuilder key = new StringBuilder();
        for (int line = 0; line < perLine.length; line++) {
            for (int i = 0; i < perLine[line]; i++) {
                float a0 = (float) line / perLine.length;
                float a1 = (float) (line + 1) / perLine.length;
                float b0 = (float) i / perLine[line];
                float b1 = (float) (i + 1) / perLine[line];
                if (columns) {
                    res.addSlot(a0, b0, a1, b1);
                } else {
                    res.addSlot(b0, a0, b1, a1);
                }
            }
        }
        for (CollageInfo info : res.getCollageInfos()) {
            // The key is built from the unit rects, so two splits with the same layout get one
            // key.
            key.append(info.getUnitRect().toShortString());
        }
        // Set.add is false for a key already seen, so a duplicate layout gets no icon and is not
        // listed.
        if (seen.add(key.toString())) {
            res.setSize(width, height);
            res.setIconBitmap(drawIcon(res));
            collageResList.add(res);
        }
    }

    private Bitmap drawIcon(CollageRes res) {
        Bitmap icon = Bitmap.createBitmap(partResWidth, partResHeight, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(icon);
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        // A gap of at least 1 px; a 90-wide icon gets 3 px on each side of a slot.
        float gap = Math.max(1f, partResWidth / 30f);
        for (CollageInfo info : res.getCollageInfos()) {
            RectF unit = info.getUnitRect();
            canvas.drawRect(unit.left * partResWidth + gap, unit.top * partResHeight + gap,
                    unit.right * partResWidth - gap, unit.bottom * partResHeight - gap, paint);
        }
        return icon;
    }
}
