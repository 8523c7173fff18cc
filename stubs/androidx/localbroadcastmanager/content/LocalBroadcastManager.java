// Stand-in for the support library's local broadcast manager: a registry of the receivers that
// one process registers, with the filters they listen on.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LocalBroadcastManager {

    private static LocalBroadcastManager instance;

    /**
     * Receivers are only recorded; unlike the library, nothing here ever delivers a broadcast to
     * them.
     */
    private final HashMap<BroadcastReceiver, List<IntentFilter>> receivers = new HashMap<>();


    /** The one manager of the process. */
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalBroadcastManager();
        }
        return instance;
    }

    /** Registers the receiver for the broadcasts that match the filter. */
    public synchronized void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.computeIfAbsent(receiver, r -> new ArrayList<>()).add(filter);
    }

    /** Removes the receiver with all its filters. */
    public synchronized void unregisterReceiver(BroadcastReceiver receiver) {
        receivers.remove(receiver);
    }
}
