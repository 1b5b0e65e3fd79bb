/*
 * Adds image metadata to PAMedia and carries it through the same Parcelable mechanism: title,
 * bucket name, data path, MIME type, date added, pixel size and a content Uri. The parcel holds
 * the three PAMedia fields first, then the eight image fields. The constructor and writeToParcel
 * must keep matching orders, because a mismatch would shift every later read.
 */
package photogrid.photocollagemaker.photoeditor.squarepic.libselector.media;

import android.net.Uri;
import android.os.Parcel;

public class PAMediaImage extends PAMedia {
  private String title;
  private String bucketName;
  private String dataPath;
  private String mimeType;
  private long dateAdded;
  private int width;
  private int height;
  private Uri contentUri;

  public PAMediaImage() {
    super();
  }

  public String getDataPath() {
    return dataPath;
  }

  public String getBucketName() {
    return bucketName;
  }

  public String getMimeType() {
    return mimeType;
  }

  public Uri getContentUri() {
    return contentUri;
  }

  public void setDataPath(String dataPath) {
    this.dataPath = dataPath;
  }

  public void setBucketName(String bucketName) {
    this.bucketName = bucketName;
  }

  public void setDateAdded(long dateAdded) {
    this.dateAdded = dateAdded;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  public void setContentUri(Uri contentUri) {
    this.contentUri = contentUri;
  }

  public void setWidth(int width) {
    this.width = width;
  }

  public void setHeight(int height) {
    this.height = height;
  }

  /**
   * super(in) has to run first because the base fields sit at the front of the parcel. The reads
   * that follow mirror writeToParcel one for one.
   */
  protected PAMediaImage(Parcel in) {
    super(in);
    title = in.readString();
    bucketName = in.readString();
    dataPath = in.readString();
    mimeType = in.readString();
    dateAdded = in.readLong();
    width = in.readInt();
    height = in.readInt();
    contentUri = in.readParcelable(Uri.class.getClassLoader());
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * The super call writes path, uri and selectedIndex. The image fields then follow in the order
   * the Parcel constructor reads them back.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    dest.writeString(title);
    dest.writeString(bucketName);
    dest.writeString(dataPath);
    dest.writeString(mimeType);
    dest.writeLong(dateAdded);
    dest.writeInt(width);
    dest.writeInt(height);
    dest.writeParcelable(contentUri, flags);
  }

  /**
   * A separate CREATOR makes unparcelling yield a PAMediaImage. The inherited PAMedia.CREATOR
   * would rebuild only the base fields.
   */
  public static final Creator<PAMediaImage> CREATOR = new Creator<PAMediaImage>() {
    @Override public PAMediaImage createFromParcel(Parcel in) {
      return new PAMediaImage(in);
    }

    @Override public PAMediaImage[] newArray(int size) {
      return new PAMediaImage[size];
    }
  };
}
