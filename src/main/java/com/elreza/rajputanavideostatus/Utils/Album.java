/*
 * An immutable pair of a display name and a file path, read by SavedListAdapter for the row text,
 * the picture and the opened screen's extras.
 */
package com.elreza.rajputanavideostatus.Utils;

// A downloaded video of the app folder
public class Album {
    private String name;
    private String path;

    public Album(String name, int numOfVideos, String thumbnail, String path, String type) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
