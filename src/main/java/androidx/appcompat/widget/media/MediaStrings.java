/*
 * Groups string constants as public static fields, with no methods and no shared logic. The values
 * are set when the class loads and are read directly by other code.
 */
package androidx.appcompat.widget.media;

public class MediaStrings {

    public static String malformedAdtsMessage = "Malformed ADTS stream";
    public static String packageNameMismatchMessage = "Package name doesn't match.";
    public static String smoothStreamingMimeType = "application/vnd.ms-sstr+xml";
    public static String uint64TypeName = "UINT64";
    public static String moduleLoadV2FailedMessage = "Failed to load module via V2: ";
    public static String endKeyword = "end";
    public static String centerAlignment = "CENTER";
    public static String measuringStateLabel = ", mIsMeasuring=";
    public static String emptyString = "";
    public static String openParenSpacer = " (";
    public static String creationTimestampKey = "creation_timestamp";
    /**
     * A java.util.Formatter pattern with two %d slots. String.format(endInMsReducedMessage, 400,
     * 365) yields endInMs reduced from 400 days to 365 days. The arguments must be integral types,
     * because %d throws IllegalFormatConversionException when given a String or a double.
     */
    public static String endInMsReducedMessage = "endInMs reduced from %d days to %d days";
    public static String otherValue = "other";
    public static String methodKey = "method";
    /**
     * An HTTP/2 pseudo-header name. The leading colon is part of the name, so it must not be
     * stripped or read as a key-value separator.
     */
    public static String authorityPseudoHeader = ":authority";
    public static String sslSocketKey = "sslSocket";
    public static String nameSuffix = " name";
    public static String fireCountKey = "fire-count";
    public static String colorKey = "color";
    /**
     * The Java literal holds a backslash followed by b. The regex engine reads this as a
     * zero-width word boundary, not as a backspace character.
     */
    public static String wordBoundaryRegex = "\\b";
    public static String parseMessageFailedMessage = "Failed to parse the message.";
    public static String unitKey = "unit";
    public static String driveFileScopeUrl = "https://www.googleapis.com/auth/drive.file";
    public static String codeKey = "code";
    public static String otherConstant = "OTHER";
    public static String f04jTag = "F04J";
    public static String slash = "/";
    public static String commentStartError = "was expecting either '*' or '/' for a comment";
    public static String dtsHdMimeType = "audio/vnd.dts.hd";
    public static String thisPlaceholder = "<this>";
    public static String rotaryFlingVelocityResName = "config_viewMaxRotaryEncoderFlingVelocity";
    public static String emptyText = "";
    public static String cmpSuffix = "_cmp";
    public static String bcCode = "BC";
    public static String separatorLine = "==============";
    public static String enumIgnoreCaseMessage = "cannot ignore case on an enum: ";
    public static String incompleteDocumentMessage = "Incomplete document";
    public static String urlKey = "url";
    public static String mutexKey = "mutex";
    /**
     * Five comma-separated column names with no spaces, so splitting on a comma yields exactly
     * five names with nothing to trim.
     */
    public static String eventColumnsList = "app_id,audience_id,filter_id,event_name,data";
    public static String googleCertificatesFetchFailedMessage = "Failed to get Google certificates from remote";
    public static String incompleteVttCueHeaderMessage = "Incomplete vtt cue box header found.";
    public static String npaSuffix = "_npa";
    public static String mpegAudioMimeType = "audio/mpeg";
    public static String colonSeparator = ":";

}
