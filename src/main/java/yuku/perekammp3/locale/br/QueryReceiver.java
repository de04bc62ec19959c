/*
 * Answers the plugin host's query-condition broadcast by comparing the recorder's current state
 * with the status saved in the condition bundle. onReceive validates and scrubs the input, counts
 * the query in preferences, and calls goAsync. On a new thread, it parks the PendingResult in a
 * shared static map under a random key and enqueues RecordQuerierService work carrying that key.
 * The service takes the result out of the map, binds RecordService, sets the satisfied or
 * unsatisfied result code and finishes the broadcast. The map exists only within one process, so
 * the receiver and the service must share it.
 */
package yuku.perekammp3.locale.br;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import androidx.core.app.JobIntentService;
import androidx.media3.extractor.metadata.mp4.strings.Mp4Strings;

import com.dropbox.core.v2.contacts.strings.ContactsStrings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import yuku.afw.storage.Preferences;
import yuku.perekammp3.locale.TaskerPlugin;
import yuku.perekammp3.locale.bundle.BundleScrubber;
import yuku.perekammp3.locale.bundle.PluginBundleManager;
import yuku.perekammp3.storage.Prefkey;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.util.AppLog;

public final class QueryReceiver extends BroadcastReceiver {
    static final String TAG = "QueryReceiver";

    // Our implementation is asynchronous: we use goAsync() to receive the query,
    // then hand it over to RecordQuerierService, which finishes the pending result.
    static Map<String, BroadcastReceiver.PendingResult> pendingResultStore = Collections.synchronizedMap(new HashMap<>());

    /**
     * Runs the query off the main thread. Each work item carries the pendingResultStoreKey,
     * conditionStatus and queryIntent extras put in by onReceive.
     */
    public static class RecordQuerierService extends JobIntentService {
        static void enqueueWork(Context context, Intent intent) {
            // 78126 is passed as the job ID that JobIntentService uses for this service's work.
            enqueueWork(context, RecordQuerierService.class, 78126, intent);
        }

        @Override
        protected void onHandleWork(Intent intent) {
            String pendingResultStoreKey = intent.getStringExtra("pendingResultStoreKey");

            AppLog.d(TAG, "@@onHandleWork pendingResultStoreKey=" + pendingResultStoreKey);

            // Removing the entry right after reading it means each stored result is taken by at
            // most one work item and does not linger in the map.
            PendingResult pendingResult = pendingResultStore.get(pendingResultStoreKey);
            pendingResultStore.remove(pendingResultStoreKey);

            // A missing entry, for example when the key extra is absent, leaves nothing to finish.
            if (pendingResult == null) {
                AppLog.e(TAG, "BroadcastReceiver.PendingResult is already gone, can't recover.");
                return;
            }

            final String conditionStatus = intent.getStringExtra("conditionStatus");
            final Intent queryIntent = intent.getParcelableExtra("queryIntent");

            // BIND_AUTO_CREATE starts RecordService if it is not running. The result is finished
            // in onServiceConnected, and onHandleWork waits for it, so the job does not end while
            // still bound.
            final CountDownLatch done = new CountDownLatch(1);
            // When bindService returns false, the latch is never awaited and the job ends at once.
            if (bindService(RecordService.intent(), new ServiceConnection() {
                @Override
                public void onServiceConnected(final ComponentName name, final IBinder service) {
                    // ServiceConnection callbacks arrive on the main thread rather than the job's
                    // worker thread. This log records the thread ID.
                    AppLog.d(TAG, Mp4Strings.connectedThreadLabel + Thread.currentThread().getId());

                    RecordService recordService = RecordService.getService(service);
                    int recording = recordService.getRecording();

                    String currentStatus;
                    // Recording state 3 maps to yes, 2 to pause, and 1 or any other value to no.
                    // These are the same strings the query bundle stores.
                    switch (recording) {
                        case 1:
                            currentStatus = "no";
                            break;
                        case 2:
                            currentStatus = "pause";
                            break;
                        case 3:
                            currentStatus = "yes";
                            break;
                        default:
                            currentStatus = "no";
                            break;
                    }

                    AppLog.d(TAG, ContactsStrings.currentStatusLabel + currentStatus + " conditionStatus: " + conditionStatus);

                    // For example, a condition saved as pause is satisfied only while getRecording
                    // returns 2.
                    if (currentStatus.equals(conditionStatus)) {
                        // condition satisfied
                        pendingResult.setResultCode(com.twofortyfouram.locale.api.Intent.RESULT_CONDITION_SATISFIED);

                        // implement variables
                        if (TaskerPlugin.Condition.hostSupportsVariableReturn(queryIntent.getExtras())) {
                            // When the host reports that it accepts variables, the last
                            // recording's filename from preferences is returned as
                            // %last_recording_filename.
                            final Bundle bundle = new Bundle();

                            String metaFilename = Preferences.getString(Prefkey.lastRecordingFilename);
                            bundle.putString("%last_recording_filename", metaFilename);

                            // getResultExtras(true) creates the result extras if none exist yet,
                            // so the variable bundle has somewhere to go.
                            TaskerPlugin.addVariableBundle(pendingResult.getResultExtras(true), bundle);
                        }

                    } else {
                        // condition not satisfied
                        pendingResult.setResultCode(com.twofortyfouram.locale.api.Intent.RESULT_CONDITION_UNSATISFIED);
                    }

                    // The order finish, unbind, then count down releases the waiting onHandleWork
                    // only after the broadcast is answered and the binding is dropped.
                    pendingResult.finish();
                    unbindService(this);
                    done.countDown();
                }

                @Override
                public void onServiceDisconnected(final ComponentName name) {
                    AppLog.d(TAG, "Disconnected. Thread: " + Thread.currentThread().getId());
                }
            }, BIND_AUTO_CREATE)) {
                try {
                    // Blocks the worker thread until onServiceConnected counts down. An interrupt
                    // ends the wait early and the job returns.
                    done.await();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        /*
         * Always be strict on input parameters! A malicious third-party app could send a malformed Intent.
         */

        if (!"com.twofortyfouram.locale.intent.action.QUERY_CONDITION".equals(intent.getAction())) {
            AppLog.e(TAG, String.format(Locale.US, "Received unexpected Intent action %s", intent.getAction())); //$NON-NLS-1$
            return;
        }

        BundleScrubber.scrub(intent);

        final Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        BundleScrubber.scrub(bundle);

        if (!PluginBundleManager.isQueryStatusBundleValid(bundle)) {
            return;
        }

        String conditionStatus = bundle.getString("yuku.perekammp3.locale.extra.QUERY_STATUS");

        // Each validated query increments the stored localeQueries counter, starting from 0 when
        // it is unset.
        int localeQueries = Preferences.getInt(Prefkey.localeQueries, 0);
        Preferences.setInt(Prefkey.localeQueries, localeQueries + 1);

        // goAsync keeps the broadcast open after onReceive returns. RecordQuerierService finishes
        // it later.
        final PendingResult pendingResult = goAsync();

        // The store and enqueue steps run on a separate thread so onReceive returns promptly. The
        // original query intent goes along so the service can check whether the host supports
        // variables.
        Thread thread = new Thread() {
            @Override
            public void run() {
                AppLog.d(TAG, "Go async thread: " + Thread.currentThread().getId() + " Main: " + Looper.getMainLooper().getThread().getId());

                // A random UUID per query keeps concurrent queries from overwriting each other's
                // entries in the store.
                String pendingResultStoreKey = UUID.randomUUID().toString();
                pendingResultStore.put(pendingResultStoreKey, pendingResult);

                AppLog.d(TAG, "Will enqueue work with pendingResultStoreKey=" + pendingResultStoreKey);
                RecordQuerierService.enqueueWork(context, new Intent()
                        .putExtra("conditionStatus", conditionStatus)
                        .putExtra("pendingResultStoreKey", pendingResultStoreKey)
                        .putExtra("queryIntent", intent)
                );
            }
        };

        thread.start();
    }
}
