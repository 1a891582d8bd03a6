package model;

import java.util.ArrayList;

/**
 * One folder (media bucket) of videos.
 */
public class AlbumItem {
    public ArrayList<VideoItem> videos;
}
