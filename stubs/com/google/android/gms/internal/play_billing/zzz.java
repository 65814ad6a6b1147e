// Stand-in for Google Play Billing's getFirst (not served here).
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public class zzz {
    public static Object zza(Iterable items, Object fallback) {
        Iterator iterator = items.iterator();
        return iterator.hasNext() ? iterator.next() : fallback;
    }
}
