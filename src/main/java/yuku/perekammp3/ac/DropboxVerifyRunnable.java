/*
 * Defers a Dropbox verification step: the client, dialog and string captured at construction are
 * handed, with the fragment, to the fragment's static verifyDropbox when run executes.
 */
package yuku.perekammp3.ac;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dropbox.core.v2.DbxClientV2;

public final class DropboxVerifyRunnable implements Runnable {
    public final SettingsV11Activity.DropboxFragment fragment;
    public final DbxClientV2 client;
    /**
     * The exact dialog instance the caller supplied, so the later step receives that same object.
     */
    public final MaterialDialog dialog;
    public final String text;

    public DropboxVerifyRunnable(SettingsV11Activity.DropboxFragment dropboxFragment, DbxClientV2 dbxClientV2, MaterialDialog materialDialog, String str) {
        this.fragment = dropboxFragment;
        this.client = dbxClientV2;
        this.dialog = materialDialog;
        this.text = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        SettingsV11Activity.DropboxFragment.verifyDropbox(this.fragment, this.client, this.dialog, this.text);
    }
}
