/*
 * Packages everything the Dropbox fragment's static load step needs into one Runnable, so the work
 * can be posted or scheduled later. Its run method passes the five captured values through
 * unchanged, in a fixed order.
 */
package yuku.perekammp3.ac;

import android.app.Activity;

import com.dropbox.core.v2.DbxClientV2;

import java.util.concurrent.atomic.AtomicReference;

public final class DropboxLoadRunnable implements Runnable {
    public final String text;
    public final SettingsV11Activity.DropboxFragment fragment;
    /**
     * Raw AtomicReference held by reference, not copied, so a value set through it on any thread
     * is visible to every holder of the same instance.
     */
    public final AtomicReference reference;
    public final DbxClientV2 client;
    public final Activity activity;

    public DropboxLoadRunnable(SettingsV11Activity.DropboxFragment dropboxFragment, AtomicReference atomicReference, String str, DbxClientV2 dbxClientV2, Activity activity) {
        this.fragment = dropboxFragment;
        this.reference = atomicReference;
        this.text = str;
        this.client = dbxClientV2;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsV11Activity.DropboxFragment.loadDropbox(this.fragment, this.reference, this.text, this.client, this.activity);
    }
}
