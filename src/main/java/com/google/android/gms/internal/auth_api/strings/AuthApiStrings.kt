package com.google.android.gms.internal.auth_api.strings

/**
 * Public, mutable static fields. Several hold identical text yet stay independent when reassigned.
 */
object AuthApiStrings {
    @JvmField var AOOhCDXAX: String = "<this>"
    @JvmField var Avi: String = "networkInfo"
    @JvmField var DhyVFtY: String = "android.support.BIND_NOTIFICATION_SIDE_CHANNEL"
    @JvmField var FzcRguuM: String = "18.1.8"
    @JvmField var HNhrJrBVzOJsf: String = "_exp_clear"
    @JvmField var HYECoFtw: String = "unreachable"
    /**
     * The leading space lets this be appended straight after a table name. The two ? placeholders
     * need bind arguments in order, log_source first and then reason.
     */
    @JvmField var HjCxYISvm: String = " WHERE log_source = ? AND reason = ?"
    @JvmField var IBxv: String = "FragmentManager has been destroyed"
    /**
     * Every JVM must support the UTF-8 charset, so a lookup by this name cannot fail for lack of
     * support.
     */
    @JvmField var KkxEc: String = "UTF-8"
    @JvmField var MNLfZyHduwhR: String = "<set-?>"
    /**
     * There is no minor version digit, so a prefix check against this accepts both HTTP/1.0 and
     * HTTP/1.1.
     */
    @JvmField var MSHWUg: String = "HTTP/1."
    @JvmField var MuMEkoHBfjkbnP: String = "CollisionLeaf("
    @JvmField var NtcyjXXd: String = "Local module descriptor class for "
    @JvmField var ObR: String = "E"
    @JvmField var QJZnDSvcfyj: String = "renderLambdaToString(...)"
    @JvmField var QXKHYcTRRJk: String = "line"
    @JvmField var QbOSgQwhCEF: String = "E-"
    @JvmField var QtR: String = "length"
    @JvmField var RYVBn: String = "app_update"
    @JvmField var TZvyy: String = "ACTION_NEXT_HTML_ELEMENT"
    @JvmField var VyAwIqpFHGhGh: String = "TLS_DHE_RSA_WITH_AES_256_GCM_SHA384"
    @JvmField var WwqEFhTiUIpgnaY: String = "audio/vorbis"
    @JvmField var WySBrDmOuVRtq: String = "Check failed."
    @JvmField var XfZlcVWUrAVrnjt: String = "requestUptimeMs"
    @JvmField var YHHXTqhts: String = "VERTICAL_DIMENSION"
    @JvmField var paramKind: String = "param"
    @JvmField var YOBUvEVA: String = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var ZGozXsZuYuXGFA: String = "BOOLEAN"
    @JvmField var ZNwcCYYPIlkUl: String = "SETTINGS_TIMEOUT"
    /**
     * Same text as AOOhCDXAX and vDQtFABapuK, each held in its own field.
     */
    @JvmField var ZtQbI: String = "<this>"
    @JvmField var aKzAKeFszedVvJh: String = "call"
    @JvmField var apwlceT: String = "backoffPolicy"
    @JvmField var bVOzZZAXDECbOwD: String = ", payload="
    @JvmField var connectivityService: String = "connectivity"
    @JvmField var recordStateNotRecordingMessage: String = "AudioRecord recordState not recording. recordState = "
    @JvmField var fcSTPRkygohWRdx: String = ", n: "
    @JvmField var gccUoRScAsRYAii: String = ""
    @JvmField var gszWSehUXq: String = "' as Currency; at path "
    @JvmField var iTQegPJecGaJqc: String = "intrface"
    @JvmField var ixCfjlo: String = "mCancellingTask="
    /**
     * Same text as WySBrDmOuVRtq, but a separate field.
     */
    @JvmField var lDnwcNYhMtVSDA: String = "Check failed."
    @JvmField var uploadEntryTable: String = "UploadEntry"
    @JvmField var mPjVvsURZ: String = "Ran off end of other: "
    @JvmField var mTgOtyBuRK: String = "segment"
    /**
     * Format pattern with exactly one %s slot.
     */
    @JvmField var nEFJs: String = "Unsupported commandId %s"
    @JvmField var nItUimTiq: String = "country"
    @JvmField var uploadThreadChangedActionSuffix: String = ".action.UPLOAD_THREAD_CHANGED"
    @JvmField var nxmyAwGceUCiV: String = "measurement.id.rb.attribution.service"
    @JvmField var osuNEhzBEJZtSXK: String = "'null', 'true', 'false' or NaN"
    /**
     * HTTP/2 pseudo-header names begin with a colon, so the colon must stay part of this value.
     */
    @JvmField var pWjKzyDfiQbpL: String = ":authority"
    @JvmField var pYuuvEMXtvyAoPl: String = "events"
    @JvmField var rtZKIt: String = "zh-min-nan"
    @JvmField var tZMaqnUOM: String = "destination"
    @JvmField var ufWxwGZPukFJj: String = "Cannot send reports. Timed out while fetching settings."
    @JvmField var vDQtFABapuK: String = "<this>"
    @JvmField var wdLYjDGEv: String = "queue.removeFirst()"
    @JvmField var xCCqTpTvi: String = "last_bundle_index"
    @JvmField var xWQRN: String = "AccountNotPresent"
    @JvmField var xgfkLbnn: String = "zh-xiang"
    @JvmField var zYsIqOtpxEBZfy: String = "DM-01K"
    @JvmField var zsXCdYCCQskepr: String = "div"
}
