// Stand-in for Fabric io.fabric.sdk.android.Fabric: with() takes the kits and answers the one Fabric.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    /**
     * Kits are ignored; real Fabric initializes them.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) singleton = new Fabric();
        return singleton;
    }
}
