/*
 * The constructor sets the name and the Uri once, and the class itself offers no setters, only
 * getters.
 */
package model;

import android.net.Uri;

/**
 * One ringtone of the lists: its title and where its sound is.
 */
public class SongItem {
    String name;
    Uri uri;

    public SongItem(String name, Uri uri) {
        this.name = name;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public Uri getUri() {
        return uri;
    }
}
