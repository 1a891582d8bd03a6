package downloader;

/**
 * Settings shared by the status saver and the downloaders.
 */
public class AppSettings {
    /** The app whose steps HowToUse shows: "Whatsapp", "Instagram", "Facebook" or "Twitter". */
    public static String selectedApp = "Whatsapp";
}
