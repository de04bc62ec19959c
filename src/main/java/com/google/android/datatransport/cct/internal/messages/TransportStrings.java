/*
 * Provides only public static String fields: messages, names, keys, an HTTP method name and format
 * patterns that other code reads or concatenates. Each field is non-final, so it is read at run
 * time and can be reassigned by any code with access. Two fields here hold the same "}" but stay
 * independent, so changing one leaves the other as it was.
 */
package com.google.android.datatransport.cct.internal.messages;

public class TransportStrings {

    public static String commaSeparator = ", ";

    public static String scopeName = "scope";

    public static String nullKeyMessage = "Null key";

    public static String multiDexFailedMessage = "MultiDex installation failed (";

    public static String fieldsRequiredMessage = "Required value for 'fields' is null";

    public static String permissionGetTypeName = "Permission.getType()";

    public static String cipherSuiteLabel = " cipherSuite=";

    public static String gmsMeasurementPackage = "com.google.android.gms.measurement";

    public static String closingBraceString = "}";

    public static String eventName = "event";

    public static String systemPropertiesClassName = "android.os.SystemProperties";

    public static String appNameTemplate = "{{app_name}}";

    public static String nullAppSettingsMessage = "Received null app settings at app startup. Cannot send cached reports";

    public static String recoverableRendererError = "Recoverable renderer error";

    public static String jobsName = "jobs";

    public static String postMethod = "POST";

    public static String directBootMessage = "Device in Direct Boot Mode: postponing initialization of Firebase APIs for app ";

    public static String currentlyUnsupportedName = "CURRENTLY UNSUPPORTED";

    /**
     * Ends with a space, so an appended value reads "Certificate chain too long: 5".
     */
    public static String certChainTooLongMessage = "Certificate chain too long: ";

    public static String base16Name = "base16()";

    public static String mCallbacksLabel = "mCallbacks=";

    public static String startBeforeEndMessage = "start should be <= than end";

    /**
     * Has one %s: String.format(expectedStringMessage, "42") gives "Expected string for get var.
     * got 42". %s accepts any object and prints "null" for a null argument.
     */
    public static String expectedStringMessage = "Expected string for get var. got %s";

    public static String nullName = "NULL";

    public static String appInstanceIdErrorMessage = "Failed to get app instance id";

    public static String otherName = "other";

    public static String templateName = "template";

    public static String prefixName = "prefix";

    public static String removeBeforeNextMessage = "remove() was called before next()";

    public static String paramsName = "params";

    public static String doubleSpace = "  ";

    public static String ecdheCipherSuite = "ECDHE-RSA-AES256-GCM-SHA384";

    public static String bracketColonSeparator = "]: ";

    public static String appStoreConvertEvent = "app_store_subscription_convert";

    public static String deviceName = "device";

    public static String exposedDropdownMessage = "EditText needs to be an AutoCompleteTextView if an Exposed Dropdown Menu is being used.";

    public static String appsName = "apps";

    public static String closeBraceString = "}";

    public static String statusName = "status";

    public static String wakelockIdExtra = "com.evernote.android.job.wakelockid";

    /**
     * Ends with "#", so an appended number reads "popEnterAnim=#0". The caller chooses the
     * number's radix.
     */
    public static String popEnterAnimLabel = "popEnterAnim=#";

    public static String reflectedFieldHName = "zzh";

    public static String globalMetricsName = "globalMetrics";

    /**
     * Has five %s placeholders, filled in argument order, so String.format needs five arguments.
     * With fewer it throws MissingFormatArgumentException, and extra ones are ignored.
     */
    public static String signatureInfoFormat = "%s: pkg=%s, sha256=%s, atk=%s, ver=%s";

    public static String noAppToOpenLinkMessage = "There are no applications that can open this link.";

    public static String version07 = "07";

    public static String appStoreName = "app_store";

    public static String bottomName = "BOTTOM";
}
