/*
 * Captures ArrayList<BannerModel> as a runtime type so Gson can parse a JSON banner list into it.
 */
package com.landeren.photo;

import com.google.gson.reflect.TypeToken;

import com.landeren.photo.model.BannerModel;

import java.util.ArrayList;

class BannerListTypeToken extends TypeToken<ArrayList<BannerModel>> {

    public BannerListTypeToken() {
    }
}
