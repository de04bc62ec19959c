package com.google.android.material.color.constants;

/**
 * Holds shared string constants. The fields are static but not final, so any assignment changes
 * the value seen by every later reader.
 */
public class ColorStrings {
    public static String AmlsvBLtXkakRNO = "Do not set the background resource; Chip manages its own background drawable.";
    public static String requestQueryAction = "com.twofortyfouram.locale.intent.action.REQUEST_QUERY";
    public static String BpAu = "SUSPEND";
    public static String CeB = "A7010a48";
    public static String DjCGaip = "onRebind called with null intent";
    public static String FyducZowNER = "MESSAGE";
    /**
     * A regex for a literal dot: the backslash stops the dot matching any character, so splitting
     * "1.2.3" on it gives three parts.
     */
    public static String IRueoTvKtSufbX = "\\.";
    public static String IrXAtwePl = " MUST hold lock on ";
    public static String Iyd = "Required value for 'requiredScope' is null";
    public static String LlcGpoIQmdGVHnz = ", dataCollectionStatus=";
    public static String MXThiDc = "missing field \"token_type\"";
    public static String NLwY = "raw_events_metadata";
    public static String NWsCAflHDn = "FirebaseApp name ";
    public static String OghWTiJKK = "admob_app_id";
    public static String PZLLktahqQ = "this$0";
    public static String PjSWFhySuQaU = ",misses=";
    public static String QXFfHLNMMt = "hardware";
    public static String QXNLiQSR = "pairs";
    public static String TfOVeiu = "No subtype found that matches tag: \"";
    public static String UUGQxaIkR = "GET";
    public static String UwIBaMoTrVgGc = "return";
    public static String VLfsocUJ = "Class contains more than one field with @JsonPolymorphicTypeMap annotation: %s";
    public static String WCnpzXOk = "v";
    public static String XBUsCIABiN = "_se";
    public static String YMCbR = "toLocaleLowerCase";
    public static String ZKV = "no-store";
    public static String ZuOA = "com.google.android.gms.measurement";
    public static String bEpL = "com.google.firebase.crash.FirebaseCrash";
    /**
     * Takes two %s arguments: formatting "a.b" and "Foo" gives "a.b.FooParcelizer".
     */
    public static String gskpZYwBIOF = "%s.%sParcelizer";
    public static String jMIfCwDaE = "text/vtt";
    public static String jqduNrQWnNTkIA = "SpecialEffectsController: Finished executing pending operations";
    public static String kqoqJ = " for ";
    public static String lpFznTtaL = "TLS_DHE_RSA_WITH_AES_128_CBC_SHA";
    public static String meeJWQsCbeCx = "ExoPlayerImplInternal";
    public static String oJiNEFkZMow = "";
    public static String psHp = "TLS_RSA_WITH_CAMELLIA_256_CBC_SHA";
    public static String qGdpyyzv = "GB";
    public static String qifzKMrDttE = " ";
    public static String rhXqZxaZaXqBDW = "Timed out while trying to open db.";
    public static String tZzk = "no event up from ";
    public static String vMweDUUItbnonIG = "osVersion";
    /**
     * The number is rounded to two decimals, so formatting "x" and 1.5 gives "x(1.50deg)".
     */
    public static String waonwWFhVb = "%s(%.2fdeg)";
    public static String yPINsANnLNDlf = "com.google.android.gms.measurement.internal.IMeasurementService";
    public static String ySrHYGeYlDhoF = "AESSettingsCipherMode ";
    public static String yoAHtWo = "";
    public static String zqkEZpezgihcPLh = "consumer_package";
}
