/*
 * Gives Gson the full generic type, ArrayList of NativeAdsModel, for parsing JSON lists.
 */
package com.landeren.photo;

import com.google.gson.reflect.TypeToken;

import com.landeren.photo.model.NativeAdsModel;

import java.util.ArrayList;

class NativeAdsListTypeToken extends TypeToken<ArrayList<NativeAdsModel>> {
    public NativeAdsListTypeToken() {}
}
