// Stand-in for the Realtime Database's validation (Firebase is not served here): keys may not hold
// . # $ [ ] or /.
package p7;

import java.util.Map;
import java.util.regex.Pattern;

public class k_2 {
    public static final Pattern a = Pattern.compile("[\\[\\]\\.#\\$/]");

    public static void c(Object value) {
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (a.matcher(String.valueOf(entry.getKey())).find()) {
                    throw new com.google.firebase.database.DatabaseException("Invalid key: " + entry.getKey());
                }
                c(entry.getValue());
            }
        }
    }
}
