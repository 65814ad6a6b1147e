// Stand-in for Google Play Billing's immutable list copy (not served here).
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class zzu {
    public static List zzj(Collection items) {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }
}
