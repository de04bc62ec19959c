/*
 * Collects unrelated string literals as public static fields with no methods; callers read them by
 * name. The fields are not final, so any assignment replaces the value for every later reader.
 * Several values are prefixes or separators that carry their own spacing and punctuation, so
 * callers concatenate them without adding extra characters.
 */
package com.google.firebase.installations.ktx.messages;

public class InstallationsKtxMessages {

  public static String jsonStringAnnotationError =
      "number type formatted as a JSON number cannot use @JsonString annotation";

  public static String utmCreativeFormatKey = "utm_creative_format";

  /**
   * Ends with ": " so a description of the child can be appended directly after it.
   */
  public static String attachChildError =
      "Called attach on a child which is not detached: ";

  /** Country code for the US. */
  public static String usCountryCode = "US";

  public static String urlKey = "url";

  public static String closedState = "closed";

  public static String dvh1Codec = "dvh1";

  public static String actionLongClickName = "ACTION_LONG_CLICK";

  public static String authSignInClientName = "AuthSignInClient";

  public static String tokenCreationEpochSuffix = " tokenCreationEpochInSecs";

  public static String compressionErrorCode = "COMPRESSION_ERROR";

  public static String logQueueName = "logQueue";

  public static String eventCleanUpAgeSuffix = " eventCleanUpAge";

  public static String l90Code = "L90";

  public static String givenNameKey = "givenName";

  public static String nameSeparator = ",name=";

  public static String contentValue = "content";

  public static String wakefulIntentMessage = "Starting wakeful intent.";

  public static String tokenIdKey = "tokenId";

  public static String flexSupportKey = "flexSupport";

  public static String missingTagMessage = "Required field missing: .tag";

  public static String vp08Codec = "vp08";

  /**
   * Not a real cipher but a signalling value placed in a TLS cipher list. The name must be spelled
   * exactly as the standard gives it.
   */
  public static String tlsRenegotiationCipherSuite = "TLS_EMPTY_RENEGOTIATION_INFO_SCSV";

  public static String appIdKey = "app_id";

  public static String registerCallbackMethod = "internal.registerCallback";

  /**
   * The one-character digit text, not a number; Integer.parseInt(zeroString) gives 0.
   */
  public static String zeroString = "0";

  public static String fireInstallationsName = "fire-installations";

  /**
   * Has a space on each side so it can join two values, for example "a" + toSeparator + "b" gives
   * "a to b".
   */
  public static String toSeparator = " to ";

  public static String noPackageForAuthorityMessage = "No package found for authority: ";

  public static String closingQuoteParen = "')";

  public static String revokeAccessError = "Unable to revoke access!";

  public static String nullIdentifierMessage = "Null identifier";

  /**
   * Has a space on each side, for example 3 + outOfSeparator + 10 gives "3 out of 10".
   */
  public static String outOfSeparator = " out of ";

  /**
   * A class name inside the JDK, given as text so it can be looked up by reflection at run time.
   */
  public static String sharedSecretsClassName = "sun.misc.SharedSecrets";

  public static String apiPrefix = "api-";

  public static String errSuffix = "_err";

  public static String connectionKey = "connection";

  public static String fromTeamOnlyKey = "from_team_only";

  /**
   * Key for System.getProperty, which returns the platform line ending, "\n" on Unix-like systems
   * and "\r\n" on Windows.
   */
  public static String lineSeparatorProperty = "line.separator";

  public static String tokenRetrievalMessage = "token retrieval";

  public static String phenotypeClientHelperName = "PhenotypeClientHelper";

  public static String measurementPackageName = "com.google.android.gms.measurement";

  public static String v24Codec = "V_24";

  public static String attrsKey = "attrs";

  public static String contentsKey = "contents";

  public static String toInvisibleSuffix = " to INVISIBLE";

  public static String putMethod = "PUT";

  public static String transientErrorCode = "TRANSIENT_ERROR";
}
