/*
 * Holds a mixed set of string values (keys, labels, status words, separators, SQL statements and
 * messages) as public static fields that other code reads by name. There are no methods. Every
 * field is assigned when the class initializes on first access, and because none is final, readers
 * get the field's current value at run time rather than an inlined constant.
 */
package com.google.android.gms.auth.api.signin.internal.strings;

public class SignInStrings {
    public static String beginKey = "begin";
    public static String violetLabel = "violet";
    /**
     * Holds the same text as kotlinThisName further down, so as equal string literals both fields
     * start out pointing at the same interned String instance.
     */
    public static String kotlinThisLabel = "<this>";
    public static String hostKey = "host";
    public static String whyredLabel = "whyred";
    public static String charsetKey = "charset";
    public static String signInPackageName = "com.google.android.gms.signin";
    public static String doneStatus = "DONE";
    public static String remoteConfigKey = "remote_config";
    /**
     * Ends with a space so an appended name reads as a sentence, for example "Cannot create
     * fragment " + "Foo" gives "Cannot create fragment Foo".
     */
    public static String fragmentCreateError = "Cannot create fragment ";
    public static String screenNameKey = "screen_name";
    public static String southernRockLabel = "Southern Rock";
    public static String artistType = "ARTIST";
    public static String emptyString = "";
    /**
     * Both this and the next separator carry a trailing space, so joining "a" and "b" with
     * commaSeparator gives "a, b".
     */
    public static String colonSeparator = ": ";
    public static String commaSeparator = ", ";
    public static String proTier = "pro";
    /**
     * SQLite rejects ADD COLUMN for a column that already exists, so this statement only succeeds
     * on an apps table that does not yet have remote_config.
     */
    public static String addRemoteConfigSql = "ALTER TABLE apps ADD COLUMN remote_config BLOB;";
    public static String deviceHeroQlte = "heroqlte";
    public static String jsonMimeType = "application/json";
    public static String gmCode = "GM";
    public static String typeSuffix = " type";
    public static String uploadAlreadyRunningMessage = "Upload thread is already running";
    public static String timestampKey = "timestamp";
    /**
     * Carries two ? placeholders, so a query using it needs exactly two selection arguments, the
     * app id first and the metadata fingerprint second.
     */
    public static String appIdMetadataWhere = "app_id = ? and metadata_fingerprint = ?";
    public static String noCampaignParamsError = "No campaign params defined in Install Referrer result";
    public static String dashSeparator = "-";
    public static String addPreviousInstallCountSql = "ALTER TABLE app2 ADD COLUMN previous_install_count INTEGER;";
    public static String failedStatus = "FAILED";
    public static String errorStatus = "ERROR";
    public static String aqsPrefix = "aqs.";
    public static String welLabel = "wel";
    public static String messageKey = "message";
    public static String imageKey = "image";
    public static String h153Code = "H153";
    public static String installationsUnavailableMessage = "Firebase Installations Service is unavailable. Please try again later.";
    public static String irCode = "IR";
    public static String kotlinThisName = "<this>";
    public static String cultLabel = "Cult";
    public static String nameKey = "name";
    public static String kotlinReflectionUnavailable = " (Kotlin reflection is not available)";
    public static String trashDirectoryPath = "files/trash";
    public static String appInBackgroundKey = "app_in_background";
    public static String activityResultStateKey = "android:support:activity-result";
    public static String sessionEventEncodeCall = "SessionEvents.SESSION_EVENT_ENCODER.encode(value)";
    public static String dropboxAccountEmailLog = "@@onDropboxResume [Resume case 4 of 4] has access token, logging in to get account email";
    public static String invalidGrantError = "invalid_grant";
    public static String spaceSeparator = " ";
    public static String recordSettingsFilenameMessage = "recordSettings.filename is not yet set";
    public static String sizeSeparator = " size=";
    public static String emptyJsonObject = "{}";
    public static String decisionPendingFlag = "hak_pernah_dapet_keputusan_ga";
    public static String protocolsKey = "protocols";
}
