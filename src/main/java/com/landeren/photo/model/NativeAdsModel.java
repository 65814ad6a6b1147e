package com.landeren.photo.model;


/**
 * Where native ads go, from the config "Native_ads_view".
 */
public class NativeAdsModel {
    public String type;
    public boolean start;
    public int position;

    public String getType() {
        return type;
    }

    public boolean isStart() {
        return start;
    }

    public int getPosition() {
        return position;
    }
}
