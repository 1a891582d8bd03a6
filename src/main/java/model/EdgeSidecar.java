/*
 * Wraps the list of child items; getEdges returns that list as stored, or null if it was never
 * set.
 */
package model;

import java.util.List;

/**
 * The items of a multi-item Instagram post.
 */
public class EdgeSidecar {
    List<EdgeItem> edges;

    public List<EdgeItem> getEdges() {
        return edges;
    }
}
