package com.landeren.photo.model;

/**
 * A help video of the database node "Tutorial": the video id, its thumbnail and its title in each
 * language (empty where there is no translation).
 */
public class HelpViewModel extends LocalizedNames {
    public String url = "";
    public String turl = "";

    public String getUrl() {
        return url;
    }

    public String getTurl() {
        return turl;
    }
}
