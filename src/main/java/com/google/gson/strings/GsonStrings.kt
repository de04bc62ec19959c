package com.google.gson.strings

object GsonStrings {

    @JvmField var BMYfJ = "_in"
    /**
     * Format pattern taking three integers in this order. For example, String.format(DQG, 8, 9, 4)
     * gives "buffer length=8, index=9, size=4".
     */
    @JvmField var DQG = "buffer length=%d, index=%d, size=%d"
    @JvmField var EBjh = "CHANNEL_CLOSED"
    @JvmField var ERCZcDQBAlep = "key"
    @JvmField var FJiGrQ = "S_TEXT/WEBVTT"
    @JvmField var GJyWOxIRP = "SceneRenderer"
    @JvmField var Gnjwus = "Component not initialized: "
    @JvmField var pauseOnLabel = ", bPause_on="
    @JvmField var JxtXPMnjZiOLRk = "Data loss, local db full"
    @JvmField var KCKFkkWPBt = "sink"
    @JvmField var KrbOHNkhAtfJAv = "INT"
    @JvmField var LYgUJOdDCJGnYt = "Crash reports are available to be sent."
    /**
     * Ends in ": " so a number can be appended directly. For example, NtXSblehXXA + (-1) gives
     * "byteCount < 0: -1".
     */
    @JvmField var NtXSblehXXA = "byteCount < 0: "
    @JvmField var NwHe = "Back Stack:"
    @JvmField var Odmt = "android"
    @JvmField var QXPmQwZ = "Content-Length"
    @JvmField var RfcBwdNllNKonY = "text/vtt"
    @JvmField var SSuTFBcu = "GoogleApiHandler"
    @JvmField var SZcccaEZJYKRnAK = "Required field \"locale\" missing."
    @JvmField var SiIFRLVxFue = "Deleted old file "
    @JvmField var Siz = "Received non-success response code "
    @JvmField var TAMrB = "="
    /**
     * JVM method descriptor text: one Object parameter, String return.
     */
    @JvmField var UnHNWTJONfBbiuG = "getClassSimpleName(Ljava/lang/Object;)Ljava/lang/String;"
    @JvmField var VGnbTylEXyCE = "url"
    @JvmField var VLokt = "Invalid state to get outer edge offset: "
    @JvmField var VPm = "max-output-channel-count"
    @JvmField var VsZjkxKzOLS = "Extraction "
    @JvmField var VuEoQGe = " "
    @JvmField var XCFCJWwivLbabu = "onBackInvoked"
    @JvmField var aYoxtI = "<this>"
    @JvmField var alaKIsVhts = "Error getting Firebase Installation ID. Skipping this Session Event."
    @JvmField var awExXDcVNPz = "@updateWidgets "
    @JvmField var ayGBbwYaurVvr = "google_app_id"
    @JvmField var azMDyk = ""
    @JvmField var bLniivMAVic = "], "
    @JvmField var bjRvOudN = "font_ttc_index"
    @JvmField var dRPmj = "proto"
    @JvmField var ftfktHRheVyOzo = "Log and bundle. event"
    @JvmField var fve = "Discarding data. Failed to send event to service to bundle"
    @JvmField var iFhzHuCafdMNyou = "auto"
    @JvmField var minBufferSizeLabel = "minBufferSize = "
    @JvmField var mAaSaMRlJcYnRl = "last_upload_attempt"
    @JvmField var nMxUL = "AudioAttributesCompat: audioattributes="
    @JvmField var oLagxyMDsTmFm = "android.intent.extra.TEXT"
    @JvmField var opZBkdOPSqK = "performReceiveContent: "
    @JvmField var pAJqxdcPu = "firebase_instance_id"
    @JvmField var qZd = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var qgmlLXffDeY = "value"
    @JvmField var sQDOMaaDzy = "zh-cmn"
    @JvmField var slaHdJjMbWfD = "break"
    @JvmField var tbaJruMtEDT = ", i: "
    @JvmField var ubwwvWDztZJpp = ""
    @JvmField var vuk = "viewModel"
    @JvmField var wuXGL = "GservicesLoader"
}
