package com.landeren.photo.model;


/**
 * A home banner from the config "banners": image, title and where a tap leads.
 */
public class BannerModel {
    public String url;
    public String title;
    public String redirect;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getRedirect() {
        return redirect;
    }
}
