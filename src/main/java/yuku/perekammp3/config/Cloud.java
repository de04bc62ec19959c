/*
 * Describes the two cloud upload providers, Dropbox and Gdrive, through the common Base interface.
 * Each provider holds a Config of resource ids and preference keys, which the settings screens and
 * the upload notification use. isLoggedIn and isSyncEnabled read stored preferences and make no
 * network calls. ALL lists the two shared provider instances so that callers can loop over them.
 */
package yuku.perekammp3.config;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.App;
import yuku.perekammp3.Literals;
import yuku.perekammp3.ac.SettingsV11Activity;
import yuku.perekammp3.storage.Prefkey;

public abstract class Cloud {
    public interface Base {
        boolean isLoggedIn();

        boolean isSyncEnabled();

        Config getConfig();
    }

    /**
     * Abstract only so that each provider fills in its fields with an anonymous subclass and an
     * instance initializer. It declares no abstract methods.
     */
    public abstract static class Config {
        /** Lowercase name. */
        public String providerName;

        public int preferenceXmlResId;
        public int titleResId;

        /**
         * Pref id to be used to get the sync enabled state of this provider.
         * Its value MUST be a boolean.
         */
        public int syncEnabledPrefkeyResId;
        public int logoutPromptResId;

        public int statusPrefkeyResId;

        public int autoUploadNewRecordingsPrefkeyResId;
        public int accountPrefkeyResId;

        public int uploadConnectionPrefkeyResId;
        /**
         * Unlike the other keys, this is a Prefkey enum name and not a string resource id.
         */
        public String accountEmailPrefkey;

        public Class<?> settingsFragment;
        public int uploadNotifTitleResId;
    }

    public static class Dropbox implements Base {
        final Config config = new Config() {{
            providerName = "dropbox";
            preferenceXmlResId = R.xml.settings_dropbox;
            titleResId = R.string.pref_category_dropbox_title;
            syncEnabledPrefkeyResId = R.string.pref_dropbox_sync_enabled_key;
            logoutPromptResId = R.string.dropbox_logout_prompt;
            statusPrefkeyResId = R.string.pref_dropbox_status_key;
            autoUploadNewRecordingsPrefkeyResId = R.string.pref_dropbox_auto_upload_new_recordings_key;
            accountPrefkeyResId = R.string.pref_dropbox_account_key;
            uploadConnectionPrefkeyResId = R.string.pref_dropbox_upload_connection_key;
            accountEmailPrefkey = Prefkey.dropbox_account_email.name();
            settingsFragment = SettingsV11Activity.DropboxFragment.class;
            uploadNotifTitleResId = R.string.dropbox_notif_uploading;
        }};

        /**
         * Builds a new request config, OkHttp requestor and client on each call, so callers that
         * need the client again should keep it.
         */
        public DbxClientV2 client(final String accessToken) {
            final DbxRequestConfig dbxRequestConfig = DbxRequestConfig.newBuilder(App.userAgent())
                .withHttpRequestor(new OkHttp3Requestor(OkHttp3Requestor.defaultOkHttpClient()))
                .build();
            return new DbxClientV2(dbxRequestConfig, accessToken);
        }

        @Override
        public boolean isLoggedIn() {
            // Logged in simply means that an access token is stored. Whether the token is still
            // accepted is not checked.
            return Preferences.getString(Prefkey.dropbox_access_token_secret) != null;
        }

        @Override
        public boolean isSyncEnabled() {
            return Preferences.getBoolean(R.string.pref_dropbox_sync_enabled_key, R.bool.pref_auto_upload_sync_enabled_default);
        }

        @Override
        public Config getConfig() {
            // Locks on the provider instance. The field is final and set during construction, so
            // the lock only orders this read against other code that synchronizes on the same
            // instance.
            synchronized (this) {
                return config;
            }
        }

        @Override
        public String toString() {
            return config.providerName;
        }
    }

    public static class Gdrive implements Base {
        final Config config = new Config() {{
            providerName = "gdrive";
            preferenceXmlResId = R.xml.settings_gdrive;
            titleResId = R.string.pref_category_gdrive_title;
            syncEnabledPrefkeyResId = R.string.pref_gdrive_sync_enabled_key;
            logoutPromptResId = R.string.gdrive_logout_prompt;
            statusPrefkeyResId = R.string.pref_gdrive_status_key;
            autoUploadNewRecordingsPrefkeyResId = R.string.pref_gdrive_auto_upload_new_recordings_key;
            accountPrefkeyResId = R.string.pref_gdrive_account_key;
            uploadConnectionPrefkeyResId = R.string.pref_gdrive_upload_connection_key;
            accountEmailPrefkey = Prefkey.gdrive_account_email.name();
            settingsFragment = SettingsV11Activity.GdriveFragment.class;
            uploadNotifTitleResId = R.string.gdrive_notif_uploading;
        }};

        @Override
        public boolean isLoggedIn() {
            // Counts as logged in only when all three values are stored: the recordings folder id,
            // the account email and the account type. If any one is missing, it returns false.
            return Preferences.getString(Prefkey.gdrive_recordings_folder_id_secret) != null && Preferences.getString(Prefkey.gdrive_account_email) != null && Preferences.getString(Prefkey.gdrive_account_type) != null;
        }

        @Override
        public boolean isSyncEnabled() {
            return Preferences.getBoolean(R.string.pref_gdrive_sync_enabled_key, R.bool.pref_auto_upload_sync_enabled_default);
        }

        @Override
        public Config getConfig() {
            synchronized (this) {
                return config;
            }
        }

        @Override
        public String toString() {
            return config.providerName;
        }
    }

    /**
     * The static fields use the same names as their classes. Java resolves Cloud.Dropbox to this
     * field in expression contexts and to the class in type contexts.
     */
    public static final Dropbox Dropbox = new Dropbox();
    public static final Gdrive Gdrive = new Gdrive();
    public static final Base[] ALL = Literals.Array(new Base[]{Dropbox, Gdrive});
}
