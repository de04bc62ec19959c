package androidx.core.app.strings

/**
 * Every field is a public, mutable static field for Java callers. Any code can reassign it, and
 * readers see the current value, not one fixed at compile time.
 */
object CoreAppStrings {
    @JvmField var BMq: String = "PRO7S"
    @JvmField var BPWB: String = "Rechecking which service to use due to a GMP App Id change"
    @JvmField var BleTwQdyMCC: String = "sampleRate.support, "
    @JvmField var DDZnLmVwL: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var DiFCCkdfrSLu: String = "INT64"
    @JvmField var DqbFSAPeGo: String = "Proxy-Authorization"
    @JvmField var ESRj: String = "makeDexElements"
    @JvmField var EdYiVdntZ: String = "uuidGenerator().toString()"
    @JvmField var FLiJyWKydLblz: String = ""
    @JvmField var FxOaflc: String = "\\u003d"
    /**
     * The doubled backslash keeps a literal backslash, so this value is six characters, not the
     * single character that escape would produce.
     */
    @JvmField var IWZ: String = "message_device_time"
    @JvmField var JmfbEYatAyHfelj: String = ", "
    @JvmField var KUOsHZZqIVhR: String = "PK"
    @JvmField var LPIXFInAA: String = "audience_filter_values"
    @JvmField var MjzVE: String = "name"
    @JvmField var NzFQriHeHwTa: String = "proto"
    @JvmField var OnoVeIy: String = "zzj"
    @JvmField var PQhgvgzmpFn: String = "collect_build_ids"
    /**
     * Format pattern with two %s slots, filled in order. For example, "com.x" and "Foo" give
     * "com.x.BlazeGeneratedFooLoader".
     */
    @JvmField var PmI: String = "%s.BlazeGenerated%sLoader"
    @JvmField var QptCxhV: String = "time_taken"
    @JvmField var QtRCI: String = "tv"
    @JvmField var RBIlXGkq: String = "TYPE_RST_STREAM length: "
    @JvmField var Rqj: String = "destination"
    @JvmField var SLwNlHT: String = "Given library is either null or empty"
    @JvmField var SNlqcFi: String = "LocalBroadcastManager"
    @JvmField var TCEAobFq: String = "BLOCKING"
    @JvmField var TWIK: String = "CURRENT_MONTH_KEY"
    @JvmField var VwdLBOrQCnmk: String = "  "
    @JvmField var Xyzi: String = "="
    @JvmField var YGsognMnPpfqw: String = "creation_timestamp"
    @JvmField var YXGEWmYbkD: String = "JE"
    @JvmField var YrP: String = "Failed to open local database. Events will bypass local storage"
    @JvmField var aqmWGsQ: String = "GmsClient"
    @JvmField var cMEVbyDLxzZ: String = "darkgreen"
    @JvmField var cjgmIALFElj: String = "getType"
    @JvmField var cwtuNyOsNhNEZK: String = "video/hevc"
    /**
     * Format pattern with exactly one %s slot.
     */
    @JvmField var dmqjvSOvP: String = "Multiple components provide %s."
    @JvmField var eSCo: String = "auto"
    @JvmField var elgv: String = "feature"
    @JvmField var hPnQaWZGzuWW: String = "+"
    @JvmField var khOugpvNbJUiX: String = "SessionDetails(sessionId="
    @JvmField var amPmPattern: String = "a"
    @JvmField var kySKG: String = "Thread "
    @JvmField var lMveo: String = "Field "
    /**
     * Includes the line break, so appending it also ends the current line.
     */
    @JvmField var mAbrXgIs: String = "}\n"
    /**
     * Same text as Xyzi, but a separate field. Reassigning one leaves the other unchanged.
     */
    @JvmField var mKK: String = "="
    @JvmField var nYgKArbhhHtvu: String = "name"
    @JvmField var oHCPBYYssKQvSG: String = "set"
    @JvmField var pENumWyErXAiCKq: String = "currency"
    @JvmField var pHrJ: String = "Post-Rock"
    @JvmField var paVhuZREi: String = "sslSocket"
    @JvmField var rDSWVwiFllMRZ: String = "\n"
    @JvmField var rSoIxRMqHMypQ: String = "An invalid data collection token was used."
    @JvmField var vUwbmXpZDkT: String = "End index: "
    @JvmField var vlWi: String = ""
    @JvmField var zkVjbiqxPo: String = "androidx.media3.ui.notification.next"
}
