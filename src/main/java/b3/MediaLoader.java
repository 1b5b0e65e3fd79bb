package b3;

import Y2.AlbumItem;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMedia;
import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMediaImage;

/**
 * Reads the device's images from MediaStore into albums, one per bucket. Runs on a worker thread.
 */
public class MediaLoader {

    /**
     * The cursor is read by index, so this order must match the getXxx(0..6) calls below.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT};

    /**
     * Albums come in the order of their newest photo. A photo that is already in {@code selected}
     * (matched by Uri, since reloading makes new objects) gets the count of its selections as its
     * selected index. Without access or without a store the list is empty.
     */
    public static List<AlbumItem> queryAlbums(Context context, List<PAMedia> selected) {
        Map<String, AlbumItem> albums = new LinkedHashMap<>();
        // Rows come newest first. The LinkedHashMap then orders albums by their newest photo, and
        // each album's photos newest first.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // The resolver may return a null cursor. The loop then adds nothing.
            while (cursor != null && cursor.moveToNext()) {
                PAMediaImage media = new PAMediaImage();
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                media.setContentUri(uri);
                media.setUri(uri);
                media.setDataPath(cursor.getString(1));
                media.setPath(cursor.getString(1));
                media.setBucketName(cursor.getString(2));
                media.setMimeType(cursor.getString(3));
                media.setDateAdded(cursor.getLong(4));
                media.setWidth(cursor.getInt(5));
                media.setHeight(cursor.getInt(6));
                // Every matching entry adds one. A Uri listed twice in selected counts twice.
                if (selected != null) {
                    for (PAMedia item : selected) {
                        if (uri.equals(item.getUri())) {
                            media.setSelectedIndex(media.getSelectedIndex() + 1);
                        }
                    }
                }
                // A null bucket name becomes the string "null", so such photos share one album.
                String bucket = String.valueOf(cursor.getString(2));
                AlbumItem album = albums.get(bucket);
                if (album == null) {
                    album = new AlbumItem(bucket);
                    albums.put(bucket, album);
                }
                media.setAlbum(album);
                album.getMediaList().add(media);
            }
        } catch (SecurityException e) {
            // Drops albums read before the failure, so no partial list comes back.
            albums.clear();
        }
        return new ArrayList<>(albums.values());
    }
}
