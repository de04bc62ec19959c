/*
 * Another holder of shared strings: keys, type names, SQL fragments, a format pattern, device and
 * media type names, and messages. It has no methods. Each property is exposed to Java as a public
 * static field, so reads and writes go straight to that field, with no getter or setter in
 * between.
 */
package com.dropbox.core.v2.contacts.strings

/**
 * Public, mutable static fields. Reassigning one affects every reader from then on.
 */
object ContactsStrings {
    /**
     * Ends with " = " so a number follows it, as in "slurpLenInShorts_ = 4".
     */
    @JvmField var slurpLenLabel: String = "slurpLenInShorts_ = "
    @JvmField var triggeredEventNameKey: String = "triggered_event_name"
    @JvmField var appVersionIntKey: String = "app_version_int"
    @JvmField var secondsKey: String = "seconds"
    @JvmField var delegateKey: String = "delegate"
    @JvmField var fortunaName: String = "fortuna"
    @JvmField var peekByteArrayName: String = "peekByteArray"
    @JvmField var dimensionsKey: String = "dimensions"
    /**
     * Upper case, so a case-sensitive comparison with it does not match "double".
     */
    @JvmField var doubleTypeName: String = "DOUBLE"
    /**
     * Opens a single quote after the label; the name is appended next, and the closing quote has
     * to be appended as well.
     */
    @JvmField var badParentActivityNameMessage: String = "getParentActivityIntent: bad parentActivityName '"
    @JvmField var adEventIdKey: String = "ad_event_id"
    @JvmField var cpy83DeviceName: String = "CPY83_I00"
    /**
     * SQL selection with two ? placeholders. Bind arguments must come in the same order, file_id
     * first and then provider.
     */
    @JvmField var fileIdAndProviderWhereClause: String = "file_id=? and provider=?"
    @JvmField var longTypeName: String = "LONG"
    @JvmField var sendIntentExceptionExtra: String = "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"
    @JvmField var darkRedColorName: String = "darkred"
    @JvmField var teamDriveIdRequiredMessage: String = "Required parameter teamDriveId must be specified."
    @JvmField var icyGenreHeader: String = "icy-genre"
    @JvmField var securePlaybackFeature: String = "secure-playback"
    @JvmField var superclassKey: String = "superclass"
    /**
     * The leading ", " separates this fragment from the field written before it.
     */
    @JvmField var eventMillisLabel: String = ", eventMillis="
    /**
     * Like eventMillisLabel, it starts with ", " and ends with "=", so the value follows straight
     * after.
     */
    @JvmField var messageLabel: String = ", message="
    @JvmField var gdriveRecordingsFolderDriveIdKey: String = "gdrive_recordings_folder_drive_id_secret"
    /**
     * java.version is a standard system property name, so looking it up with System.getProperty
     * gives the runtime's version text.
     */
    @JvmField var javaVersionProperty: String = "java.version"
    @JvmField var amCode: String = "am"
    @JvmField var gettingTriggerUrisMessage: String = "Getting trigger URIs (FE)"
    @JvmField var wvc1MimeType: String = "video/wvc1"
    @JvmField var agcEnabledLabel: String = "AutomaticGainControl is enabled: "
    /**
     * All lower case, so an exact, case-sensitive comparison matches only that spelling.
     */
    @JvmField var samsungManufacturer: String = "samsung"
    @JvmField var linkKey: String = "link"
    @JvmField var substringMethod: String = "substring"
    /**
     * Two %.2f slots take floating-point values rounded to two decimals. For example, 1.5 and 1.0
     * give "speed=1.50, pitch=1.00". Formatting with the default locale may use a comma as the
     * decimal mark.
     */
    @JvmField var playbackParametersFormat: String = "PlaybackParameters(speed=%.2f, pitch=%.2f)"
    @JvmField var cameraMotionName: String = "camera motion"
    @JvmField var invalidColorStateListTagMessage: String = ": invalid color state list tag "
    @JvmField var cph1715DeviceName: String = "CPH1715"
    /**
     * rowid is the implicit row key that SQLite keeps for ordinary tables, so it can be selected
     * without being declared.
     */
    @JvmField var rowidColumn: String = "rowid"
    @JvmField var invalidElementTypePrefix: String = "Invalid element type "
    /**
     * Same text as rowidColumn, but the two are separate fields.
     */
    @JvmField var rowidColumnAlt: String = "rowid"
    @JvmField var reverseTimestampsMessage: String = "Event created with reverse previous/current timestamps. appId, name"
    @JvmField var attributionUriSchemeFlag: String = "measurement.rb.attribution.uri_scheme"
    @JvmField var currentStatusLabel: String = "currentStatus: "
    @JvmField var continuationCastMessage: String = "null cannot be cast to non-null type kotlin.coroutines.Continuation<kotlin.Any?>"
    @JvmField var pathKey: String = "path"
    @JvmField var constantStateUnsupportedMessage: String = "No constant state support for SDK < 24."
    @JvmField var valueKey: String = "value"
    @JvmField var scopeName: String = "SCOPE"
    @JvmField var anonymousParameter1Name: String = "<anonymous parameter 1>"
    /**
     * Same text as Context.CLIPBOARD_SERVICE, so getSystemService with it returns the clipboard
     * manager.
     */
    @JvmField var clipboardService: String = "clipboard"
    @JvmField var missingMainDispatcherMessage: String = "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'"
    @JvmField var allowValue: String = "allow"
}
