/*
 * A holder of shared strings: placeholders, SQL fragments, protocol names, cipher suite names,
 * keys and messages, read by other code through static fields. Because each @JvmField var is
 * public and mutable, whatever was last assigned is what every caller sees. Fields with the same
 * text do not share a value once either one is changed. There are no methods, so no call order
 * matters.
 */
package com.google.android.gms.internal.auth_api.strings

/**
 * Public, mutable static fields. Several hold identical text yet stay independent when reassigned.
 */
object AuthApiStrings {
    @JvmField var thisPlaceholder: String = "<this>"
    @JvmField var networkInfoKey: String = "networkInfo"
    @JvmField var bindNotificationSideChannelAction: String = "android.support.BIND_NOTIFICATION_SIDE_CHANNEL"
    @JvmField var version1818: String = "18.1.8"
    @JvmField var expClearEvent: String = "_exp_clear"
    @JvmField var unreachableMessage: String = "unreachable"
    /**
     * The leading space lets this be appended straight after a table name. The two ? placeholders
     * need bind arguments in order, log_source first and then reason.
     */
    @JvmField var logSourceReasonWhereClause: String = " WHERE log_source = ? AND reason = ?"
    @JvmField var fragmentManagerDestroyedMessage: String = "FragmentManager has been destroyed"
    /**
     * Every JVM must support the UTF-8 charset, so a lookup by this name cannot fail for lack of
     * support.
     */
    @JvmField var utf8Charset: String = "UTF-8"
    @JvmField var setterParamName: String = "<set-?>"
    /**
     * There is no minor version digit, so a prefix check against this accepts both HTTP/1.0 and
     * HTTP/1.1.
     */
    @JvmField var http1Prefix: String = "HTTP/1."
    @JvmField var collisionLeafPrefix: String = "CollisionLeaf("
    @JvmField var localModuleDescriptorMessage: String = "Local module descriptor class for "
    @JvmField var letterE: String = "E"
    @JvmField var renderLambdaToStringLabel: String = "renderLambdaToString(...)"
    @JvmField var lineKey: String = "line"
    /**
     * Two characters, so a startsWith check with it does not match an exponent that has no minus
     * sign.
     */
    @JvmField var exponentMinus: String = "E-"
    @JvmField var lengthKey: String = "length"
    @JvmField var appUpdateEvent: String = "app_update"
    /**
     * Same text as CoreAppValues.actionNextHtmlElement, in its own field.
     */
    @JvmField var nextHtmlElementAction: String = "ACTION_NEXT_HTML_ELEMENT"
    /**
     * Written as the standard name that Java's SSL APIs use, such as in
     * SSLSocket.getEnabledCipherSuites, and those names compare as exact text.
     */
    @JvmField var tlsDheRsaAes256GcmCipherSuite: String = "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384"
    @JvmField var vorbisMimeType: String = "audio/vorbis"
    @JvmField var checkFailedMessage: String = "Check failed."
    @JvmField var requestUptimeMsKey: String = "requestUptimeMs"
    @JvmField var verticalDimensionKey: String = "VERTICAL_DIMENSION"
    @JvmField var paramKind: String = "param"
    /**
     * Same text as CoreAppStrings.resumeBeforeInvokeMessage and
     * CoreAppValues.resumeBeforeInvokeMessage, each in its own field.
     */
    @JvmField var resumeBeforeInvokeMessage: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var booleanTypeName: String = "BOOLEAN"
    @JvmField var settingsTimeoutCode: String = "SETTINGS_TIMEOUT"
    /**
     * Same text as thisPlaceholder and thisPlaceholderAlt2, each held in its own field.
     */
    @JvmField var thisPlaceholderAlt: String = "<this>"
    @JvmField var callKey: String = "call"
    @JvmField var backoffPolicyKey: String = "backoffPolicy"
    /**
     * Begins with ", " and ends with "=", so it is spliced between two fields of a description.
     */
    @JvmField var payloadLabel: String = ", payload="
    @JvmField var connectivityService: String = "connectivity"
    @JvmField var recordStateNotRecordingMessage: String = "AudioRecord recordState not recording. recordState = "
    /**
     * Begins with ", " and ends with ": ", so the value follows straight after it.
     */
    @JvmField var nLabel: String = ", n: "
    /**
     * Empty text, one of several separate empty-string fields in these holders.
     */
    @JvmField var emptyString: String = ""
    /**
     * Begins with a closing single quote, so it ends a quoted value written before it.
     */
    @JvmField var currencyAtPathMessage: String = "' as Currency; at path "
    @JvmField var intrfaceKey: String = "intrface"
    @JvmField var cancellingTaskLabel: String = "mCancellingTask="
    /**
     * Same text as checkFailedMessage, but a separate field.
     */
    @JvmField var checkFailedMessageAlt: String = "Check failed."
    /**
     * A table name kept as text; SQL identifiers cannot be bound through ? placeholders, so it has
     * to go into the statement text itself.
     */
    @JvmField var uploadEntryTable: String = "UploadEntry"
    @JvmField var ranOffEndMessage: String = "Ran off end of other: "
    @JvmField var segmentKey: String = "segment"
    /**
     * Format pattern with exactly one %s slot.
     */
    @JvmField var unsupportedCommandIdFormat: String = "Unsupported commandId %s"
    @JvmField var countryKey: String = "country"
    /**
     * Begins with a dot, so it is appended to a package-style prefix to make a full action name;
     * "a.b" gives "a.b.action.UPLOAD_THREAD_CHANGED".
     */
    @JvmField var uploadThreadChangedActionSuffix: String = ".action.UPLOAD_THREAD_CHANGED"
    @JvmField var attributionServiceFlag: String = "measurement.id.rb.attribution.service"
    @JvmField var reservedLiteralsLabel: String = "'null', 'true', 'false' or NaN"
    /**
     * HTTP/2 pseudo-header names begin with a colon, so the colon must stay part of this value.
     */
    @JvmField var authorityPseudoHeader: String = ":authority"
    @JvmField var eventsTable: String = "events"
    @JvmField var languageCodeZhMinNan: String = "zh-min-nan"
    @JvmField var destinationKey: String = "destination"
    @JvmField var settingsFetchTimeoutMessage: String = "Cannot send reports. Timed out while fetching settings."
    @JvmField var thisPlaceholderAlt2: String = "<this>"
    @JvmField var removeFirstExpression: String = "queue.removeFirst()"
    @JvmField var lastBundleIndexKey: String = "last_bundle_index"
    @JvmField var accountNotPresentError: String = "AccountNotPresent"
    @JvmField var languageCodeZhXiang: String = "zh-xiang"
    @JvmField var dm01kDeviceName: String = "DM-01K"
    @JvmField var divTag: String = "div"
}
