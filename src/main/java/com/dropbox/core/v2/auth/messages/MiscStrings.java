/*
 * Holds a flat set of public static String fields with no methods, which other code reads as log
 * text, map or preference keys, labels and fragments to concatenate. Nothing here orders calls or
 * shares state beyond the fields themselves. The fields are not final, so they are not
 * compile-time constants. Each read fetches the current value at run time, and any class that can
 * see a field may reassign it, changing it for every later reader.
 */
package com.dropbox.core.v2.auth.messages;

public class MiscStrings {

    public static String loadUserPropertyError = "Failed to load user property from local database";

    public static String networkTypeHsupa = "HSUPA";

    public static String googleApiAvailabilityName = "GoogleApiAvailability";

    /**
     * Starts with a comma and space and ends with '=', so it joins a previous field to a value:
     * "Foo{id=1" + dataSeparator + "7" yields "Foo{id=1, data=7".
     */
    public static String dataSeparator = ", data=";

    public static String sharedLinkCreatePolicyKey = "shared_link_create_policy";

    /**
     * Begins with a space so it can follow a path directly: "a.txt" plus this value gives "a.txt
     * not exists or cannot read".
     */
    public static String fileNotReadableSuffix = " not exists or cannot read";

    public static String sslSocketName = "sslSocket";

    public static String migrationsName = "migrations";

    public static String nullString = "null";

    public static String spaceString = " ";

    public static String deletedOldDexDirMessage = "Deleted old secondary dex dir ";

    /**
     * Has the same comma-space and '=' shape as dataSeparator, so it can add a further field to a
     * built string.
     */
    public static String logEnvironmentLabel = ", logEnvironment=";

    public static String dispatchConfigWarning = "Do not call dispatchConfigurationChanged() on host. Host implements OnConfigurationChangedProvider and automatically dispatches configuration changes to fragments.";

    public static String wrappedObjectNullMessage = "Wrapped Object can not be null.";

    public static String redactedFieldsConfigKey = "measurement.redaction.config_redacted_fields";

    public static String setScreenMessage = "Setting current screen to name, class";

    public static String p85Value = "P85";

    public static String internalKeysLabel = ", internalKeys=";

    public static String lifecycleName = "lifecycle";

    public static String initCrashlyticsMessage = "Initializing Firebase Crashlytics ";

    public static String internalPlatformName = "internal.platform";

    public static String descriptorFactoryClassName = "androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory";

    public static String intentSenderRequestExtra = "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST";

    public static String closeLabel = "Close";

    /**
     * The value's first character is an escaped double quote, which ends quoted text written
     * before it. The trailing space leaves room for the index, as in "... \" ; gave up at index
     * 4".
     */
    public static String gaveUpAtIndexMessage = "\" ; gave up at index ";

    public static String messageNameKey = "message_name";

    public static String crashlyticsInitTimeoutMessage = "Crashlytics timed out during initialization.";

    public static String devCertHashKey = "dev_cert_hash";

    public static String vendorDisplaySizeProperty = "vendor.display-size";

    public static String ageKey = "age";

    public static String lastRecordingFilenameKey = "lastRecordingFilename";

    /**
     * Contains one %d, so String.format needs one integral argument:
     * String.format(deleteJobFailedFormat, 7) gives "Couldn't delete job 7 which failed to delete
     * earlier". A non-integral argument throws IllegalFormatConversionException.
     */
    public static String deleteJobFailedFormat = "Couldn't delete job %d which failed to delete earlier";

    public static String closeBrace = "}";

    public static String thisPlaceholder = "<this>";

    public static String clientMetricsName = "clientMetrics";

    public static String ownPackageNotFoundMessage = "NameNotFoundException when querying own package. Should not happen";

    public static String eventName = "event";

    public static String doubleSpace = "  ";

    public static String contextIdKey = "context_id";

    public static String eventInterceptorErrorMessage = "Event interceptor threw exception";

    public static String emptyString = "";

    public static String flacMd5ErrorMessage = "Error! FLACEncoder cannot functionwithout a valid MD5 implementation.";

    public static String thisSetPlaceholder = "(this Set)";

    public static String newAgeName = "New Age";

    /**
     * Ends with a space, so a count appended directly reads "Queue size: 3".
     */
    public static String queueSizeLabel = "Queue size: ";

    public static String listenerName = "$listener";

    public static String uploadingState = "uploading";

    public static String dynamiteVersionKey = "dynamite_version";

    public static String aeEventPrefix = "_ae";

    public static String measurementServiceErrorMessage = "Unable to use remote or local measurement implementation. Please register the AppMeasurementService service in the app manifest";

    public static String reflectedFieldKName = "zzk";

    public static String uploadEntryMessage = "Upload entry ";

    public static String operationName = "operation";

    public static String restrictedProfileTextKey = "common_google_play_services_restricted_profile_text";

    public static String watsonName = "watson";

    public static String checkFileTrueMessage = "checkFile true ";

    /**
     * Holds an embedded newline, so text built with it spans two lines, and the second line starts
     * with "See " and whatever is appended.
     */
    public static String typeAdapterHintMessage = ". Forgot to register a type adapter?\nSee ";

    public static String anyMimeType = "*/*";

    public static String ssaDecoderName = "SsaDecoder";
}
