/*
 * Static fields shared across the whole process: a rate-dialog flag and two AppModel lists that
 * start empty.
 */
package util;

import java.util.ArrayList;
import java.util.List;

import model.AppModel;

public class AppState {
    public static boolean rateDialogShown = false;
    public static List<AppModel> bannerApps = new ArrayList<>();
    public static List<AppModel> iconApps = new ArrayList<>();
}
