/*
 * A mutable holder with no constructor arguments. Its fields stay null until their setters run, so
 * any reader must cope with an unset name, link or icon.
 */
package com.elreza.rajputanavideostatus.Utils;

// A promoted app: its name, store id and icon url
public class AdItem {
    private String name;
    private String link;
    private String icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
