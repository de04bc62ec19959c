/*
 * Holds fixed text as public static String fields of ServiceStrings: keys, message fragments,
 * header and protocol tokens. No field is final, so a reassignment anywhere is seen by every later
 * reader.
 */
package com.google.android.gms.signin.internal.settings;

public class ServiceStrings {
    public static String appBackgroundedKey = "app_backgrounded";
    /**
     * Starts with a space, so it reads correctly when appended to preceding text;
     * animationsMixMessage does the same.
     */
    public static String recordServiceNotRunningMessage = " when RecordService is not running";
    public static String leadingZeroesMessage = "Leading zeroes not allowed";
    /**
     * Ends with an opening quote, so the component name and a closing quote go after it.
     */
    public static String nullRecordComponentMessage = "null is not allowed as value for record component '";
    public static String gaErrorKey = "ga_error";
    public static String contextKey = "context";
    public static String spinnerWidgetName = "Spinner";
    /**
     * Holds fifteen punctuation characters; when used as a set to test against, as with indexOf(c)
     * >= 0, their order has no effect.
     */
    public static String uriUnreservedChars = "-_.!~*'():$&,;=";
    public static String transientErrorCode = "TRANSIENT_ERROR";
    public static String contentTypeHeaderPrefix = "Content-Type: ";
    public static String userDataKey = "user-data";
    public static String thuDayAbbreviation = "Thu";
    public static String topLeftKey = "topLeft";
    public static String readOnlyCollectionMessage = "Operation is not supported for read-only collection";
    /**
     * EGL reports supported extensions in one space-separated string, so this name is matched
     * there as a whole token.
     */
    public static String eglProtectedContentExtension = "EGL_EXT_protected_content";
    public static String colonSeparator = ": ";
    public static String transportFactoryProviderKey = "transportFactoryProvider";
    public static String l36hCode = "L36h";
    public static String filterTypeKey = "filter_type";
    public static String urlKey = "url";
    public static String qPrefix = "q ";
    public static String serializationErrorMessage = "Data loss. Failed to bundle and serialize. appId";
    public static String unsupportedOriginMessage = "Ignoring region with unsupported origin: ";
    public static String googlePackagePrefix = "com.google";
    public static String rootNamespaceIdKey = "root_namespace_id";
    public static String animationsMixMessage = " as Animations cannot run alongside Animators.";
    public static String closedState = "closed";
}
