/*
 * Plain public fields read by AppsAdapter: image is joined to a URL prefix, and link is opened as
 * a URI.
 */
package model;

/**
 * One promoted app, as the cross-promotion server lists it.
 */
public class AppModel {
    public String name;
    public String image;
    public String link;
}
