package Y2;

import java.util.ArrayList;
import java.util.List;

import photogrid.photocollagemaker.photoeditor.squarepic.libselector.media.PAMedia;

/**
 * One album (a MediaStore bucket): its name and its photos, newest first.
 */
public class AlbumItem {
    private final String name;
    /**
     * Final and handed out as it is; PhotoAdapter keeps this same list, so changes to it show in
     * that grid.
     */
    private final List<PAMedia> mediaList = new ArrayList<>();

    public AlbumItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<PAMedia> getMediaList() {
        return mediaList;
    }
}
