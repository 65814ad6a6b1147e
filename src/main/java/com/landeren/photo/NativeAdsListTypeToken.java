package com.landeren.photo;

import com.landeren.photo.model.NativeAdsModel;

import java.util.ArrayList;

/**
 * Extending with a concrete type argument records ArrayList<NativeAdsModel> in the generic
 * superclass, where it can be read through reflection.
 */
class NativeAdsListTypeToken extends y8.a_2<ArrayList<NativeAdsModel>> {
    public NativeAdsListTypeToken() {}
}
