/*
 * Holds fixed text as public static String fields of AppStrings: error message fragments, header
 * and metadata keys, protocol tokens, file suffixes and one SQL query. No field is final, so a
 * reassignment anywhere is seen by every later reader.
 */
package androidx.media3.extractor.text.webvtt.strings;

public class AppStrings {
    public static String h153Code = "H153";
    /**
     * Ends with a colon and a space, so the offending number is appended directly; the other
     * messages ending in ': ' follow the same form.
     */
    public static String invalidExtendedServiceMessage = "Invalid extended service number: ";
    public static String floKey = "flo";
    public static String malformedAdtsMessage = "Malformed ADTS stream";
    public static String magnoliaName = "magnolia";
    public static String listSeparator = ", ";
    /**
     * Ends with '=', giving key=value form once a value is appended; cpuAbi2Property follows the
     * same form.
     */
    public static String versionNameParam = "app.versionName=";
    public static String icyPubHeader = "icy-pub";
    public static String protobufMessageClassName = "androidx.datastore.preferences.protobuf.GeneratedMessageV3";
    public static String missingCommentIdMessage = "Required parameter commentId must be specified.";
    public static String dashMimeType = "application/dash+xml";
    /**
     * Under HTTP range syntax the start and end offsets follow this prefix, as in bytes=0-499 for
     * the first 500 bytes.
     */
    public static String rangeBytesPrefix = "bytes=";
    /**
     * HTTP method names are case-sensitive, so GET and PATCH stay in upper case.
     */
    public static String httpGetMethod = "GET";
    public static String genreMetadataKey = "android.media.metadata.GENRE";
    public static String prefixKey = "prefix";
    public static String recordKey = "record";
    /**
     * HTTP header names are case-insensitive, so lookups with this lower-case key need
     * case-insensitive matching; icyPubHeader is written the same way.
     */
    public static String proxyAuthorizationHeader = "proxy-authorization";
    public static String patchMethod = "PATCH";
    public static String templateNotFoundKey = "template_not_found";
    public static String htcVideoRotationKey = "htc_video_rotA-270";
    public static String emptyString = "";
    public static String greaterThanOperator = "GREATER_THAN";
    public static String encodingBufferCapacityMessage = "encoding buffer capacity: ";
    public static String actualSeparator = " actual: ";
    /**
     * The two question marks are positional parameters, bound in order: first the backend name,
     * then the priority.
     */
    public static String selectNextRequestSql = "SELECT next_request_ms FROM transport_contexts WHERE backend_name = ? and priority = ?";
    public static String undefinedRuleMessage = "Rule function is undefined: ";
    public static String twCode = "TW";
    public static String errorKey = "error";
    public static String expectedPrefix = "Expected ";
    public static String unknownTreeObjectMessage = "Unknown object in the tree!";
    public static String intervalMsKey = "intervalMs";
    public static String substringPlaceholder = "substring(...)";
    public static String missingServerModifiedMessage = "Required field \"server_modified\" missing.";
    public static String versionAtLeastMessage = ", version >= ";
    public static String migrationsKey = "migrations";
    public static String incompleteDocumentMessage = "Incomplete document";
    public static String aacDecoderName = "OMX.google.aac.decoder";
    public static String appVersionMismatchMessage = "App version does not match; dropping. appId";
    public static String fragmentTagChangeMessage = "Can't change tag of fragment ";
    /**
     * Same text as the Android broadcast action sent when power save mode changes.
     */
    public static String powerSaveModeAction = "android.os.action.POWER_SAVE_MODE_CHANGED";
    public static String priorityOpenBracket = "[p: ";
    public static String jobInfoSchedulerName = "JobInfoScheduler";
    public static String appIdKey = "app_id";
    public static String spaceString = " ";
    public static String positiveInfinityText = "+Infinity";
    public static String scopesKey = "scopes";
    public static String x509InitErrorMessage = "Couldn't initialize X.509 CertificateFactory";
    public static String protocolNullMessage = "protocol == null";
    public static String decorToolbarErrorMessage = "Can't make a decor toolbar out of ";
    public static String depKey = "dep";
    public static String ttmlDecoderName = "TtmlDecoder";
    public static String cpuAbi2Property = "build.cpu_abi2=";
    /**
     * Includes the leading dot, so it can be compared directly with the end of a file name.
     */
    public static String psExtension = ".ps";
}
