/*
 * Groups one category name with two lists, one of category entries and one of backgrounds, and all
 * three fields start null. The object is Serializable, and serializing it with filled lists works
 * because both list element types implement Serializable too.
 */
package com.landeren.photo.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One child of the database node "Template": the category list or one category's backgrounds.
 */
public class HomeScreenModel implements Serializable {
    public String cat_name;
    public ArrayList<CategoryBackground> categoryBackgrounds;
    public ArrayList<BackgroundModel> backgroundModels;

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public ArrayList<CategoryBackground> getCategoryBackgrounds() {
        return categoryBackgrounds;
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show through here.
     */
    public void setCategoryBackgrounds(ArrayList<CategoryBackground> categoryBackgrounds) {
        this.categoryBackgrounds = categoryBackgrounds;
    }

    public ArrayList<BackgroundModel> getBackgroundModels() {
        return backgroundModels;
    }

    public void setBackgroundModels(ArrayList<BackgroundModel> backgroundModels) {
        this.backgroundModels = backgroundModels;
    }
}
