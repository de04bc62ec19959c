/*
 * Keeps message text, separators, format patterns, a regular-expression fragment and assorted keys
 * and class names as public static fields, with no methods. Some values are partial and only form
 * a complete message, pattern or range once other text is appended to them.
 */
package com.google.android.gms.dynamite.descriptors.com.google.android.gms.measurement.dynamite.values;

public class MeasurementStrings {
    /**
     * Ends inside an open parenthesis after "(0, ", so the upper bound and a closing parenthesis
     * appended to it complete the range text.
     */
    public static String childIndexMessage = "base aligned child index out of range (0, ";
    public static String copyBytesMessage = "Copied insufficient number of bytes!";
    public static String cipherSuiteName = "DHE-RSA-AES128-GCM-SHA256";
    public static String spacedColonSeparator = " : ";
    public static String checkFailedMessage = "Check failed.";
    public static String interruptedStatus = "INTERRUPTED";
    public static String extractorLogTag = "media3.extractor";
    public static String fragmentManagerName = "FragmentManager";
    public static String backendNameKey = "backend_name";
    public static String emailExtra = "android.intent.extra.EMAIL";
    public static String signInAccountMethod = "signInAccount";
    public static String unknownFieldSetSchema = "com.google.protobuf.UnknownFieldSetSchema";
    public static String colorParseMessage = "Failed parsing color value: ";
    public static String isNullSuffix = " is null.";
    public static String offlineLicenseMessage = "Offline license has expired or will expire soon. Remaining seconds: ";
    public static String sortKey = "sort";
    public static String controlStateKey = "controlState";
    public static String longValueMessage = "Error returning long value to wrapper";
    /**
     * Pads to two digits with leading zeros: String.format(twoDigitFormat, 7) gives "07", while
     * 123 stays "123" because the width is only a minimum.
     */
    public static String twoDigitFormat = "%02d";
    public static String quoteStatus = "QUOTE";
    public static String appSuspendedState = "AppSuspended";
    public static String tagSeparator = " tag=";
    public static String googlePackagePrefix = "com.google";
    public static String noUploadMessage = "No way to upload. Consider using the full version of Analytics";
    public static String volumeReceiverMessage = "Error unregistering stream volume receiver";
    /**
     * Opens with a closing quote and a comma, so it follows text that has already started a quoted
     * field name.
     */
    public static String recordComponentMessage = "', unable to determine which argument in the constructor the field corresponds to. This is unexpected behavior, as we expect the RecordComponents to have the same names as the fields in the Java class, and that the order of the RecordComponents is the same as the order of the canonical constructor parameters.";
    public static String msvideoMimeType = "video/x-msvideo";
    public static String instantiateMessage = "Cannot instantiate class: ";
    public static String expectedPrefix = "expected ";
    public static String enumCompanionName = "kotlin.Enum.Companion";
    /**
     * Regex fragment whose opened group is not closed and which ends with |, so Pattern.compile
     * accepts it only after more alternatives and a closing ) are appended. The first branch takes
     * GMT, a sign and two or three digits, as in "GMT+05" or "GMT+530"; the second takes an offset
     * such as "+05:30" or "+0530".
     */
    public static String timeZoneRegex = "(GMT[+\\-]\\d{0,1}\\d{2}|[+\\-]\\d{2}:?\\d{2}|";
    public static String commaSpace = ", ";
    public static String missingKeyMessage = "missing field \"key\"";
    public static String fragmentKey = "fragment";
    public static String lockMessage = " MUST NOT hold lock on ";
    public static String thisParam = "<this>";
    public static String propertyExpiredMessage = "User property expired";
    public static String uploadPendingMessage = "@@canUploadAnythingInCurrentNetworkCondition Has some items to upload!";
    public static String quoteText = "'";
    public static String keysKey = "keys";
    public static String routingChangedTag = "RecordService#routingChanged";
    public static String openParenText = "(";
    public static String accessorPrefix = "Accessor ";
}
