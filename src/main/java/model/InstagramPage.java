/*
 * Maps the nested post answer onto plain fields. getGraphql().getShortcode_media() reaches the
 * post, which is one of three things: a video read through video_url, an image read through
 * display_resources, or a parent whose edge_sidecar_to_children lists EdgeItem nodes of the same
 * ShortcodeMedia type. The classes only hold and return these fields, and nothing in them fills,
 * copies or checks a value.
 */
package model;

import java.util.List;

/**
 * The Instagram post answer ("?__a=1"): graphql.shortcode_media is a single image or video, or
 * holds a sidecar of several.
 */
public class InstagramPage {
    Graphql graphql;

    public Graphql getGraphql() {
        return graphql;
    }

    public static class Graphql {
        ShortcodeMedia shortcode_media;

        public ShortcodeMedia getShortcode_media() {
            return shortcode_media;
        }
    }

    /** A post or one item of a sidecar. */
    public static class ShortcodeMedia {
        boolean is_video;
        String video_url;
        List<DisplayResource> display_resources;
        EdgeSidecar edge_sidecar_to_children;

        public boolean isIs_video() {
            return is_video;
        }

        public String getVideo_url() {
            return video_url;
        }

        /** The sizes of an image, largest last. */
        public List<DisplayResource> getDisplay_resources() {
            return display_resources;
        }

        public EdgeSidecar getEdge_sidecar_to_children() {
            return edge_sidecar_to_children;
        }
    }

    public static class DisplayResource {
        String src;

        public String getSrc() {
            return src;
        }
    }
}
