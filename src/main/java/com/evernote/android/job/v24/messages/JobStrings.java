/*
 * Collects public static String fields with no methods: log and error text, keys, names and a SQL
 * statement that callers read or concatenate. The fields are not final, so their values are looked
 * up at run time and can be reassigned by any code that sees them.
 */
package com.evernote.android.job.v24.messages;

public class JobStrings {

    public static String endEquals = " end=";

    public static String singleSpace = " ";

    public static String baselineProfilePath = "dexopt/baseline.profm";

    public static String lrName = "lr";

    public static String initBeforeActionMessage = "Attempting to perform action before initialize.";

    public static String subripMimeType = "application/x-subrip";

    public static String thisPlaceholder = "<this>";

    public static String versionCode04 = "04";

    public static String discardingDataMessage = "Discarding data. Failed to set user property";

    public static String userMetaFileName = "user_meta_file";

    public static String callbackProxyMessage = "Callback proxy ";

    public static String wifiName = "wifi";

    public static String pleName = "PLE";

    public static String driveIdRequiredMessage = "Required parameter driveId must be specified.";

    public static String privatePrefix = "private, ";

    public static String presentButNullMessage = " is present but null: ";

    /**
     * Ends with "maximum " so the bound can be appended after it: this value plus 5 gives
     * "...empty range: maximum 5".
     */
    public static String emptyRangeMessage = "Cannot coerce value to an empty range: maximum ";

    public static String contextName = "context";

    public static String googleWorkPackage = "com.google.work";

    public static String radsName = "RADS";

    public static String instanceNullMessage = "instance cannot be null";

    public static String cacheControlHeader = "cache-control";

    /**
     * Has one '?' placeholder, so the query that uses it must supply exactly one selection
     * argument, bound as the file_id value.
     */
    public static String fileIdWhereClause = "file_id=?";

    public static String paywallIntentExtra = "PAYWALL_INTENT";

    /**
     * A complete SQLite ALTER TABLE statement. Running it on an events table that already has
     * last_bundled_day fails with a duplicate column error, so it can succeed only once per
     * database.
     */
    public static String addLastBundledDaySql = "ALTER TABLE events ADD COLUMN last_bundled_day INTEGER;";

    public static String filesPathName = "files-path";

    public static String fireClsName = "fire-cls";

    public static String inputName = "input";

    public static String linkSstToSidKey = "measurement.link_sst_to_sid";

    /**
     * Has no trailing space after "Pos:", so an appended position reads "Pos:12".
     */
    public static String spanSizeErrorMessage = "Cannot find span size for pre layout position. It is not cached, not in the adapter. Pos:";

    public static String sSuffix = "_s";

    public static String onReceiveMessage = "onReceive: ";

    public static String sessionRestartTimeoutLabel = ", sessionRestartTimeout=";

    public static String scionPayloadDisabledMessage = "Generating ScionPayload disabled. packageName";

    public static String dynamiteVersionName = "dynamite_version";

    public static String notName = "NOT";

    public static String googleAuthApiName = "google_auth_api";

    public static String exynosAacDecoderName = "OMX.Exynos.AAC.Decoder";

    public static String typeSettingsStreamMessage = "TYPE_SETTINGS streamId != 0";

    /**
     * Has two leading spaces and a trailing space, so "id" + this + "64" yields "id  : Bytes :
     * 64".
     */
    public static String bytesSeparator = "  : Bytes : ";

    public static String byString = " by ";

    public static String fragmentManagerName = "FragmentManager";

    public static String startingMessage = "  Starting: ";

    public static String productName = "product";

    public static String resultCanceledName = "RESULT_CANCELED";
}
