/*
 * Groups unrelated public static String values as class fields, set when the class is initialized.
 * None is final, so any code can reassign one and all later reads see the change. Nothing here
 * reads them; they serve only as shared text for the code that uses them.
 */
package androidx.media3.extractor.avi.constants;

public class AviStrings {
    public static String firebaseInstallationsIdKey = "firebaseInstallations.id";
    public static String verticalOrientation = "vertical";
    public static String invalidBlockFlagMessage = "Invalid block flag at block id ";
    public static String fieldNameKey = "zzbm";
    public static String negativeOffsetIgnoredMessage = "Ignoring negative offset to sample data.";
    public static String previousAtMovementGranularityAction = "ACTION_PREVIOUS_AT_MOVEMENT_GRANULARITY";
    public static String fireCoreKtxModule = "fire-core-ktx";
    public static String unexpectedRecordCountMessage = "Unexpected record count or type. Skipping LA_URL workaround.";
    public static String analyticsConnectorAvailableMessage = "AnalyticsConnector now available.";
    public static String mpegMimeType = "audio/mpeg";
    public static String textKey = "text";
    public static String dependenciesKey = "dependencies";
    public static String getIdTimeoutMessage = "Firebase Installations getId Task has timed out.";
    /**
     * Starts with a colon and a space and ends with an equals sign, so it carries separators on
     * both sides.
     */
    public static String argsLabel = ": args=";
    public static String entryModificationUnsupportedMessage = "An entry modification is not supported";
    public static String windowKey = "window";
    public static String dailyPublicEventsCountKey = "daily_public_events_count";
    public static String codeKey = "code";
    public static String emptyValue = "";
    /**
     * Holds the text of a Java expression; as a String it is never evaluated.
     */
    public static String deleteCharAtExpression = "this.deleteCharAt(index)";
    public static String putMethod = "put";
    public static String tlsRsaAes128CbcSha256Cipher = "TLS_RSA_WITH_AES_128_CBC_SHA256";
    public static String drawableLeftAttr = "drawableLeft";
    public static String sourceName = "source";
    public static String denmarkCountryCode = "DK";
    public static String googlePlayServicesErrorDialogName = "GooglePlayServicesErrorDialog";
    public static String prefixKey = "prefix";
    public static String symbolKey = "symbol";
    public static String headersFrameType = "HEADERS";
    /**
     * A leading comma and space and a trailing equals sign are part of the value.
     */
    public static String descriptionLabel = ", description=";
    /**
     * Naming the class as text means this field loads no class.
     */
    public static String inaccessibleObjectExceptionName = "java.lang.reflect.InaccessibleObjectException";
    /**
     * The value ends with two names and no trailing separator or space.
     */
    public static String eventFilterNoIdMessage = "Event filter with no ID. Audience definition ignored. appId, audienceId";
}
