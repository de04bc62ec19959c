package com.dropbox.core.v2.contacts.strings

/**
 * Public, mutable static fields. Reassigning one affects every reader from then on.
 */
object ContactsStrings {
    @JvmField var slurpLenLabel: String = "slurpLenInShorts_ = "
    @JvmField var DbY: String = "triggered_event_name"
    @JvmField var DwSlEocNDCUv: String = "app_version_int"
    @JvmField var secondsKey: String = "seconds"
    @JvmField var FdzHto: String = "delegate"
    @JvmField var GDDffDy: String = "fortuna"
    @JvmField var GIwXgQswRZrEq: String = "peekByteArray"
    @JvmField var GKmbl: String = "dimensions"
    @JvmField var GWwbb: String = "DOUBLE"
    @JvmField var KoTvlCbf: String = "getParentActivityIntent: bad parentActivityName '"
    @JvmField var LDcqwYukxaDJR: String = "ad_event_id"
    @JvmField var LgAl: String = "CPY83_I00"
    /**
     * SQL selection with two ? placeholders. Bind arguments must come in the same order, file_id
     * first and then provider.
     */
    @JvmField var fileIdAndProviderWhereClause: String = "file_id=? and provider=?"
    @JvmField var NnLBYWNkqeVW: String = "LONG"
    @JvmField var OWOPNJ: String = "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"
    @JvmField var PlKji: String = "darkred"
    @JvmField var QKe: String = "Required parameter teamDriveId must be specified."
    @JvmField var SRuSqBPTxw: String = "icy-genre"
    @JvmField var XlAnhluCWOQ: String = "secure-playback"
    @JvmField var XnvfpYaxiZUIa: String = "superclass"
    /**
     * The leading ", " separates this fragment from the field written before it.
     */
    @JvmField var ZZkHSSNfC: String = ", eventMillis="
    @JvmField var ZtapFnSbsDCvID: String = ", message="
    @JvmField var gdriveRecordingsFolderDriveIdKey: String = "gdrive_recordings_folder_drive_id_secret"
    @JvmField var dWlSW: String = "java.version"
    @JvmField var dnESTbms: String = "am"
    @JvmField var fTfRIIacMiL: String = "Getting trigger URIs (FE)"
    @JvmField var iKWr: String = "video/wvc1"
    @JvmField var agcEnabledLabel: String = "AutomaticGainControl is enabled: "
    @JvmField var luiZjEgsm: String = "samsung"
    @JvmField var mYQclIDYFjYjdhm: String = "link"
    @JvmField var mbg: String = "substring"
    /**
     * Two %.2f slots take floating-point values rounded to two decimals. For example, 1.5 and 1.0
     * give "speed=1.50, pitch=1.00". Formatting with the default locale may use a comma as the
     * decimal mark.
     */
    @JvmField var nkikAngyrHSO: String = "PlaybackParameters(speed=%.2f, pitch=%.2f)"
    @JvmField var pVurJWSYZKqMRz: String = "camera motion"
    @JvmField var pbMMHdZwkXYPonF: String = ": invalid color state list tag "
    @JvmField var qgz: String = "CPH1715"
    @JvmField var rMgaiYZLrhdFTh: String = "rowid"
    @JvmField var sDToLofSGHM: String = "Invalid element type "
    /**
     * Same text as rMgaiYZLrhdFTh, but the two are separate fields.
     */
    @JvmField var sEjsSPnv: String = "rowid"
    @JvmField var sOyjOEANLJZmI: String = "Event created with reverse previous/current timestamps. appId, name"
    @JvmField var vBmbyeODRJoxXz: String = "measurement.rb.attribution.uri_scheme"
    @JvmField var currentStatusLabel: String = "currentStatus: "
    @JvmField var vZELpylH: String = "null cannot be cast to non-null type kotlin.coroutines.Continuation<kotlin.Any?>"
    @JvmField var welZvrEbRYEbY: String = "path"
    @JvmField var xOoNIIflGitsGm: String = "No constant state support for SDK < 24."
    @JvmField var xpbCw: String = "value"
    @JvmField var yGkZGmOhF: String = "SCOPE"
    @JvmField var yODdmeuvdGr: String = "<anonymous parameter 1>"
    @JvmField var yoEcPACoX: String = "clipboard"
    @JvmField var zRgiYVGKLzOPWCW: String = "Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'"
    @JvmField var zkra: String = "allow"
}
