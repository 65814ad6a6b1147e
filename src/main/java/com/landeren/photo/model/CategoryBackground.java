package com.landeren.photo.model;

/**
 * A template category of the database node "Template/Category": its name, the thumbnail width and
 * height, with its title in each language.
 */
public class CategoryBackground extends LocalizedNames {
    public String cat_name = "";
    public long w;
    public long h;

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public long getW() {
        return w;
    }

    public long getH() {
        return h;
    }
}
