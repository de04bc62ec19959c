/*
 * Groups unrelated string literals as public static fields of a class with no methods, to be read
 * by name. None of the fields is final, so reassigning one changes what all code reading it sees
 * from then on. Some fields hold the same text, such as getMethod and httpGetMethod, yet remain
 * separate variables.
 */
package com.google.firebase.crashlytics.ktx.strings;

public class CrashlyticsKtxStrings {

  public static String delegateKey = "delegate";

  public static String characterIndexSuffix = "') as character #";

  /**
   * Format string used to express the error when a bundle extra expected to be an int is of the
   * wrong type.
   */
  public static String bundleExtraTypeError =
      "bundle extra %s appears to be the wrong type.  It must be an int";

  /**
   * Ends with ": " so the offending package name can be appended directly after it.
   */
  public static String subpackageError =
      "The passed in package cannot already have a subpackage: ";

  public static String cipaacDecoderName = "CIPAACDecoder";

  public static String typeKey = "type";

  public static String needPermissionValue = "NEED_PERMISSION";

  public static String summaryInputPrefix = " [summary] input(shorts=";

  public static String unknownSsid = "<unknown ssid>";

  public static String ellipsisPath = "/...";

  /**
   * httpGetMethod holds the same text, but the two are separate fields, so reassigning one does
   * not change the other.
   */
  public static String getMethod = "GET";

  public static String undefinedValue = "undefined";

  public static String propertyGroupsKey = "property_groups";

  /**
   * A fully qualified class name, usable with Class.forName, which needs the package-qualified
   * form.
   */
  public static String comparableClassName = "java.lang.Comparable";

  public static String autoValue = "auto";

  public static String googlePackagePrefix = "com.google";

  public static String audioMpegMime = "audio/mpeg";

  public static String conditionStatusKey = "conditionStatus";

  public static String lofiGenre = "Lo-Fi";

  public static String contentKey = "content";

  public static String audioEac3JocMime = "audio/eac3-joc";

  public static String wifiConnectedPrefix = "wifiConnected: ";

  public static String orangeValue = "orange";

  public static String nameSuffix = " name";

  public static String notAttachedToWindowMessage = " is not attached to window. ";

  public static String sessionIdKey = "SESSION_ID";

  public static String cnGooglePackagePrefix = "cn.google";

  public static String code1713 = "1713";

  public static String moveToCreatedPrefix = "moveto CREATED: ";

  public static String blankString = "";

  public static String skCode = "SK";

  public static String uploadFailedRetryMessage = "Network upload failed. Will retry later. code, error";

  /**
   * The carriage-return and line-feed pair, the line terminator used by HTTP headers.
   */
  public static String crLf = "\r\n";

  public static String successKey = "success";

  public static String fragmentManagerName = "FragmentManager";

  public static String viewUtilsName = "ViewUtils";

  public static String httpGetMethod = "GET";

  /**
   * In the source, "\\n" is an escaped backslash followed by n, so the stored text has those two
   * characters and no real line break.
   */
  public static String limitNotFoundMessage = "\\n not found: limit=";

  public static String alreadyExecutedMessage = "Already Executed";

  public static String dynamiteModuleName = "DynamiteModule";

  /**
   * Lowercase, which works because HTTP header names are compared without regard to case.
   */
  public static String acceptLanguageHeader = "accept-language";

  public static String mediaItemKey = "media_item";

  public static String missingCommentIdMessage = "Required parameter commentId must be specified.";

  public static String appStoreKey = "app_store";

  public static String causeKey = "cause";

  /** Matches a JSON number. */
  public static String numberPattern = "-?(?:0|[1-9][0-9]*)(?:\\.[0-9]+)?(?:[eE][-+]?[0-9]+)?";
}
