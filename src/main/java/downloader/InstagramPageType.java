package downloader;

import com.google.gson.reflect.TypeToken;

import model.InstagramPage;

/**
 * Gson's type of the Instagram post answer.
 */
public class InstagramPageType extends TypeToken<InstagramPage> {
}
