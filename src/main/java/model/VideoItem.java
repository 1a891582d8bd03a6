package model;

import java.io.Serializable;

/**
 * One video: a bundled clip (its raw resource) or a file on the device.
 */
public class VideoItem implements Serializable {
    public String title;
    public String path;
    public String bucket;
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
