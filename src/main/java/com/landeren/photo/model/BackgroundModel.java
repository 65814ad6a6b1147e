package com.landeren.photo.model;

import java.io.Serializable;

/**
 * One item of a category: a template, Light FX, overlay or filter. url is its archive or image,
 * turl its thumbnail, isads 1 marks a premium item and iscut 1 a template that cuts out the photo.
 */
public class BackgroundModel implements Serializable {
    public String id = "";
    public String url = "";
    public String turl = "";
    public String size = "";
    public long iscut;
    public long isads;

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

    public String getTurl() {
        return turl;
    }

    public void setTurl(String turl) {
        this.turl = turl;
    }

    public String getSize() {
        return size;
    }

    public long getIscut() {
        return iscut;
    }

    public long getIsads() {
        return isads;
    }

    public void setIsads(long isads) {
        this.isads = isads;
    }
}
