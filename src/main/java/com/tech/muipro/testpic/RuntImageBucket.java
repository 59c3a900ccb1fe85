/*
 * Holds one album's name, image count and list of image items.
 */
package com.tech.muipro.testpic;

import java.util.List;

public class RuntImageBucket {

    public int count = 0;
    public String bucketName;
    public List<RuntImageItem> imageList;
}
