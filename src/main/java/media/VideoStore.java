/*
 * Static holders shared across screens; PermissionHelper replaces folders wholesale after each
 * scan.
 */
package media;

import java.util.ArrayList;

import model.AlbumItem;

/**
 * The video folders loaded from the device, shared by the library screens and the player.
 */
public class VideoStore {
    public static ArrayList<AlbumItem> folders = new ArrayList<>();
    public static boolean stopAfterCurrent;
    public static boolean fromPlayer;
}
