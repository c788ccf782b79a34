// Stand-in for the Android support library (not on Maven Central): WakefulBroadcastReceiver, which
// starts a service while holding a wake lock until the service completes the intent.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

/**
 * A receiver that keeps the device awake while the service it starts does its work.
 */
public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
    private static final long WAKE_LOCK_TIMEOUT_MS = 60 * 1000;
    private static final String EXTRA_WAKE_LOCK_ID = "musicclock.wake_lock_id";
    private static final SparseArray<PowerManager.WakeLock> wakeLocks = new SparseArray<PowerManager.WakeLock>();
    private static int nextId = 1;

    /**
     * Acquires a partial wake lock, released by completeWakefulIntent or by itself after 60 s,
     * marks the intent with its id and starts the service.
     *
     * @return what context.startService returned
     */
    public static ComponentName startWakefulService(Context context, Intent intent) {
        synchronized (wakeLocks) {
            int id = nextId++;
            intent.putExtra(EXTRA_WAKE_LOCK_ID, id);
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "musicclock:wakeful");
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(WAKE_LOCK_TIMEOUT_MS);
                wakeLocks.put(id, wakeLock);
            }
            // The support library takes its wake lock only when startService returns non-null.
            return context.startService(intent);
        }
    }

    /**
     * Releases the wake lock that startWakefulService took for this intent. A null intent, or one
     * that was not started so, has none.
     *
     * @return whether a wake lock was released
     */
    public static boolean completeWakefulIntent(Intent intent) {
        int id = intent == null ? 0 : intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0);
        synchronized (wakeLocks) {
            PowerManager.WakeLock wakeLock = wakeLocks.get(id);
            if (wakeLock == null) {
                // The support library returns true for an intent that carries an id even when no
                // lock is left.
                return false;
            }
            wakeLocks.remove(id);
            wakeLock.release();
            return true;
        }
    }
}
