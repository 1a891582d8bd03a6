/*
 * Two fixed link strings read by other screens. The policy link points at a page bundled in the
 * app's assets.
 */
package cynovik.lyricsvideo.ringtone.moreccan;

/**
 * Links of the settings screen: the store's app listing and the privacy policy, which ships
 * with the app.
 */
public class MoreAppLinks {
    public static String moreAppsUrl = "https://play.google.com/store/search?q=video%20ringtone&c=apps";
    public static String policyUrl = "file:///android_asset/policy.html";
}
