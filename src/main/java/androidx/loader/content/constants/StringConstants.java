/*
 * Collects string literals as public static fields of a class with no methods, mixing lookup keys,
 * log tags, error messages, a content URI and fragments meant for concatenation. The fields are
 * not final, so any code that can reach the class may reassign one, and every later read then sees
 * the new value. Several values carry leading or trailing spaces or punctuation because they are
 * built to be joined with other text.
 */
package androidx.loader.content.constants;

public class StringConstants {
    public static String exactMatchMode = "EXACT";
    public static String keyName = "key";
    public static String bangSymbol = "!";
    public static String missingPathMessage = "Required field \"path\" missing.";
    public static String protocolName = "protocol";
    public static String resolutionRequiredTitleKey = "common_google_play_services_resolution_required_title";
    public static String firebaseHeartBeatTag = "FirebaseHeartBeat";
    public static String testDoubleFlagKey = "measurement.test.double_flag";
    public static String appLocalesServiceNotFoundMessage = "Checking for metadata for AppLocalesMetadataHolderService : Service not found";
    public static String adPlatform = "ad_platform";
    public static String modelKey = "model";
    /**
     * Holds the digit as a String, not an int, so comparisons need equals rather than a numeric
     * check.
     */
    public static String one = "1";
    public static String tooManySharedFolderTargetsKey = "too_many_shared_folder_targets";
    public static String testLongFlagKey = "measurement.test.long_flag";
    public static String inetSocketAddressKey = "inetSocketAddress";
    public static String propertyFiltersKey = "property_filters";
    public static String gservicesPrefixUri = "content://com.google.android.gsf.gservices/prefix";
    public static String reportFullyDrawnKey = "reportFullyDrawn";
    public static String thisParamName = "<this>";
    public static String endpointKey = "endpoint";
    public static String rootDirSelectableKey = "rahasia_rootDirSelectable";
    public static String settingsWriterCloseError = "Failed to close settings writer.";
    public static String srsltidKey = "srsltid";
    public static String uiOrientationKey = "uiOrientation";
    /**
     * The trailing space lets a value be appended directly, giving for example
     * "ContentEncodingOrder 2".
     */
    public static String contentEncodingOrderPrefix = "ContentEncodingOrder ";
    public static String musicGenreText = "Christian Gangsta Rap";
    public static String multiLineTextUnsupportedMessage = "Chip does not support multi-line text";
    public static String tabletModelA1070L = "A10-70L";
    /**
     * In Java source the doubled backslash is one backslash character, so the stored string holds
     * one backslash, not two.
     */
    public static String dotSlashPattern = ".    \\    /";
    public static String commaSeparator = ", ";
    public static String unsupportedDecoderMimeMessage = "Attempted to create decoder for unsupported MIME type: ";
    public static String fragmentManagerTag = "FragmentManager";
    /**
     * Ends with an opening single quote, so the text appended after it is expected to supply the
     * closing quote.
     */
    public static String combinedTrackGroupSuffix = " combined in one TrackGroup: '";
    public static String gPlusNicknameKey = "GPlusNickname";
    public static String fragmentKey = "fragment";
    public static String googlePlayServicesPackage = "com.google.android.gms";
    public static String aviStreamHeaderChunkId = "AviStreamHeaderChunk";
    public static String tlsCipherSuite = "TLS_RSA_WITH_AES_256_GCM_SHA384";
    public static String mp42VideoMimeType = "video/mp42";
    public static String appKey = "app";
    public static String rightKey = "right";
    public static String databaseErrorMessage = "Database error";
    public static String analyticsStorageKey = "analytics_storage";
    public static String mp3RecorderResumeAction = "yuku.mp3recorder.action.RESUME";
    public static String contentDescriptionSeparator = "; contentDescription: ";
    public static String urlSeparator = ", url=";
    /**
     * Begins with a space and ends with an open parenthesis so that it sits between two other
     * pieces of text in one message.
     */
    public static String featureRequiredMessage = " could not execute call because it requires feature (";
}
