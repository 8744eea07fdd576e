// Stand-in for Google Maps (Play services), which no machine here has: takes the calls, draws nothing.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    public static void initialize(Context context) {
    }
}
