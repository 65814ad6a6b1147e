// Stand-in for the Realtime Database's validation (Firebase is not served here): keys may not hold
// . # $ [ ] or /.
package com.google.firebase.database.core.utilities;

import com.google.firebase.database.DatabaseException;

import java.util.Map;
import java.util.regex.Pattern;

public class Validation {
    private static final Pattern INVALID_KEY_REGEX = Pattern.compile("[\\[\\]\\.#\\$/]");

    public static void validateWritableObject(Object value) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (INVALID_KEY_REGEX.matcher(String.valueOf(entry.getKey())).find()) {
                    throw new DatabaseException("Invalid key: " + entry.getKey());
                }
                validateWritableObject(entry.getValue());
            }
        }
    }
}
