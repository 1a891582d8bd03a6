/*
 * Serializable, so a whole item can travel in an Intent or a Bundle. Files on the device fill the
 * public fields one by one through the empty constructor, while bundled clips use the
 * title-and-resource-id constructor.
 */
package model;

import java.io.Serializable;

/**
 * One video: a bundled clip (its raw resource) or a file on the device.
 */
public class VideoItem implements Serializable {
    public String title;
    public String path;
    public String bucket;
    public String id;
    public String albumId;
    public String thumbnailPath;
    /**
     * A decimal byte count kept as text; the size orders in VideoComparators parse it with
     * Long.parseLong.
     */
    public String size;
    public String mimeType;
    public String resolution;
    public String date;
    public int duration;
    int resourceId;

    public VideoItem() {
    }

    public VideoItem(String title, int resourceId) {
        this.title = title;
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
