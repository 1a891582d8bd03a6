/*
 * Holds one child media of a sidecar; node has the same ShortcodeMedia shape as the post itself.
 */
package model;

/**
 * One item of a multi-item Instagram post.
 */
public class EdgeItem {
    InstagramPage.ShortcodeMedia node;

    public InstagramPage.ShortcodeMedia getNode() {
        return node;
    }
}
