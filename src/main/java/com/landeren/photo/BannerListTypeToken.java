package com.landeren.photo;

import com.landeren.photo.model.BannerModel;

import java.util.ArrayList;

/**
 * Its getType() supplies the element type for the banner list parse in onCreate.
 */
class BannerListTypeToken extends y8.a_2<ArrayList<BannerModel>> {

    public BannerListTypeToken() {
    }
}
