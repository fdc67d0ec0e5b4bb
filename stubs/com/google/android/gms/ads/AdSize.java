// Stand-in for the ad SDK's banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    /** The anchored adaptive banner size for a width in dp. */
    public static AdSize b(Context context, int width) {
        return new AdSize();
    }
}
