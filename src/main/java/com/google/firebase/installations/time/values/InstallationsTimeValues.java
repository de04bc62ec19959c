/*
 * Stores unrelated string literals as public static fields of a class that has no methods. Because
 * the fields are not final, any code can reassign one, and that new value is what every later
 * reader sees. Many values are fragments meant for concatenation. Prefixes such as
 * playbackStateOpen open a brace or parenthesis that the caller must close, and suffixes begin
 * with a space or underscore.
 */
package com.google.firebase.installations.time.values;

public class InstallationsTimeValues {
  public static String comparisonTypeKey = "comparison_type";
  public static String queryUserPropertiesError = "(2)Error querying user properties";
  /**
   * Opens a brace that the code building the rest of the text must close.
   */
  public static String playbackStateOpen = "PlaybackState {";

  /**
   * Ends right after "appId" with no separator, so whatever is appended follows with no space.
   */
  public static String resetSessionCountsError = "Error resetting session-scoped event counts. appId";

  public static String tracestateEntriesPrefix = "Tracestate{entries=";

  /**
   * Opens a parenthesis, so the caller must append the scheme and then the closing ")".
   */
  public static String unsupportedUriSchemePrefix = "Unsupported URI scheme (";

  public static String backoffPolicyKey = "backoffPolicy";

  public static String providerPackageSeparator = ", mProviderPackage: ";

  /**
   * Two literals joined into one string. The first ends with ". " so the second sentence starts
   * after a space.
   */
  public static String scrollWithoutLayoutManagerMessage =
      "Cannot scroll without a LayoutManager set. "
          + "Call setLayoutManager with a non-null argument.";

  public static String openState = "open";

  public static String bottomSheetBehaviorName = "BottomSheetBehavior";

  public static String nullAppSettingsMessage =
      "Received null app settings, cannot send reports at crash time.";

  public static String buildIdNotRequiredMessage = "Configured not to require a build ID.";

  public static String accessTokenKey = "access_token";

  public static String snoSuffix = "_sno";

  public static String httpRequestorName = "httpRequestor";

  public static String hasStartedSuffix = " has started.";

  public static String actionCollapseName = "ACTION_COLLAPSE";

  public static String closedKey = "closed";

  /**
   * {fileId} is a placeholder that must be replaced with an actual file id before the path is used
   * in a request.
   */
  public static String filesCommentsPathTemplate = "files/{fileId}/comments";

  public static String valueKey = "value";

  public static String imageKey = "image";

  public static String fSuffix = "_f";

  public static String destinationKey = "destination";

  public static String conditionalUserPropertyNullMessage = "Conditional user property must not be null";

  public static String missingRequiredPropertiesMessage = "Missing required properties:";

  public static String otherValue = "other";

  public static String dot = ".";

  public static String http2Protocol = "HTTP_2";

  public static String googleCertificatesName = "GoogleCertificates";
  public static String ssaDecoderName = "SsaDecoder";

  public static String wifiKey = "wifi";

  public static String remoteVersionSeparator = " and remote version is ";

  public static String placeholderSurfaceError = "Failed to initialize placeholder surface";

  /**
   * Takes two %s arguments in order, for example String.format(forceRelinkFormat, "a", "b") gives
   * "Forcing a re-link of a (b)...".
   */
  public static String forceRelinkFormat = "Forcing a re-link of %s (%s)...";

  public static String protoFallbackWarning =
      "platform method missing - proto runtime falling back to safer methods: ";

  public static String requirementsEnforcedKey = "requirementsEnforced";

  public static String failureKey = "failure";

  public static String contentSuffix = " content";

  public static String nullPayloadMessage = "Null payload";

  public static String emptyValue = "";

  public static String payloadEncodingKey = "payload_encoding";

  public static String toStringMethod = "toString";

  /**
   * Each "\\" stores one backslash, so the text holds a single backslash between the spaces.
   */
  public static String treeArtText = ".   \\ |  | /";

  public static String activityValue = "activity";

  public static String mustNotBeNullSuffix = " must not be null";

  /**
   * A SQL selection with one "?" placeholder, so the app id is passed as a bound argument rather
   * than written into the SQL text.
   */
  public static String appIdWhereClause = "app_id = ?";

  public static String measurementPrefsName = "com.google.android.gms.measurement.prefs";
  public static String blankValue = "";

  public static String incompleteDocumentMessage = "Incomplete document";

  public static String rtmpDataSourceClassName = "androidx.media3.datasource.rtmp.RtmpDataSource";

  public static String fragmentedMp4ExtractorName = "FragmentedMp4Extractor";

  public static String psCode = "PS";

  public static String v21Codec = "V_21";

  /**
   * Two literals joined into one string. The second begins with a space so that " provided id"
   * follows the period, and a caller can then append the id.
   */
  public static String invalidAppIdMessage =
      "Invalid google_app_id. Firebase Analytics disabled. See https://goo.gl/NAOOOI."
          + " provided id";

  public static String protoKey = "proto";

  public static String itemViewNullMessage = "itemView may not be null";

  public static String callKey = "call";
}
