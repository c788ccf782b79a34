// Stand-in for the Android support library (not on Maven Central): WakefulBroadcastReceiver, which
// starts a service while holding a wake lock.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * A receiver that keeps the device awake while the service it starts gets going.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    private static final long WAKE_LOCK_TIMEOUT_MS = 60 * 1000;

    /**
     * Acquires a partial wake lock, released by itself after 60 s, and starts the service.
     *
     * @return what context.startService returned
     */
    public static ComponentName startWakefulService(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "musicclock:wakeful");
            wakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);
        }
        return context.startService(intent);
    }
}
