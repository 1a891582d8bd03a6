/*
 * One bucket: its id, display name, parent directory and videos.
 */
package model;

import java.util.ArrayList;

/**
 * One folder (media bucket) of videos.
 */
public class AlbumItem {
    public String bucketId;
    public String bucketName;
    public String folderPath;
    public ArrayList<VideoItem> videos;
}
