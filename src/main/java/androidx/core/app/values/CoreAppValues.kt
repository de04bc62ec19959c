/*
 * A second holder of shared string values: header names, keys, labels that are spliced into longer
 * messages, a date pattern and assorted messages. Like the other string holders it has no methods.
 * Each @JvmField var compiles to a public static field, so Java code reads and writes it directly,
 * and every later read sees the latest assignment.
 */
package androidx.core.app.values

object CoreAppValues {
    @JvmField
    var cv1Value: String = "cv1"

    @JvmField
    var httpOnlySuffix: String = "; httponly"

    @JvmField
    var openValue: String = "open"

    /**
     * Empty text; appending it leaves the other text unchanged.
     */
    @JvmField
    var emptyString: String = ""

    @JvmField
    var sessionIdPersistFailedMessage: String = "Failed to persist App Quality Sessions session id."

    /**
     * In BCP 47 language tags, und marks a language that is not determined.
     */
    @JvmField
    var undeterminedLanguage: String = "und"

    @JvmField
    var noNnoLanguageTag: String = "no-nno"

    @JvmField
    var emptyCharSequenceMessage: String = "Char sequence is empty."

    /**
     * HTTP treats header names as case-insensitive, so the same header may arrive as
     * transfer-encoding.
     */
    @JvmField
    var transferEncodingHeader: String = "Transfer-Encoding"

    @JvmField
    var clientModifiedKey: String = "client_modified"

    @JvmField
    var utmSourceKey: String = "utm_source"

    @JvmField
    var positiveButtonContentDescriptionKey: String = "POSITIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY"

    /**
     * The leading comma and trailing equals sign mean this text is spliced between other text, so
     * trimming it changes the built output.
     */
    @JvmField
    var dataTypeLabel: String = ", dataType="

    @JvmField
    var accessibilityDataSensitiveLabel: String = "; accessibilityDataSensitive: "

    @JvmField
    var responseBodyCloseExpression: String = "response.body().close()"

    /**
     * This pattern always gives 23 characters: 4-digit year, month, day, 24-hour time and 3-digit
     * milliseconds.
     */
    @JvmField
    var timestampPattern: String = "yyyy-MM-dd HH:mm:ss.SSS"

    @JvmField
    var media3ExtractorModule: String = "media3.extractor"

    @JvmField
    var noApplicationExitInfoMessage: String = "No ApplicationExitInfo available. Session: "

    @JvmField
    var sourceKey: String = "source"

    @JvmField
    var appendExpression: String = "append(...)"

    @JvmField
    var roleFlagsLabel: String = "role flags"

    @JvmField
    var resumeValue: String = "resume"

    @JvmField
    var dmaValue: String = "dma"

    @JvmField
    var captioningService: String = "captioning"

    /**
     * Begins with a period and a space and ends with a space, so it follows one sentence and comes
     * before a count, as in "... State item count is 3".
     */
    @JvmField
    var stateItemCountLabel: String = ". State item count is "

    @JvmField
    var signInCoordinatorTag: String = "SignInCoordinator"

    @JvmField
    var activityKey: String = "activity"

    @JvmField
    var listIteratorClassName: String = "java.util.ListIterator"

    @JvmField
    var viewIdResNameLabel: String = "; viewIdResName: "

    /**
     * Starts with a space, so it is appended right after a name or number, as in "count is less
     * than zero.".
     */
    @JvmField
    var lessThanZeroSuffix: String = " is less than zero."

    @JvmField
    var contentInfoCompatPrefix: String = "ContentInfoCompat{"

    @JvmField
    var actionNextHtmlElement: String = "ACTION_NEXT_HTML_ELEMENT"

    @JvmField
    var userVisibleHintLabel: String = " mUserVisibleHint="

    @JvmField
    var unknownMatchType: String = "UNKNOWN_MATCH_TYPE"

    @JvmField
    var playServicesErrorDialogTag: String = "GooglePlayServicesErrorDialog"

    @JvmField
    var negativeBufferSizeMessage: String = "bufferSize must be >= 0"

    @JvmField
    var patternMismatchMessage: String = "String does not match pattern"

    @JvmField
    var instantiationTypeSetMessage: String = "Instantiation type has already been set."

    @JvmField
    var strictValue: String = "STRICT"

    @JvmField
    var leftValue: String = "left"

    /**
     * Same text as CoreAppStrings.resumeBeforeInvokeMessage and
     * AuthApiStrings.resumeBeforeInvokeMessage; all three are separate fields.
     */
    @JvmField
    var resumeBeforeInvokeMessage: String = "call to 'resume' before 'invoke' with coroutine"

    @JvmField
    var fillAlphaAttribute: String = "fillAlpha"

    /**
     * Same text as CoreAppStrings.commaSeparator, but reassigning one leaves the other as it was.
     */
    @JvmField
    var commaSeparator: String = ", "

    @JvmField
    var continuationName: String = "continuation"

    @JvmField
    var invalidDateTimeFormatMessage: String = "Invalid date/time format: "

    @JvmField
    var waitersFieldName: String = "waiters"

    /**
     * The backslash escapes the quote, so the value is one double-quote character.
     */
    @JvmField
    var doubleQuote: String = "\""
}
