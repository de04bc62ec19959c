/*
 * Holds shared log tags, keys, messages and one format pattern as fields of a single Kotlin
 * object. @JvmField makes each one a static field on GsonStrings that Java code reads and assigns
 * directly, with no getter. Because each is a var, any code can replace a value at run time, and
 * every later reader sees the new text. Several entries are fragments meant to be joined to other
 * text rather than used alone.
 */
package com.google.gson.strings

object GsonStrings {

    /**
     * A suffix for appending to another name: "x" + inSuffix gives "x_in".
     */
    @JvmField var inSuffix = "_in"
    /**
     * Format pattern taking three integers in this order. For example, String.format(bufferIndexSizeFormat, 8, 9, 4)
     * gives "buffer length=8, index=9, size=4".
     */
    @JvmField var bufferIndexSizeFormat = "buffer length=%d, index=%d, size=%d"
    @JvmField var channelClosedState = "CHANNEL_CLOSED"
    @JvmField var keyName = "key"
    @JvmField var webvttCodecId = "S_TEXT/WEBVTT"
    @JvmField var sceneRendererTag = "SceneRenderer"
    @JvmField var componentNotInitializedMessage = "Component not initialized: "
    /**
     * Starts with ", " and ends with "=", so it sits between earlier text and a value: "a" +
     * pauseOnLabel + true gives "a, bPause_on=true".
     */
    @JvmField var pauseOnLabel = ", bPause_on="
    @JvmField var localDbFullMessage = "Data loss, local db full"
    @JvmField var sinkKey = "sink"
    @JvmField var intTypeName = "INT"
    @JvmField var crashReportsAvailableMessage = "Crash reports are available to be sent."
    /**
     * Ends in ": " so a number can be appended directly. For example, negativeByteCountMessage + (-1) gives
     * "byteCount < 0: -1".
     */
    @JvmField var negativeByteCountMessage = "byteCount < 0: "
    @JvmField var backStackLabel = "Back Stack:"
    @JvmField var androidName = "android"
    @JvmField var contentLengthHeader = "Content-Length"
    @JvmField var vttMimeType = "text/vtt"
    @JvmField var googleApiHandlerName = "GoogleApiHandler"
    /**
     * The backslashes escape the quotes, so the text itself contains the word locale in double
     * quotes.
     */
    @JvmField var missingLocaleMessage = "Required field \"locale\" missing."
    @JvmField var deletedOldFilePrefix = "Deleted old file "
    /**
     * Ends in a space so a code can follow: appending 404 gives "Received non-success response
     * code 404".
     */
    @JvmField var nonSuccessResponseCodeMessage = "Received non-success response code "
    @JvmField var equalsSign = "="
    /**
     * JVM method descriptor text: one Object parameter, String return.
     */
    @JvmField var getClassSimpleNameDescriptor = "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;"
    @JvmField var urlKey = "url"
    /**
     * Ends in ": " so the offending state can be appended directly.
     */
    @JvmField var invalidOuterEdgeStateMessage = "Invalid state to get outer edge offset: "
    @JvmField var maxOutputChannelCountKey = "max-output-channel-count"
    @JvmField var extractionPrefix = "Extraction "
    @JvmField var space = " "
    @JvmField var onBackInvokedName = "onBackInvoked"
    @JvmField var thisPlaceholder = "<this>"
    @JvmField var installationIdErrorMessage = "Error getting Firebase Installation ID. Skipping this Session Event."
    @JvmField var updateWidgetsLogPrefix = "@updateWidgets "
    @JvmField var googleAppIdKey = "google_app_id"
    @JvmField var emptyString = ""
    /**
     * Closes one bracketed part and separates the next, as in "[a], b".
     */
    @JvmField var closeBracketSeparator = "], "
    @JvmField var fontTtcIndexKey = "font_ttc_index"
    @JvmField var protoKey = "proto"
    @JvmField var logAndBundleMessage = "Log and bundle. event"
    @JvmField var discardingDataMessage = "Discarding data. Failed to send event to service to bundle"
    @JvmField var autoValue = "auto"
    /**
     * Ends in "= " so a size follows: appending 4096 gives "minBufferSize = 4096".
     */
    @JvmField var minBufferSizeLabel = "minBufferSize = "
    @JvmField var lastUploadAttemptKey = "last_upload_attempt"
    /**
     * Ends in "=" so the attributes text is appended with no gap.
     */
    @JvmField var audioAttributesCompatPrefix = "AudioAttributesCompat: audioattributes="
    @JvmField var textExtra = "android.intent.extra.TEXT"
    @JvmField var performReceiveContentLabel = "performReceiveContent: "
    @JvmField var firebaseInstanceIdKey = "firebase_instance_id"
    @JvmField var resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var valueKey = "value"
    @JvmField var languageCodeZhCmn = "zh-cmn"
    @JvmField var breakKeyword = "break"
    /**
     * Begins with a comma for use after earlier text: appending 3 gives ", i: 3".
     */
    @JvmField var iLabel = ", i: "
    @JvmField var emptyStringAlt = ""
    @JvmField var viewModelKey = "viewModel"
    @JvmField var gservicesLoaderName = "GservicesLoader"
}
