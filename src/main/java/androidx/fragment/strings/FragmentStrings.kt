/*
 * More shared string values: keys, type names, message prefixes and format patterns, each exposed
 * to Java as a public static field through @JvmField. The object keeps no state apart from these
 * fields and has no methods, so there is no order of calls. Several prefixes here end before their
 * value, and callers complete them by appending text.
 */
package androidx.fragment.strings

/**
 * Public, mutable static fields. Any caller may reassign them, so the values shown are only the
 * initial ones.
 */
object FragmentStrings {
    @JvmField var appInstanceIdFailedMessage: String = "Failed to get app instance id"
    @JvmField var userKey: String = "user"
    @JvmField var closeBrace: String = "}"
    @JvmField var enumListTypeName: String = "ENUM_LIST"
    /**
     * Ends with a dot, so a prefix check against it matches only names that continue after that
     * dot.
     */
    @JvmField var c2GooglePrefix: String = "c2.google."
    @JvmField var resolutionKey: String = "resolution"
    /**
     * Begins with a space and follows a count, as in "512 bytes to muxer".
     */
    @JvmField var bytesToMuxerSuffix: String = " bytes to muxer"
    @JvmField var unzipQueuedBundleFailedMessage: String = "Failed to unzip queued bundle. appId"
    @JvmField var jobNodeCastMessage: String = "null cannot be cast to non-null type kotlinx.coroutines.JobNode"
    @JvmField var textTypeName: String = "TEXT"
    @JvmField var dailyEventsCountKey: String = "daily_events_count"
    @JvmField var fetchFontsEmptyMessage: String = "fetchFonts failed (empty result)"
    /**
     * Empty text; concatenating with it leaves the other operand unchanged.
     */
    @JvmField var emptyString: String = ""
    @JvmField var languageCodeZhHak: String = "zh-hak"
    @JvmField var xKey: String = "x"
    @JvmField var loaderManagerTag: String = "LoaderManager"
    /**
     * Ends with a space after "windowActionBar:", so the flag value follows, and the closing brace
     * has to be appended after it.
     */
    @JvmField var unsupportedThemeFeaturesMessage: String = "AppCompat does not support the current theme features: { windowActionBar: "
    @JvmField var ffrParam: String = "_ffr"
    @JvmField var unexpectedTlsVersionMessage: String = "Unexpected TLS version: "
    @JvmField var vcCode: String = "VC"
    /**
     * Opens a single quote with no closing one, so the appended text appears quoted only if the
     * caller also appends the closing quote.
     */
    @JvmField var failedParsingPrefix: String = "Failed parsing '"
    @JvmField var settingsCacheTag: String = "SettingsCache"
    @JvmField var nullSettingsMessage: String = "Settings must not be null; use Settings.DEFAULT_SETTINGS instead."
    /**
     * Holds only the opening of a description, up to the first field name; the value and the
     * closing text come after it.
     */
    @JvmField var recyclerStatePrefix: String = "State{mTargetPosition="
    @JvmField var measurementUploadAction: String = "com.google.android.gms.measurement.UPLOAD"
    @JvmField var rahasiaCheckStereoPairsKey: String = "rahasia_checkStereoPairs"
    /**
     * Two %s slots, filled in order. For example, "300" and "byte" give "Numeric value (300) out
     * of range of byte".
     */
    @JvmField var numericValueOutOfRangeFormat: String = "Numeric value (%s) out of range of %s"
    @JvmField var greaterThan: String = ">"
    /**
     * A single line-feed character, the same as CoreAppStrings.newline but in its own field.
     */
    @JvmField var newline: String = "\n"
    /**
     * Same text as CoreAppStrings.invalidDataCollectionTokenMessage, but an independent field. Changing either does not
     * affect the other.
     */
    @JvmField var invalidDataCollectionTokenMessage: String = "An invalid data collection token was used."
    /**
     * Same text as CoreAppStrings.currentMonthKey, but held in a separate field.
     */
    @JvmField var currentMonthKey: String = "CURRENT_MONTH_KEY"
    @JvmField var msAcmCodecId: String = "A_MS/ACM"
    @JvmField var nameTooLongMessage: String = "Name is too long. Type, maximum supported length, name"
    @JvmField var invalidAccessTokenError: String = "invalid_access_token"
    @JvmField var initialStateKey: String = "initialState"
    @JvmField var notInittedMessage: String = "Not initted yet"
    @JvmField var resetFailedMessage: String = "Reset failed."
    /**
     * A one-character String, not a char, so it joins other text by concatenation.
     */
    @JvmField var hashSign: String = "#"
    /**
     * Prefix only. It ends at "=" with no closing brace, so the value and the rest of the text
     * must be appended after it.
     */
    @JvmField var eventStoreConfigPrefix: String = "EventStoreConfig{maxStorageSizeInBytes="
    @JvmField var valueOfHeaderExpression: String = "valueOf(header)"
    @JvmField var deletedCrashlyticsFilesPrefix: String = "Deleted previous Crashlytics file system: "
    /**
     * A single double-quote character, escaped in the source.
     */
    @JvmField var doubleQuote: String = "\""
    @JvmField var appMeasurementReceiverMessage: String = "AppMeasurementReceiver not registered/enabled"
    @JvmField var pathDataAttr: String = "pathData"
    @JvmField var audioType: String = "audio"
    @JvmField var appQualitySessionIdKey: String = "appQualitySessionId"
    @JvmField var firebaseAppInitFailedMessage: String = "FirebaseApp initialization unsuccessful"
}
