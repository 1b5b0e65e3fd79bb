package photogrid.photocollagemaker.photoeditor.squarepic.libcommon.res;

import android.os.Parcel;

import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMediaImage;

/**
 * A photo handed from the multi pickers to the collage and freestyle editors. It has its own
 * CREATOR so that the editors get PACollageSource items back from the intent, not PAMediaImage.
 */
public class PACollageSource extends PAMediaImage {

    public PACollageSource() {
        super();
    }

    /**
     * Reads what PAMediaImage writes, since this class adds no fields.
     */
    protected PACollageSource(Parcel in) {
        super(in);
    }

    /**
     * Parcelable reads go through this CREATOR, so items come back as PACollageSource rather than
     * the parent type.
     */
    public static final Creator<PACollageSource> CREATOR = new Creator<PACollageSource>() {
        @Override public PACollageSource createFromParcel(Parcel in) {
            return new PACollageSource(in);
        }

        @Override public PACollageSource[] newArray(int size) {
            return new PACollageSource[size];
        }
    };
}
