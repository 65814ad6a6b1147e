/*
 * Holds one carousel card's image address, title and description in public mutable fields, with
 * matching getters and setters that neither check nor copy values, so a null passes straight
 * through.
 */
package com.landeren.photo.model;


/**
 * A card of the paywall's feature carousel.
 */
public class PurchaseModel {
    public String imgurl;
    public String title;
    public String description;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
