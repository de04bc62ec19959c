/*
 * Collects constant strings, each a public static field with no behavior of its own. Some values
 * appear twice under two names, for example closeBrace and closeBraceAlt, and doubleNewline and
 * doubleNewlineAlt. Because the fields are not final, each field of a pair can be reassigned on
 * its own, after which the two no longer match.
 */
package androidx.core.content.callbacks;

public class CallbackStrings {

    /**
     * Five characters: a close paren, a close bracket, a close brace, an apostrophe and a newline.
     * If body.startsWith(jsonXssPrefix) holds, then body.substring(5) gives the text that follows
     * it.
     */
    public static String jsonXssPrefix = ")]}'\n";
    public static String expectKeyword = "expect";
    public static String wakeLockUtilName = "WakeLockUtil";
    public static String unknownFragmentPermissionMessage = "Permission request result delivered for unknown Fragment ";
    public static String versionIncrementalLabel = "version.incremental=";
    public static String doubleNewline = "\n\n";
    public static String rtmpExtensionErrorMessage = "Error instantiating RTMP extension";
    public static String animatorTypeMessage = "Animator must be an ObjectAnimator: ";
    public static String diagnosticProfileCompressedKey = "DIAGNOSTIC_PROFILE_IS_COMPRESSED";
    public static String featureRolloutsCollection = "firebase_feature_rollouts";
    public static String falseLiteral = "false";
    public static String webvttCodecId = "S_TEXT/WEBVTT";
    public static String noneValue = "none";
    public static String bytesType = "BYTES";
    public static String diagnosticRefProfileExistsKey = "DIAGNOSTIC_REF_PROFILE_EXISTS";
    public static String moveFromCreateViewMessage = "movefrom CREATE_VIEW: ";
    public static String viewModelStoreOwnerKey = "viewModelStoreOwner";
    public static String lteSuffix = "_lte";
    public static String firebaseInstallationsApiName = "firebaseInstallationsApi";
    public static String closeBrace = "}";
    public static String appsKey = "apps";
    public static String suBinaryPath = "/system/xbin/su";
    public static String httpRequestorKey = "httpRequestor";
    public static String comma = ",";
    /**
     * Written in binary-name form, with a dollar sign before the nested class, which Class.forName
     * requires. The dotted form android.os.Build.VERSION would throw ClassNotFoundException.
     */
    public static String buildVersionClassName = "android.os.Build$VERSION";
    public static String activityKey = "activity";
    public static String sesameName = "sesame";
    public static String maxChannelCountKey = "android.media.extra.MAX_CHANNEL_COUNT";
    public static String resolutionRequiredStatus = "RESOLUTION_REQUIRED";
    public static String fixed32Type = "FIXED32";
    public static String equalsSign = "=";
    public static String bracketPair = "[]";
    /**
     * Two %s slots filled in order: String.format(authTokenGenerateFormat, "p1", "f1") gives
     * projects/p1/installations/f1/authTokens:generate. With fewer than two arguments,
     * String.format throws MissingFormatArgumentException.
     */
    public static String authTokenGenerateFormat = "projects/%s/installations/%s/authTokens:generate";
    public static String messageInfoErrorMessage = "Unable to get message info for ";
    public static String buildBoardLabel = "build.board=";
    public static String logName = "log";
    public static String kotlinStdlibUpdateMessage = ". Please update the Kotlin standard library.";
    public static String negativeButtonTextResIdKey = "NEGATIVE_BUTTON_TEXT_RES_ID_KEY";
    public static String ghostWhiteColorName = "ghostwhite";
    public static String writeSkipFileKey = "WRITE_SKIP_FILE";
    public static String connectionCallbacksNullMessage = "Connection progress callbacks cannot be null.";
    public static String requestKey = "request";
    public static String callbackKey = "callback";
    public static String closeBraceAlt = "}";
    public static String sinkKey = "sink";
    public static String peerCertificatesLabel = " peerCertificates=";
    public static String recordingsFolderMessage = "Need to create a new recordings folder";
    public static String visibilityScreenLocationKey = "android:visibility:screenLocation";
    public static String tcmCode = "TCM";
    public static String lbCode = "LB";
    public static String readAccessMode = "r";
    public static String doubleNewlineAlt = "\n\n";
    /**
     * String.format(outOfRangeFormat, 7) yields Out of range: 7. The %s slot accepts any object
     * and prints null for a null argument.
     */
    public static String outOfRangeFormat = "Out of range: %s";
    public static String gaPrefix = "ga_";
    public static String cameraMotionMimeType = "application/x-camera-motion";
    public static String webkitPackagePrefix = "android.webkit.";

}
