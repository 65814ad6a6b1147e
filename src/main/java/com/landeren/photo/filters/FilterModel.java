/*
 * Holds a filter category name and two long flags, isads and ispro, that both start at 1; @Keep
 * stops code shrinking from removing the class or its members.
 */
package com.landeren.photo.filters;

import androidx.annotation.Keep;

@Keep
public class FilterModel {
    private long isads = 1;
    private long ispro = 1;
    private String cat_name;

    public long getIsads() {
        return isads;
    }

    public long getIspro() {
        return ispro;
    }

    public String getCat_name() {
        return cat_name;
    }


    public void setIsads(long isads) {
        this.isads = isads;
    }

    public void setIspro(long ispro) {
        this.ispro = ispro;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }


}
