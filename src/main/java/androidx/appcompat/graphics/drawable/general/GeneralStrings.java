/*
 * Holds string constants in a class with no methods. Each field is a public static String set by
 * its initializer, and callers read it as a static field. The fields are not final, so a write to
 * one from any code changes what every later reader gets.
 */
package androidx.appcompat.graphics.drawable.general;

public class GeneralStrings {

    public static String pathRequiredMessage = "Required value for 'path' is null";
    public static String keyName = "key";
    /**
     * A cipher suite name in the form the standard Java TLS API expects, so it can be passed as is
     * in the array given to setEnabledCipherSuites. A name that the socket does not support makes
     * that call throw IllegalArgumentException instead of being ignored.
     */
    public static String sslDheRsaCipherSuite = "SSL_DHE_RSA_WITH_AES_256_CBC_SHA256";
    public static String gzipEncoding = "gzip";
    public static String pauseLogMessage = "Going to pause?: ";
    public static String nextRequestWaitMillisKey = "nextRequestWaitMillis";
    public static String intervalMsKey = "intervalMs";
    public static String emojiReplaceAllKey = "android.support.text.emoji.emojiCompat_replaceAll";
    public static String selectorToggleTag = "SELECTOR_TOGGLE_TAG";
    public static String offlineAccessRequestedKey = "com.google.android.gms.signin.internal.offlineAccessRequested";
    public static String readMode = "r";
    public static String synPrefix = "SYN_";
    public static String emojiFontProviderUnavailableMessage = "EmojiCompat font provider not available on this device.";
    /**
     * Opens with an apostrophe and ends with a space, so a value placed before it and a path
     * placed after it need no extra separators.
     */
    public static String uuidPathSuffix = "' as UUID; at path ";
    public static String mediaCodecRendererName = "MediaCodecRenderer";
    public static String sslSocketFactoryKey = "sslSocketFactory";
    public static String analyticsFSuffix = "_f";
    public static String layoutManagerSupportMessage = "You can currently only use LinearLayoutManager and GridLayoutManager with this library.";
    public static String noActivityForIntentMessage = "Can't find activity to handle intent; ignoring";
    public static String singleQuote = "'";
    public static String eventParamLabel = "event param";
    public static String configChangeSuffix = " due to configuration change ";
    public static String objectWrapperClassName = "com.google.android.gms.dynamic.IObjectWrapper";
    public static String invalidLegacyFlagExtraMessage = "Extra is not a valid encoded LegacyFlgDestination";
    public static String nullLiteral = "NULL";
    public static String indexPrefix = "Index: ";
    public static String ratingLabel = " rating=";
    public static String videoType = "video";
    public static String triggerUriInsertFailedMessage = "Failed to insert trigger URI (got -1). appId";
    public static String moduleCallLabel = "module call";
    public static String mutexOwnerLockedMessage = "This mutex is already locked by the specified owner: ";
    public static String defaultEmailSubjectKey = "email_default_subject";
    public static String crashedStatus = "crashed";
    /**
     * The scheme already carries its colon and both slashes, so prepending it to a host name gives
     * a full URL prefix with no separator to add.
     */
    public static String httpScheme = "http://";

}
