package androidx.fragment.strings

/**
 * Public, mutable static fields. Any caller may reassign them, so the values shown are only the
 * initial ones.
 */
object FragmentStrings {
    @JvmField var ANDQdr: String = "Failed to get app instance id"
    @JvmField var AknGY: String = "user"
    @JvmField var CCKqBvFb: String = "}"
    @JvmField var CPqH: String = "ENUM_LIST"
    @JvmField var EmjwDtD: String = "c2.google."
    @JvmField var EpRWpIqpebUMS: String = "resolution"
    @JvmField var bytesToMuxerSuffix: String = " bytes to muxer"
    @JvmField var GXNZpmH: String = "Failed to unzip queued bundle. appId"
    @JvmField var IFjDEN: String = "null cannot be cast to non-null type kotlinx.coroutines.JobNode"
    @JvmField var IwmhycqCCTxBIx: String = "TEXT"
    @JvmField var KOGeBkEIF: String = "daily_events_count"
    @JvmField var KOyk: String = "fetchFonts failed (empty result)"
    @JvmField var NYWbJMP: String = ""
    @JvmField var PcIAnTbjchcvauc: String = "zh-hak"
    @JvmField var PpThyiel: String = "x"
    @JvmField var QSSCRwOwcjnUF: String = "LoaderManager"
    @JvmField var RjoVJkQeBPzOTs: String = "AppCompat does not support the current theme features: { windowActionBar: "
    @JvmField var TuPnt: String = "_ffr"
    @JvmField var Usn: String = "Unexpected TLS version: "
    @JvmField var WrIsGizDkrNHMN: String = "VC"
    @JvmField var ZDJcs: String = "Failed parsing '"
    @JvmField var cVTb: String = "SettingsCache"
    @JvmField var eXoHw: String = "Settings must not be null; use Settings.DEFAULT_SETTINGS instead."
    @JvmField var ejyVT: String = "State{mTargetPosition="
    @JvmField var iUtROhsvOclCKF: String = "com.google.android.gms.measurement.UPLOAD"
    @JvmField var iYtYWbkuStIT: String = "rahasia_checkStereoPairs"
    /**
     * Two %s slots, filled in order. For example, "300" and "byte" give "Numeric value (300) out
     * of range of byte".
     */
    @JvmField var ifjkvMlZg: String = "Numeric value (%s) out of range of %s"
    @JvmField var jdreoxBAeo: String = ">"
    @JvmField var newline: String = "\n"
    /**
     * Same text as CoreAppStrings.rSoIxRMqHMypQ, but an independent field. Changing either does not
     * affect the other.
     */
    @JvmField var lmKlgsQW: String = "An invalid data collection token was used."
    /**
     * Same text as CoreAppStrings.TWIK, but held in a separate field.
     */
    @JvmField var mHbhMNDJWhETRMn: String = "CURRENT_MONTH_KEY"
    @JvmField var msKvjvyUcFYPM: String = "A_MS/ACM"
    @JvmField var nDlOKFPtEAtMpI: String = "Name is too long. Type, maximum supported length, name"
    @JvmField var njnCcOvQYz: String = "invalid_access_token"
    @JvmField var poKDATbMr: String = "initialState"
    @JvmField var notInittedMessage: String = "Not initted yet"
    @JvmField var ublvBdQUO: String = "Reset failed."
    @JvmField var utVPmwUVFW: String = "#"
    /**
     * Prefix only. It ends at "=" with no closing brace, so the value and the rest of the text
     * must be appended after it.
     */
    @JvmField var vfTGZGXYA: String = "EventStoreConfig{maxStorageSizeInBytes="
    @JvmField var wmflQzNRBEuIIl: String = "valueOf(header)"
    @JvmField var xNP: String = "Deleted previous Crashlytics file system: "
    /**
     * A single double-quote character, escaped in the source.
     */
    @JvmField var xSogSdIfurgtE: String = "\""
    @JvmField var xYJawqgTHc: String = "AppMeasurementReceiver not registered/enabled"
    @JvmField var xldXTPBcf: String = "pathData"
    @JvmField var xlvH: String = "audio"
    @JvmField var xqROtp: String = "appQualitySessionId"
    @JvmField var zBsmRPjIbNKq: String = "FirebaseApp initialization unsuccessful"
}
