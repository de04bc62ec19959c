/*
 * Holds unrelated string literals as public static fields of one class with no methods, so callers
 * read them by name instead of repeating the literal. The fields are not final, so an assignment
 * anywhere in the program changes the value every later reader sees, and none of them is a
 * compile-time constant copied into the code that uses it. The values include SQL, regular
 * expressions, header and cipher names, and fragments that callers join into messages.
 */
package com.google.common.io.strings;

public class CommonIoStrings {

  /**
   * Ends with an open parenthesis, so any text built from it must add its own closing parenthesis.
   */
  public static String memoizeCallPrefix = "Suppliers.memoize(";
  /**
   * Two closing braces, each followed by a newline, so appending it closes two nested blocks in
   * generated text.
   */
  public static String closingBraces = "}\n}\n";

  public static String lastExemptFromSampling = "last_exempt_from_sampling";

  /**
   * Begins with a comma and a space so it can sit between two fields: "line: 3" + columnSeparator
   * + 7 gives "line: 3, column: 7".
   */
  public static String columnSeparator = ", column: ";

  /**
   * This regex pattern matches zero or more occurrences of line break characters.
   *
   * <p>It includes carriage return (\r) and newline (\n) characters as separate characters in the
   * character class.
   */
  public static String lineBreakPattern = "[\r\n]*";

  public static String methodSuffix = "() method";

  public static String textViewInvokeError = "Failed to invoke TextView#";

  public static String sessionStitchingToken = "session_stitching_token";

  /**
   * IF NOT EXISTS makes running this again on a database that already has the table a no-op rather
   * than an error. Because all four columns are NOT NULL, an insert that leaves any of them out
   * fails.
   */
  public static String createTriggerUrisTable =
      "CREATE TABLE IF NOT EXISTS trigger_uris ( app_id TEXT NOT NULL, trigger_uri TEXT NOT NULL,"
          + " timestamp_millis INTEGER NOT NULL, source INTEGER NOT NULL);";

  public static String semicolon = ";";

  public static String restrictedProfile = "restricted_profile";

  public static String dataStoreName = "dataStore";

  public static String everStarSName = "EverStar_S";

  public static String methodKey = "method";

  /**
   * Like columnSeparator, it starts with ", " so it can follow an earlier field in a one-line
   * description.
   */
  public static String bitrateSeparator = ", bitrate=";

  public static String outerThisField = "this$0";

  public static String cabaretGenre = "Cabaret";

  public static String missingIdMessage = "Required field \"id\" missing.";

  public static String secretKey = "secret";

  public static String alternRockGenre = "AlternRock";

  public static String userIdKey = "user_id";

  /**
   * Key for System.getProperty, which returns the running virtual machine's version string, or
   * null if the property is not set.
   */
  public static String javaVmVersionProperty = "java.vm.version";

  public static String policyViolationPrefix = "Policy violation in ";

  public static String drawableType = "drawable";

  public static String atSign = "@";

  public static String unexpectedUriFormat = "Unexpected URI format: ";

  public static String errorSeparator = " error=";

  public static String appVersionIntKey = "app_version_int";

  public static String testDistributionKey = "TEST_DISTRIBUTION";

  public static String playbackErrorMessage = "Playback error";

  public static String jsonWriterClosedMessage = "JsonWriter is closed.";

  public static String seeLinkPrefix = "\nSee ";

  public static String countSeparator = "--count : ";

  public static String measurementDisabledMessage =
      "App measurement disabled via the global data collection setting";

  public static String loadPrefix = "load:";

  /**
   * The ">= 0" wording means a size of zero is accepted and only negative sizes are meant to
   * produce this message.
   */
  public static String negativeBufferSizeMessage = "bufferSize must be >= 0";

  public static String comma = ",";

  public static String paperDisabledKey = "paper_disabled";

  public static String postMethod = "POST";

  public static String electroclashGenre = "Electroclash";

  /**
   * A standard TLS cipher suite name, spelled exactly as the protocol registry gives it, so
   * lookups by name match.
   */
  public static String tlsEcdhePskCipherSuite = "TLS_ECDHE_PSK_WITH_AES_256_CBC_SHA";

  public static String emptyString = "";

  public static String familiarNameMissingMessage = "Required field \"familiar_name\" missing.";

  /** SSA subtitle override tag for bottom-right alignment. */
  public static String bottomRightAlignmentTag = "{\\an3}";

  public static String developmentPlatformKey = "developmentPlatform";

  public static String doubleNewline = "\n\n";

  public static String activityKey = "activity";

  /** Matches the tokens of a date format pattern. */
  public static String datePatternText =
      "D+|E+|F+|G+|H+|K+|M+|S+|W+|Z+|a+|d+|h+|k+|m+|s+|w+|y+|z+|''|'[^']++(''[^']*+)*+'|[^'A-Za-z]++";

  /**
   * The leading space lets it follow a name directly, for example "GZIP" + notSupportedSuffix
   * gives "GZIP not supported".
   */
  public static String notSupportedSuffix = " not supported";

  public static String spanContextKey = "spanContext";

  public static String mimeType = "MIME";

  /** URL-safe base64 alphabet. */
  public static String base64UrlAlphabet =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
}
