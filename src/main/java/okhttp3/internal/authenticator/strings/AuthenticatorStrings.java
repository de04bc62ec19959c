/*
 * Holds an abort message used when a connection check fails, and the key text "format".
 */
package okhttp3.internal.authenticator.strings;

/**
 * Public static fields that are not final, so they can be reassigned at run time.
 */
public class AuthenticatorStrings {
    public static String connectionNotOkMessage = "@@uploadOneToGdrive Connection is not ok, aborting upload";
    public static String formatKey = "format";
}
