/*
 * Holds one sticker's id and url as a serializable pair; both start null and change only through
 * the setters or direct field writes.
 */
package com.landeren.photo.model;

import java.io.Serializable;

/**
 * A sticker of the database node "Stickers/<category>".
 */
public class CategoryModel implements Serializable {
    public String id;
    public String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
