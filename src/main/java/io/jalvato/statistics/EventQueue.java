/*
 * Singleton that batches SDK events, drops or replaces some by event code, and sends them after a
 * 5 second delay. Three OfflineQueues are each mirrored to the "ab_session" preferences under
 * their own name, so queued events survive restarts. When there is no network, an event moves to
 * localFailQueue and a connectivity receiver is registered. With ensureRequestMode off, events
 * bypass the queue and go straight to sendNow. Events whose retryDelay exceeds a fixed threshold
 * go through a secondary server request instead.
 */
package io.jalvato.statistics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.jalvato.internal.log.Logger;
import io.jalvato.internal.tasks.JalvaToExecutor;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressWarnings("WeakerAccess")
public class EventQueue {

    /**
     * Created on the first getInstance call that has a non-null context, then reused.
     */
    private static EventQueue instance;

    Context context;

    /**
     * True while a DelayedFlush is scheduled, so further enqueues during that window only add to
     * the queue.
     */
    volatile boolean collecting = false;

    OfflineQueue requestQueue = new OfflineQueue("requestQueue");
    OfflineQueue failQueue = new OfflineQueue("failQueue");
    OfflineQueue localFailQueue = new OfflineQueue("localFailQueue");

    private SharedPreferences prefs;
    private ConnectivityManager connectivityManager;

    private EventQueue(Context context) {
        // The application context is kept, and it is the one sendNow later uses to register the
        // receiver.
        this.context = context.getApplicationContext();
        // Mode 0 is MODE_PRIVATE.
        prefs = context.getSharedPreferences("ab_session", 0);
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Static switch for every caller: false makes enqueue send at once and makes loadAndSend do
     * nothing.
     */
    public static boolean ensureRequestMode = true;

    public static EventQueue getInstance(Context context) {
        if (instance == null) {
            if (context == null) {
                // Without a context no instance can be created, so null is returned instead of throwing.
                return null;
            }

            instance = new EventQueue(context);
        }

        return instance;
    }

    public synchronized void enqueue(QueuedEvent event) {

        // Removes a trailing 9165 first, then a trailing 9166; a tail of [9166, 9165] loses both,
        // but [9165, 9166] loses only the 9166.
        if (event.code == 9162 || event.code == 9168) {
            removeTopEvent(9165);
            removeTopEvent(9166);
        } else if (event.code == 9165 || event.code == 9166) {
            // Discard the 9165 or 9166 event when a 9162 or 9168 event is on top of the queue.
            if (isTopEvent(9162)) {
                Logger.i("ignoring " + event.code + " event caused by 9162 event");
                return;
            } else if (isTopEvent(9168)) {
                Logger.i("ignoring " + event.code + " event caused by 9168 event");
                return;
            }
        }
        if (event.code == 9260) {
            // A 9260 event replaces a 9269 event queued within the last second.
            removeRecentEvent(9269);
        }
        if (event.code == 9269) {
            // Skip a 9269 event that follows a 9260 event within one second.
            if (isRecentEvent(9260)) {
                return;
            }
        }

        if (event.code == 9269) {
            // Skip a 9269 event if any queued 9260 event is less than one second old.
            Iterator<QueuedEvent> iterator = requestQueue.iterator();
            while (iterator.hasNext()) {
                QueuedEvent currentEvent = iterator.next();
                if (currentEvent == null) {
                    continue;
                }
                // A missing timestamp defaults to "0", which counts as very old; a non-numeric
                // value makes Long.valueOf throw out of enqueue.
                String timestampString2 = currentEvent.body.optString("eventTimestamp", "0");
                if (currentEvent.code == 9260 && System.currentTimeMillis() - Long.valueOf(timestampString2) < 1000) {
                    Logger.i("ignoring background event caused by 9260 (app shut down) event");
                    return;
                }
            }
        }

        // Immediate mode skips batching and persistence in requestQueue.
        if (!EventQueue.ensureRequestMode) {
            sendNow(event);
            return;
        }

        // OfflineQueue.add also rewrites the saved copy of requestQueue.
        requestQueue.add(event);

        // Only the first event of a batch schedules the flush, which runs 5000 ms later.
        if (collecting) {
            return;
        }
        Logger.i("Collecting requests...");
        collecting = true;
        JalvaToExecutor.runAfterTime(5000, new DelayedFlush(this));
    }

    /**
     * Sends every queued event in order. poll does not persist, so the queue is saved after each
     * normal send. The threshold is 120 * 1024 * 1000 = 122,880,000; events over it use the
     * secondary server and skip the save.
     */
    public void flush() {

        QueuedEvent event;
        while ((event = requestQueue.poll()) != null) {
            if (event.retryDelay > 120 * 1024 * 1000) {
                event.makeSecondaryServerRequest().callAsync();
            } else {
                sendNow(event);
                requestQueue.saveToOffline();
            }
        }
    }

    public EventQueue.OfflineQueue getFailQueue() {
        return this.failQueue;
    }

    public EventQueue.OfflineQueue getLocalFailQueue() {
        return this.localFailQueue;
    }

    /**
     * Checks only the tail event; e.g. a matching code stamped 400 ms ago returns true, and one
     * stamped 1500 ms ago returns false. Parse failures are logged and give false.
     */
    public boolean isRecentEvent(int code) {
        QueuedEvent lastEvent = null;
        for (QueuedEvent event : requestQueue) {
            lastEvent = event;
        }
        if (lastEvent != null) {
            try {
                String timestampString = lastEvent.body.getString("eventTimestamp");
                if (lastEvent.code == code && System.currentTimeMillis() - Long.valueOf(timestampString) < 1000) {
                    return true;
                }
            } catch (JSONException e) {
                Logger.e("exception : " + e);
            } catch (Exception ex) {
                Logger.e("exception : " + ex);
            }
        }
        return false;
    }

    /**
     * The loop walks to the last element, so only the most recently added event is compared.
     */
    public boolean isTopEvent(int code) {
        QueuedEvent lastEvent = null;
        for (QueuedEvent event : requestQueue) {
            lastEvent = event;
        }
        if (lastEvent != null && lastEvent.code == code) {
            Logger.i("find " + String.valueOf(code) + " event on top of Queue");
            return true;
        }
        return false;
    }

    /**
     * Each loadFromOffline re-adds saved events through add, then OfflineLoader runs on the
     * executor.
     */
    public void loadAndSend() {
        if (!EventQueue.ensureRequestMode) {
            return;
        }

        // Load events stored by the previous session.
        requestQueue.loadFromOffline();
        failQueue.loadFromOffline();
        localFailQueue.loadFromOffline();

        JalvaToExecutor.run(new OfflineLoader(this));
    }

    /**
     * Returns and removes the first event, in queue order, whose code is one of these eight, or
     * null. remove(Object) is not overridden, so this removal is not saved until a later add,
     * remove() or saveToOffline.
     */
    public QueuedEvent pollEvent() {
        for (QueuedEvent event : requestQueue) {
            int currentCode = event.code;
            if (currentCode == 9160 || currentCode == 9161 || currentCode == 9162
                    || currentCode == 9163 || currentCode == 9167 || currentCode == 9168
                    || currentCode == 9165 || currentCode == 9166) {
                requestQueue.remove(event);
                return event;
            }
        }
        return null;
    }

    /**
     * Removes only the first event with the code and reports whether one was found; this removal
     * is not persisted either.
     */
    public boolean remove(int code) {
        for (QueuedEvent event : requestQueue) {
            if (event.code == code) {
                requestQueue.remove(event);
                return true;
            }
        }
        return false;
    }


    /**
     * Finds the tail and lets isRecentEvent judge that same tail, so only a recent matching last
     * event is removed. An empty queue returns false.
     */
    public boolean removeRecentEvent(int code) {
        QueuedEvent lastEvent = null;
        for (QueuedEvent event : requestQueue) {
            lastEvent = event;
        }
        if (!isRecentEvent(code)) {
            return false;
        } else {
            requestQueue.remove(lastEvent);
            return true;
        }
    }


    /**
     * Removes the last event only if its code matches; a match further down the queue is ignored.
     */
    public boolean removeTopEvent(int code) {
        QueuedEvent lastEvent = null;
        for (QueuedEvent event : requestQueue) {
            lastEvent = event;
        }
        if (lastEvent != null && lastEvent.code == code) {
            Logger.i("Delete " + String.valueOf(code) + " event.");
            requestQueue.remove(lastEvent);
            return true;
        }
        return false;
    }

    /**
     * Offline events are parked in localFailQueue; the receiver is registered again on each
     * offline call.
     */
    public void sendNow(QueuedEvent event) {
        if (isNetworkAvailable() == false) {
            context.registerReceiver(connectivityReceiver, connectivityFilter);
            localFailQueue.add(event);
            Logger.d("Internet is not connected - pending request. [failQueueLength=%d] move to localRequestQueue", failQueue.size());
            return;
        }

        // SendCallback receives both the queue and the event to handle the outcome.
        event.callAsync(new SendCallback(this, event));
    }

    /**
     * Moves everything into a copy and saves q empty before sending. If q is localFailQueue and
     * the network is down, sendNow adds each event back to q, and the copy keeps this loop from
     * picking them up again.
     */
    final void resendAll(OfflineQueue q) {
        OfflineQueue copyQueue = new OfflineQueue("copyQueue");

        QueuedEvent e;
        while ((e = q.poll()) != null) {
            copyQueue.add(e);
        }
        q.saveToOffline();


        while ((e = copyQueue.poll()) != null) {
            if (e.retryDelay > 120 * 1024 * 1000) {
                e.makeSecondaryServerRequest().callAsync();
            } else {
                sendNow(e);
            }
        }
    }

    /**
     * Polls q directly and saves after each normal send, unlike resendAll, which empties q before
     * sending anything.
     */
    final void drainQueue(OfflineQueue q) {
        QueuedEvent e;
        while ((e = q.poll()) != null) {
            if (e.retryDelay > 120 * 1024 * 1000) {
                e.makeSecondaryServerRequest().callAsync();
            } else {
                sendNow(e);
                q.saveToOffline();
            }
        }
    }

    final boolean isNetworkAvailable() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Counts a connecting network as available.
        return info != null && info.isConnectedOrConnecting();
    }

    static final IntentFilter connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

    /**
     * LinkedBlockingQueue whose contents are stored as a JSON array in prefs under queueName. Only
     * add() and remove() persist automatically; poll and remove(Object) do not, so callers call
     * saveToOffline after using them.
     */
    class OfflineQueue extends LinkedBlockingQueue<QueuedEvent> {

        private String queueName;

        public OfflineQueue(String queueName) {
            this.queueName = queueName;
        }

        public void loadFromOffline() {
            try {
                // A missing key reads as "[]", giving an empty queue; on a parse error, the events
                // added before the failure stay in the queue.
                JSONArray jsonArray = new JSONArray(prefs.getString(queueName, "[]"));
                int len = jsonArray.length();
                for (int i = 0; i < len; i++) {
                    add(QueuedEvent.fromJson(jsonArray.get(i).toString()));
                }
            } catch (Exception e) {
                Logger.e("Failed to load " + queueName + " from offline.", e);
            }
        }

        public void saveToOffline() {
            try {
                JSONArray jsonArray = new JSONArray();

                for (QueuedEvent event : this) {
                    jsonArray.put(event.toJson());
                    // The queue is written after each event and once more after the loop; the
                    // final write is what stores "[]" for an empty queue.
                    prefs.edit().putString(queueName, jsonArray.toString()).apply();
                }
                prefs.edit().putString(queueName, jsonArray.toString()).apply();
            } catch (Exception ex) {
                Logger.e("exception : " + ex);
            } catch (OutOfMemoryError e) {
                // Saving is skipped when memory runs out.
            }
        }

        @Override
        public boolean add(QueuedEvent event) {
            boolean ret = super.add(event);
            saveToOffline();
            return ret;
        }

        @Override
        public QueuedEvent remove() {
            QueuedEvent ret = super.remove();
            saveToOffline();
            return ret;
        }
    }
}
