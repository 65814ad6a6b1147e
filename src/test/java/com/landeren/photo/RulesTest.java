/*
 * Checks three helpers with no screen involved. One picks a category title by language with
 * English as the fallback, one checks whether a cached date is a day old, and ObjectSerializer
 * round-trips a category list and reads text it cannot parse as null.
 */
package com.landeren.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.landeren.photo.model.CategoryBackground;
import com.landeren.photo.model.HomeScreenModel;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.util.AppUtils;
import data.ObjectSerializer;

public class RulesTest extends AppTest {
    @Test
    public void localizedTitleFallsBackToEnglish() {
        CategoryBackground category = new CategoryBackground();
        category.en = "Travel";
        category.fr = "Voyage";
        assertEquals("Voyage", AppUtils.getLocalizedBackground("fr", category));
        // A code left unset on the category and an unknown code both give the English title.
        assertEquals("Travel", AppUtils.getLocalizedBackground("de", category));
        assertEquals("Travel", AppUtils.getLocalizedBackground("xx", category));
    }

    @Test
    public void cachesExpireAfterADay() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Dates are compared as "dd MM yyyy" text, so yesterday is formatted the same way, and an
        // empty string counts as not old.
        assertTrue(AppUtils.isOlderThanOneDay(new SimpleDateFormat("dd MM yyyy").format(yesterday.getTime())));
        assertFalse(AppUtils.isOlderThanOneDay(AppUtils.getTodayDate()));
        assertFalse(AppUtils.isOlderThanOneDay(""));
    }

    @Test
    public void cachedCategoriesRoundTripAndBadTextReadsAsNothing() throws Exception {
        HomeScreenModel model = new HomeScreenModel();
        model.setCat_name("Travel");
        ArrayList<HomeScreenModel> list = new ArrayList<>();
        list.add(model);
        ArrayList<?> back = (ArrayList<?>) ObjectSerializer.deserialize(ObjectSerializer.serialize(list));
        assertEquals("Travel", ((HomeScreenModel) back.get(0)).getCat_name());
        // Empty or unreadable text yields null rather than an exception, so a bad cache reads as
        // nothing.
        assertNull(ObjectSerializer.deserialize(""));
        assertNull(ObjectSerializer.deserialize("not a cache"));
    }

}
