/*
 * Keeps a flat set of string constants for labels, keys and names, which other code reads as
 * static fields. The class has no methods, no state changes and no required call order.
 */
package androidx.core.app.diagnostics;

public class DiagnosticStrings {

    /**
     * Like several labels here, it starts with punctuation and ends with a separator. It can
     * therefore be appended directly after a previous value when building a descriptive string.
     */
    public static String sizeLabel = ", Size:";
    public static String recordingInterruptedMessage = "@@onRecordingInterruptedShowMessage reason=";
    public static String targetLabel = "mTarget=";
    public static String ownerLabel = ": owner=";
    public static String dexNumberKey = "dex.number";
    public static String firebaseInstallationsName = "firebaseInstallations";
    public static String localBroadcastManagerName = "LocalBroadcastManager";
    public static String xiaomiManufacturer = "Xiaomi";
    public static String initMarkerCreatedMessage = "Initialization marker file was created.";
    public static String signedStatus = "SIGNED";
    public static String closeBracket = "]";
    public static String nameKey = "name";
    public static String everyKeyword = "every";
    public static String serviceDisconnectedTag = "MeasurementServiceConnection.onServiceDisconnected";
    public static String fiamOrigin = "fiam";
    public static String ofSeparator = " of ";
    public static String getSpansLabel = "getSpans(...)";
    public static String pauseRecordingAction = "yuku.mp3recorder.action.PAUSE";
    public static String quoteChar = "'";
    public static String opaqueTokenValue = "IayrSTFL9eJ69YeSUO2";
    public static String cancelOperationMessage = "Cancelling running operation ";
    public static String signingInClientsKey = "signingInGoogleApiClients";
    public static String skipTokenErrorMessage = "Can't skip token: ";
    public static String versionNumber = "17.2.0";
    public static String beginObjectToken = "BEGIN_OBJECT";
    public static String safeCastName = "safeCast";
    /**
     * A system property name. Passed to System.getProperty, it returns null when the property is
     * unset, so readers need a default for that case.
     */
    public static String schedulerDefaultNameProperty = "kotlinx.coroutines.scheduler.default.name";
    public static String admobAppIdKey = "admob_app_id";
    public static String webmAudioMimeType = "audio/webm";
    public static String hiQRecorderPrefix = "Hi-Q Recorder ";
    /**
     * Starts with a newline and two spaces of indent, so appending it puts the text that follows
     * on its own indented line.
     */
    public static String peerCertificateChainHeader = "\n  Peer certificate chain:";
    public static String rtTag = "<rt>";
    public static String disabledStatus = "DISABLED";
    public static String phenotypeClientHelperName = "PhenotypeClientHelper";

}
