/*
 * Serializable record of one picture's id, thumbnail path, full image path and selection flag.
 */
package com.tech.muipro.testpic;

import java.io.Serializable;

public  class RuntImageItem implements Serializable {

    public String imageId;
    public String thumbnailPath;
    public String imagePath;
    public boolean isSelected = false;

}
