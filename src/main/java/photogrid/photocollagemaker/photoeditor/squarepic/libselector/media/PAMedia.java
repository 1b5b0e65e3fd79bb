/*
 * Holds one picked media entry (a Uri, a file path, its album and its selection index) and passes
 * it between components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * path, uri and selectedIndex in the same order. Subclasses append their own fields after these
 * three.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libselector.media;

import Y2.AlbumItem;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class PAMedia implements Parcelable {
    private Uri uri;
    private String path;
    private AlbumItem album;

    /**
     * The picker activity treats a value above 0 as selected. It resets the value to 0 when the
     * selection is cleared.
     */
    private int selectedIndex;

    public PAMedia() {
    }

    public Uri getUri() {
        return uri;
    }

    public String getPath() {
        return path;
    }

    public AlbumItem getAlbum() {
        return album;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setAlbum(AlbumItem album) {
        this.album = album;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The album is not part of
     * the parcel, so it stays null on the rebuilt object.
     */
    protected PAMedia(Parcel in) {
        path = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        selectedIndex = in.readInt();
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeParcelable(uri, flags);
        dest.writeInt(selectedIndex);
    }

    public static final Creator<PAMedia> CREATOR = new Creator<PAMedia>() {
        @Override public PAMedia createFromParcel(Parcel in) {
            return new PAMedia(in);
        }

        @Override public PAMedia[] newArray(int size) {
            return new PAMedia[size];
        }
    };
}
