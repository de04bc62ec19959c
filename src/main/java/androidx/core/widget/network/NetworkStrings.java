/*
 * Provides string constants as static fields for other classes to read. The class carries no
 * logic, no instance state and no call order. Each field is non-final and is initialized once,
 * when the class is loaded.
 */
package androidx.core.widget.network;

public class NetworkStrings {

    public static String transitionSetOrderingMessage = "Invalid parameter for TransitionSet ordering: ";
    /**
     * Ends right after the empty language tag, so the file name appended to it must already be
     * percent-encoded UTF-8. A raw space or a non-ASCII character there would make the header
     * value invalid.
     */
    public static String contentDispositionFormat = "attachment; filename*=UTF-8''";
    public static String gclidKey = "gclid";
    public static String hashCodeLabel = ", hashCode=";
    public static String clickTimestampKey = "click_timestamp";
    public static String displayDescriptionKey = "android.media.metadata.DISPLAY_DESCRIPTION";
    public static String staticSessionDataPrefix = "StaticSessionData{appData=";
    /**
     * Twenty characters: space, double quote, apostrophe, colon, semicolon, less-than, equals,
     * greater-than, at sign, both square brackets, caret, backtick, both braces, vertical bar,
     * slash, backslash, question mark and hash. The double quote and the backslash appear escaped
     * in the Java literal.
     */
    public static String illegalUriCharacters = " \"':;<=>@[]^`{}|/\\?#";
    public static String notFragmentActivityMessage = " is not within a subclass of FragmentActivity.";
    public static String contentsSuffix = " contents";
    /**
     * Four capture groups, and the first is optional. For 01:02:03.04 all four groups are filled.
     * For 02:03.04 the optional part backtracks, so group 1 is null and groups 2 to 4 hold 02, 03
     * and 04. The last separator may be a colon or a dot.
     */
    public static String timecodeRegex = "(?:(\\d+):)?(\\d+):(\\d+)[:.](\\d+)";
    public static String connectionAttemptPendingMessage = "Already awaiting connection attempt";
    public static String bigIntegerPathSuffix = "' as BigInteger; at path ";
    public static String useProxyFlagKey = "com.google.api.client.should_use_proxy";
    public static String indexLabelLower = "index: ";
    public static String ac4IsSyncKey = "ac4-is-sync";
    public static String zeroSlashSpacer = " 0/";
    public static String requiredScopeKey = "required_scope";
    public static String firebaseInstallationIdErrorMessage = "Error getting Firebase Installation ID: ";
    public static String appIdKey = "app_id";
    public static String adsIdentifierStartAction = "com.google.android.gms.ads.identifier.service.START";
    public static String failedPreconditionStatus = "FAILED_PRECONDITION";
    public static String indexLabelNoSpace = "Index:";
    public static String commaSeparator = ",";
    public static String filterIdKey = "filter_id";
    public static String badChannelMessage = "Bad channel to read from";
    public static String audioType = "audio";
    public static String acceptHeader = "Accept";
    public static String headMethod = "HEAD";
    public static String paperAccessDeniedKey = "paper_access_denied";
    public static String oSuffix = "_o";
    public static String decorViewPath = "window.decorView";
    public static String nullUserAgentMessage = "Null userAgent";
    public static String sourceKey = "source";
    /**
     * A SimpleDateFormat pattern. E gives the locale's short day name, and a single d prints the
     * day without a leading zero. The quoted GMT is copied as literal text and does not set the
     * formatter's time zone, which has to be set separately for the output to match it.
     */
    public static String httpDateFormat = "E, d MMM yyyy HH:mm:ss 'GMT'";
    public static String openParenLabel = " (";
    /**
     * Starts with a vertical bar, so appending it to an existing flag name joins the two as a
     * bar-separated list.
     */
    public static String paddedFlagSuffix = "|PADDED";
    public static String inputMethodKey = "input_method";
    public static String closeBracketAlt = "]";
    public static String javaVmVendorProperty = "JAVA_VM_VENDOR";
    public static String authorizationHeader = "Authorization";
    public static String phCode = "PH";
    public static String semicolon = ";";
    public static String preLayoutDispatchMessage = "should not dispatch add or move for pre layout";
    public static String listPreferenceMessage = "ListPreference requires an entries array and an entryValues array.";
    public static String fileIdRequiredMessage = "Required parameter fileId must be specified.";
    public static String noRouteToPrefix = "No route to ";
    public static String deviceManagementRequiredKey = "DeviceManagementRequiredOrSyncDisabled";
    public static String userSuspendedKey = "user_suspended";
    public static String disableAcousticEchoCancelerKey = "rahasia_disableAcousticEchoCanceler";
    public static String sinkName = "sink";
    public static String protocolsKey = "protocols";
    public static String signInResolveFailureMessage = "Sign-in succeeded with resolve account failure: ";
    public static String shortStringMessage = "String is shorter than 1";
    public static String positiveConstant = "POSITIVE";
    public static String commandNotSupportedMessage = "Command not supported";
    public static String sendRequestPrefix = "SendRequest{transportContext=";
    public static String mkExtension = ".mk";
    public static String dangalName = "dangal";
    public static String bytesSuffix = " bytes";

}
