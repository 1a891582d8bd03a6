/*
 * Callbacks that tie a screen to its selection bar's listeners: ShareClickListener and
 * DeleteClickListener read getSelectedVideos, and SelectAllClickListener calls selectAll.
 */
package main;

import java.util.ArrayList;

import model.VideoItem;

/**
 * A screen with a selection of videos: told when the selection changes, and acted on by the
 * select-all, delete and share buttons of its selection bar.
 */
public interface SelectionListener {
    void onSelectionChanged();

    void selectAll();

    ArrayList<VideoItem> getSelectedVideos();

    /** The files of these videos were deleted. */
    void onVideosDeleted(ArrayList<VideoItem> videos);
}
