package androidx.core.app.values

object CoreAppValues {
    @JvmField
    var ANjjPOtVcvcHm: String = "cv1"

    @JvmField
    var BwWwdMB: String = "; httponly"

    @JvmField
    var FFFmIXhMaXSI: String = "open"

    @JvmField
    var FRHpELemUl: String = ""

    @JvmField
    var GHASp: String = "Failed to persist App Quality Sessions session id."

    @JvmField
    var GlgOLEHriNNxw: String = "und"

    @JvmField
    var GnzoakqDxoP: String = "no-nno"

    @JvmField
    var JSDFmuA: String = "Char sequence is empty."

    @JvmField
    var KVUrNHk: String = "Transfer-Encoding"

    @JvmField
    var KmfAY: String = "client_modified"

    @JvmField
    var LFo: String = "utm_source"

    @JvmField
    var LKn: String = "POSITIVE_BUTTON_CONTENT_DESCRIPTION_RES_ID_KEY"

    /**
     * The leading comma and trailing equals sign mean this text is spliced between other text, so
     * trimming it changes the built output.
     */
    @JvmField
    var LuT: String = ", dataType="

    @JvmField
    var Mkv: String = "; accessibilityDataSensitive: "

    @JvmField
    var MlSNsRDVot: String = "response.body().close()"

    /**
     * This pattern always gives 23 characters: 4-digit year, month, day, 24-hour time and 3-digit
     * milliseconds.
     */
    @JvmField
    var NhcTBGQ: String = "yyyy-MM-dd HH:mm:ss.SSS"

    @JvmField
    var RmOdei: String = "media3.extractor"

    @JvmField
    var SJYNGTzTLHOZ: String = "No ApplicationExitInfo available. Session: "

    @JvmField
    var TEHEBHMBBh: String = "source"

    @JvmField
    var TeGfqmEZp: String = "append(...)"

    @JvmField
    var TwHPDNcgwRnOs: String = "role flags"

    @JvmField
    var UXqCvSYuqH: String = "resume"

    @JvmField
    var VqhqpBzhAivu: String = "dma"

    @JvmField
    var VykTrI: String = "captioning"

    @JvmField
    var Wmi: String = ". State item count is "

    @JvmField
    var XMdFtiT: String = "SignInCoordinator"

    @JvmField
    var aLOMbjVHAsnZ: String = "activity"

    @JvmField
    var auXfSjrK: String = "java.util.ListIterator"

    @JvmField
    var bHCDJCwnTsWwDUU: String = "; viewIdResName: "

    @JvmField
    var bVwLtfNRtmuE: String = " is less than zero."

    @JvmField
    var bbJVGPtLIIcZ: String = "ContentInfoCompat{"

    @JvmField
    var dDtfYQ: String = "ACTION_NEXT_HTML_ELEMENT"

    @JvmField
    var dKFTeMbpOnhOz: String = " mUserVisibleHint="

    @JvmField
    var eIJx: String = "UNKNOWN_MATCH_TYPE"

    @JvmField
    var elY: String = "GooglePlayServicesErrorDialog"

    @JvmField
    var hRsDBJaHRjCAEYr: String = "bufferSize must be >= 0"

    @JvmField
    var jvA: String = "String does not match pattern"

    @JvmField
    var lWYEyaSeOtQi: String = "Instantiation type has already been set."

    @JvmField
    var leEMyor: String = "STRICT"

    @JvmField
    var mQnIrEOTTikvg: String = "left"

    @JvmField
    var mUhTpmFXGoHZ: String = "call to 'resume' before 'invoke' with coroutine"

    @JvmField
    var nDxKHydeWUlelK: String = "fillAlpha"

    @JvmField
    var pxh: String = ", "

    @JvmField
    var rOJaHWidMZ: String = "continuation"

    @JvmField
    var vSPezXHXE: String = "Invalid date/time format: "

    @JvmField
    var xwwuSxnDD: String = "waiters"

    /**
     * The backslash escapes the quote, so the value is one double-quote character.
     */
    @JvmField
    var yrfMHDkJvy: String = "\""
}
