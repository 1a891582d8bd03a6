/*
 * Each Media carries a type string and a URL. Every media entry sits in the list named videos, so
 * an image-only tweet also arrives there.
 */
package model;

import java.util.List;

/**
 * The media of a tweet: an image, or the variants of a video.
 */
public class TwitterTweet {
    List<Media> videos;

    public List<Media> getVideos() {
        return videos;
    }

    public static class Media {
        String type;
        String url;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
