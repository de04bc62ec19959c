package okhttp3.internal.authenticator.yfq;

/**
 * Public static fields that are not final, so they can be reassigned at run time.
 */
public class klDWTaIzMTFfQd {
    public static String fAyRxKryzLY = "@@uploadOneToGdrive Connection is not ok, aborting upload";
    public static String sDow = "format";
}
