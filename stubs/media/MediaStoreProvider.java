/*
 * Lists the image files under the folder given to setFolder and its sub-folders, numbers them from
 * 1 in path order, and drops any that BitmapFactory cannot size; openFile and getType find a file
 * again by that number.
 */
package media;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the system MediaStore (authority "media"), which Robolectric lacks. It lists the
 * image files of one folder and of its sub-folders, each folder one bucket, newest first, and
 * opens them under content://media/external/images/media/<id>. The ids are the files' places in
 * path order. The tests and the start register it for the authority "media".
 */
public class MediaStoreProvider extends ContentProvider {

    private static final String[] COLUMNS = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT};

    private static File folder;

    public static void setFolder(File dir) {
        folder = dir;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static List<File> listImages() {
        List<File> images = new ArrayList<>();
        collect(folder, images);
        images.sort((a, b) -> a.getPath().compareTo(b.getPath()));
        return images;
    }

    private static void collect(File dir, List<File> images) {
        File[] files = dir != null ? dir.listFiles() : null;
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, images);
            } else {
                images.add(file);
            }
        }
    }

    private static BitmapFactory.Options decodeBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options;
    }

    private boolean canRead() {
        // Like the system store, another app's photos stay hidden without a media permission.
        for (String permission : new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_EXTERNAL_STORAGE}) {
            if (getContext().checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    private static boolean isImagesUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(1).equals("images") && segments.get(2).equals("media");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isImagesUri(uri)) {
            return null;
        }
        String[] columns = projection != null ? projection : COLUMNS;
        List<File> images = canRead() ? listImages() : new ArrayList<>();
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            File file = images.get(i);
            BitmapFactory.Options options = decodeBounds(file);
            if (options.outWidth <= 0) {
                continue;
            }
            Object[] values = {i + 1L, file.getAbsolutePath(), file.getParentFile().getName(),
                    options.outMimeType, file.lastModified() / 1000, options.outWidth, options.outHeight};
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                int index = Arrays.asList(COLUMNS).indexOf(columns[c]);
                row[c] = index >= 0 ? values[index] : null;
            }
            rows.add(row);
        }
        // The only order the loaders ask for: newest first, as the system store's date order gives.
        int dateColumn = Arrays.asList(columns).indexOf(MediaStore.Images.Media.DATE_ADDED);
        if (dateColumn >= 0) {
            rows.sort((a, b) -> Long.compare((Long) b[dateColumn], (Long) a[dateColumn]));
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    private static File fileOf(Uri uri) throws FileNotFoundException {
        List<File> images = listImages();
        long id = isImagesUri(uri) ? ContentUris.parseId(uri) : -1;
        // An id moves whenever a file is added or removed ahead of it in path order, unlike system
        // ids, which stay fixed.
        if (id < 1 || id > images.size()) {
            throw new FileNotFoundException(uri.toString());
        }
        return images.get((int) id - 1);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileOf(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        try {
            return decodeBounds(fileOf(uri)).outMimeType;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
