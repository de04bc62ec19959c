/*
 * A holder of shared string values: log and error messages, map and bundle keys, format patterns,
 * separators and short codes, each read by other code through a static field. The object has no
 * methods and no state beyond these fields, so there is no call order to follow. Whatever was last
 * assigned to a field is what the next reader gets, and every field starts with the text shown.
 */
package androidx.core.app.strings

/**
 * Every field is a public, mutable static field for Java callers. Any code can reassign it, and
 * readers see the current value, not one fixed at compile time.
 */
object CoreAppStrings {
    @JvmField var pro7sModel: String = "PRO7S"
    @JvmField var gmpAppIdChangeMessage: String = "Rechecking which service to use due to a GMP App Id change"
    /**
     * Ends with a comma and a space, so it works as a label ahead of more text rather than as a
     * value on its own.
     */
    @JvmField var sampleRateSupportLabel: String = "sampleRate.support, "
    @JvmField var resumeBeforeInvokeMessage: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var int64TypeName: String = "INT64"
    @JvmField var proxyAuthorizationHeader: String = "Proxy-Authorization"
    @JvmField var makeDexElementsMethod: String = "makeDexElements"
    /**
     * Holds the text of a call expression, not its result; nothing here runs it.
     */
    @JvmField var uuidGeneratorExpression: String = "uuidGenerator().toString()"
    /**
     * Empty text, so appending it adds nothing; emptyStringAlt holds the same value in its own
     * field.
     */
    @JvmField var emptyString: String = ""
    @JvmField var escapedEqualsSign: String = "\\u003d"
    /**
     * The doubled backslash keeps a literal backslash, so this value is six characters, not the
     * single character that escape would produce.
     */
    @JvmField var messageDeviceTimeKey: String = "message_device_time"
    /**
     * A comma and then one space; joining "a" and "b" with it gives "a, b", four characters.
     */
    @JvmField var commaSeparator: String = ", "
    @JvmField var pkCode: String = "PK"
    @JvmField var audienceFilterValuesKey: String = "audience_filter_values"
    @JvmField var nameKey: String = "name"
    @JvmField var protoKey: String = "proto"
    @JvmField var zzjFieldName: String = "zzj"
    @JvmField var collectBuildIdsKey: String = "collect_build_ids"
    /**
     * Format pattern with two %s slots, filled in order. For example, "com.x" and "Foo" give
     * "com.x.BlazeGeneratedFooLoader".
     */
    @JvmField var blazeGeneratedLoaderFormat: String = "%s.BlazeGenerated%sLoader"
    @JvmField var timeTakenKey: String = "time_taken"
    @JvmField var tvCode: String = "tv"
    /**
     * Ends with a colon and a space so a number can follow directly, as in "TYPE_RST_STREAM
     * length: 8".
     */
    @JvmField var rstStreamLengthLabel: String = "TYPE_RST_STREAM length: "
    @JvmField var destinationKey: String = "destination"
    @JvmField var emptyLibraryMessage: String = "Given library is either null or empty"
    @JvmField var localBroadcastManagerName: String = "LocalBroadcastManager"
    @JvmField var blockingMode: String = "BLOCKING"
    @JvmField var currentMonthKey: String = "CURRENT_MONTH_KEY"
    /**
     * Two space characters, so it indents twice as far as a single space.
     */
    @JvmField var doubleSpace: String = "  "
    @JvmField var equalsSign: String = "="
    @JvmField var creationTimestampKey: String = "creation_timestamp"
    @JvmField var jeCode: String = "JE"
    @JvmField var localDatabaseOpenFailedMessage: String = "Failed to open local database. Events will bypass local storage"
    @JvmField var gmsClientTag: String = "GmsClient"
    @JvmField var darkGreenColorName: String = "darkgreen"
    @JvmField var getTypeMethod: String = "getType"
    @JvmField var hevcMimeType: String = "video/hevc"
    /**
     * Format pattern with exactly one %s slot.
     */
    @JvmField var multipleComponentsFormat: String = "Multiple components provide %s."
    @JvmField var autoValue: String = "auto"
    @JvmField var featureKey: String = "feature"
    @JvmField var plusSign: String = "+"
    @JvmField var sessionDetailsPrefix: String = "SessionDetails(sessionId="
    @JvmField var amPmPattern: String = "a"
    @JvmField var threadPrefix: String = "Thread "
    @JvmField var fieldPrefix: String = "Field "
    /**
     * Includes the line break, so appending it also ends the current line.
     */
    @JvmField var closeBraceLine: String = "}\n"
    /**
     * Same text as equalsSign, but a separate field. Reassigning one leaves the other unchanged.
     */
    @JvmField var equalsSignAlt: String = "="
    /**
     * Same text as nameKey, held in a separate field that can be reassigned on its own.
     */
    @JvmField var nameKeyAlt: String = "name"
    @JvmField var setKeyword: String = "set"
    @JvmField var currencyKey: String = "currency"
    @JvmField var postRockGenre: String = "Post-Rock"
    @JvmField var sslSocketName: String = "sslSocket"
    /**
     * A single line-feed character, one character long on every platform; it is never a carriage
     * return plus line feed.
     */
    @JvmField var newline: String = "\n"
    @JvmField var invalidDataCollectionTokenMessage: String = "An invalid data collection token was used."
    @JvmField var endIndexLabel: String = "End index: "
    @JvmField var emptyStringAlt: String = ""
    @JvmField var nextNotificationAction: String = "androidx.media3.ui.notification.next"
}
