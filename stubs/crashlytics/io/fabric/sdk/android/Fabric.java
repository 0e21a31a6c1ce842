// Stand-in for Fabric's kit loader: keeps the kits it is given and logs them; reports go to the log only.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static final List<Object> kits = new ArrayList<>();

    public static synchronized void with(Context context, Object... kits) {
        for (Object kit : kits) {
            Fabric.kits.add(kit);
            Log.i("Fabric", "kit " + kit.getClass().getSimpleName() + " started for " + context.getPackageName());
        }
    }

    public static synchronized <T> T getKit(Class<T> type) {
        for (Object kit : kits) {
            if (type.isInstance(kit)) return type.cast(kit);
        }
        return null;
    }
}
