// Stand-in for Baijiahulian crop's PhotoInfo (not served by any registry): one picked photo.
package com.baijiahulian.common.crop.model;

public class PhotoInfo {

    private final String photoPath;

    public PhotoInfo(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
