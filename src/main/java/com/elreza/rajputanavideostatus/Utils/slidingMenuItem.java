/*
 * An immutable pair of a title and a drawable resource id, which SlidingMenuAdapter shows as one
 * drawer row.
 */
package com.elreza.rajputanavideostatus.Utils;

// One entry of Home's drawer
public class slidingMenuItem {
    private String title;
    private int icon;

    public slidingMenuItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
