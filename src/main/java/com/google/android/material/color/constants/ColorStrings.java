/*
 * Java holder of shared strings: messages, intent and class names, SQL table names, format
 * patterns, cipher suite names and labels. It has no methods, only static fields, so there is no
 * order of calls. Two fields may hold the same text and still change separately.
 */
package com.google.android.material.color.constants;

/**
 * Holds shared string constants. The fields are static but not final, so any assignment changes
 * the value seen by every later reader.
 */
public class ColorStrings {
    public static String chipBackgroundResourceMessage = "Do not set the background resource; Chip manages its own background drawable.";
    public static String requestQueryAction = "com.twofortyfouram.locale.intent.action.REQUEST_QUERY";
    public static String suspendMode = "SUSPEND";
    public static String a7010a48DeviceName = "A7010a48";
    public static String nullRebindIntentMessage = "onRebind called with null intent";
    public static String messageName = "MESSAGE";
    /**
     * A regex for a literal dot: the backslash stops the dot matching any character, so splitting
     * "1.2.3" on it gives three parts.
     */
    public static String literalDotPattern = "\\.";
    /**
     * Has spaces on both sides, so it joins two names, as in "a MUST hold lock on b".
     */
    public static String mustHoldLockMessage = " MUST hold lock on ";
    public static String requiredScopeNullMessage = "Required value for 'requiredScope' is null";
    public static String dataCollectionStatusLabel = ", dataCollectionStatus=";
    /**
     * The escaped quotes make token_type appear inside double quotes in the message.
     */
    public static String missingTokenTypeMessage = "missing field \"token_type\"";
    public static String rawEventsMetadataTable = "raw_events_metadata";
    public static String firebaseAppNamePrefix = "FirebaseApp name ";
    public static String admobAppIdKey = "admob_app_id";
    public static String outerThisField = "this$0";
    /**
     * Begins with a comma and no space, unlike the ", " labels elsewhere.
     */
    public static String missesLabel = ",misses=";
    public static String hardwareKey = "hardware";
    public static String pairsKey = "pairs";
    /**
     * Ends with an opening double quote; the tag appended after it needs its closing quote
     * appended too.
     */
    public static String noSubtypeMatchMessage = "No subtype found that matches tag: \"";
    /**
     * HTTP method names are case-sensitive, so this value matches only in upper case.
     */
    public static String getMethod = "GET";
    public static String returnKeyword = "return";
    /**
     * One %s slot, filled with the class named in the message.
     */
    public static String multiplePolymorphicTypeMapFormat = "Class contains more than one field with @JsonPolymorphicTypeMap annotation: %s";
    public static String vKey = "v";
    public static String seEvent = "_se";
    public static String toLocaleLowerCaseName = "toLocaleLowerCase";
    public static String noStoreDirective = "no-store";
    public static String measurementPackageName = "com.google.android.gms.measurement";
    public static String firebaseCrashClassName = "com.google.firebase.crash.FirebaseCrash";
    /**
     * Takes two %s arguments: formatting "a.b" and "Foo" gives "a.b.FooParcelizer".
     */
    public static String parcelizerClassFormat = "%s.%sParcelizer";
    public static String vttMimeType = "text/vtt";
    public static String pendingOperationsFinishedMessage = "SpecialEffectsController: Finished executing pending operations";
    public static String forSeparator = " for ";
    public static String tlsDheRsaAes128CbcCipherSuite = "TLS_DHE_RSA_WITH_AES_128_CBC_SHA";
    public static String exoPlayerImplInternalTag = "ExoPlayerImplInternal";
    public static String emptyString = "";
    public static String tlsRsaCamellia256CbcCipherSuite = "TLS_RSA_WITH_CAMELLIA_256_CBC_SHA";
    public static String gbCountryCode = "GB";
    /**
     * A single space character.
     */
    public static String space = " ";
    public static String dbOpenTimeoutMessage = "Timed out while trying to open db.";
    public static String noEventUpFromPrefix = "no event up from ";
    public static String osVersionKey = "osVersion";
    /**
     * The number is rounded to two decimals, so formatting "x" and 1.5 gives "x(1.50deg)".
     */
    public static String degreesFormat = "%s(%.2fdeg)";
    public static String measurementServiceInterfaceName = "com.google.android.gms.measurement.internal.IMeasurementService";
    /**
     * Ends with a space so the mode value can follow.
     */
    public static String aesSettingsCipherModeLabel = "AESSettingsCipherMode ";
    /**
     * Same empty text as emptyString, but a separate field.
     */
    public static String emptyStringAlt = "";
    public static String consumerPackageKey = "consumer_package";
}
