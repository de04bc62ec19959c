/*
 * Builds the text and the log attachment for a device-info report. generateBody joins fixed string
 * resources with four sections in a fixed order: build and version, application flags, preferences
 * with sensitive keys hidden, and native library files. generateAppLogAttachment writes the
 * in-memory log entries, plus up to five recent files from the external cache "logs" directory,
 * into one zip file. The methods share no state, and each call reads the package manager,
 * preferences and file system anew.
 */
package yuku.perekammp3.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.callbacks.CallbackStrings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

import yuku.afw.storage.Preferences;
import yuku.androidcrypto.DigestType;
import yuku.androidcrypto.Digester;
import yuku.capjempol.HitungCapJempol;
import yuku.mp3recorder.full.R;

public abstract class DeviceInfoEmail {
	public static final String TAG = DeviceInfoEmail.class.getSimpleName();
	
  /**
   * Appends the application info flags, followed by the names of the known flags that are set.
   */
  private static void dumpApplicationInfo(final Context context, final StringBuilder sb) {
    PackageManager pm = context.getPackageManager();
    
    try {
      // If the package lookup fails, the catch below only logs, so this section may be missing
      // from the report.
      ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);

      sb.append("Application info flags: 0x").append(Integer.toHexString(ai.flags));
      
      // This array runs in parallel with flags_masks, so index j pairs a name with its mask, and a
      // new flag must go at the same position in both. For example, flags 0x8002 print as "0x8002
      // FLAG_DEBUGGABLE FLAG_ALLOW_BACKUP".
      final String[] flags_names = new String[] {
        "FLAG_DEBUGGABLE",
        "FLAG_EXTERNAL_STORAGE",
        "FLAG_INSTALLED",
        "FLAG_IS_DATA_ONLY",
        "FLAG_STOPPED",
        "FLAG_SYSTEM",
        "FLAG_UPDATED_SYSTEM_APP",
        "FLAG_VM_SAFE_MODE",
        "FLAG_ALLOW_BACKUP",
      };
      
      final int[] flags_masks = new int[] {
        ApplicationInfo.FLAG_DEBUGGABLE,
        ApplicationInfo.FLAG_EXTERNAL_STORAGE,
        ApplicationInfo.FLAG_INSTALLED,
        ApplicationInfo.FLAG_IS_DATA_ONLY,
        ApplicationInfo.FLAG_STOPPED,
        ApplicationInfo.FLAG_SYSTEM,
        ApplicationInfo.FLAG_UPDATED_SYSTEM_APP,
        ApplicationInfo.FLAG_VM_SAFE_MODE,
        ApplicationInfo.FLAG_ALLOW_BACKUP,
      };
      
      for (int j = 0; j < flags_names.length; j++) {
        if ((ai.flags & flags_masks[j]) != 0) sb.append(' ').append(flags_names[j]);
      }
      
      // The newline is added only on success; on failure the next separator follows the partial
      // text directly.
      sb.append('\n');
    } catch (PackageManager.NameNotFoundException e) {
    	AppLog.e(TAG, "NameNotFoundException exception", e);
    }
  }
  
  private static void dumpNativeLib(final Context context, final StringBuilder sb) {
    final ApplicationInfo ai = context.getApplicationInfo();
    final File libdir = new File(ai.nativeLibraryDir);
    
    sb.append("lib dir = ").append(libdir.getAbsolutePath()).append('\n');
    
    final File[] listed = libdir.listFiles();
    // listFiles gives null when the path is not a readable directory, which is reported instead of
    // a count.
    if (listed == null) {
      sb.append("contents: null").append('\n');
    } else {
      sb.append("contents: ").append(listed.length).append('\n');
      
      for (final File file: listed) {
        final byte[] digest = Digester.digestFile(DigestType.MD5, file);
        // Each line shows the name, the size in bytes and the first 8 hex digits of the file's
        // MD5, or "null" when no digest came back.
        sb.append("- ").append(file.getName()).append(' ').append(file.length()).append(' ').append(digest == null? "null": Digester.toHex(digest).substring(0, 8)).append('\n');
      }
    }
  }
  
  public static String dumpSettingsExceptSensitive() {
    StringBuilder sb = new StringBuilder() ;

    Map<String, ?> settings = Preferences.getAll();
    
    List<String> keys = new ArrayList<String>(settings.keySet());
    // Sorting the keys keeps the output order the same from one report to the next.
    Collections.sort(keys);
    
    for (String key : keys) {
      // Keys that contain "uniqueId" are left out entirely.
      if (key.contains("uniqueId")) continue;
      
      Object object = settings.get(key) ;
      sb.append(key).append(" = ") ;
      if (object == null) {
        sb.append("(null)");
      } else {
        String string = object.toString();
        // Values longer than 2000 characters are cut before masking. A 2500-character "_secret"
        // value therefore becomes 2012 stars, because the " (truncated)" suffix is masked too.
        if (string.length() > 2000) string = string.substring(0, 2000) + " (truncated)";
        
        // The regex "." does not match line terminators, so any newlines in a secret value stay
        // visible.
        if (key.endsWith("_secret")) string = string.replaceAll(".", "*");
        // The value's runtime type is shown, for example "(Integer) 5"; a null value prints
        // "(null)" without a type.
        sb.append('(').append(object.getClass().getSimpleName()).append(") ").append(string);
      }
      sb.append('\n') ;
    }
    
    return sb.toString();
  }
  
  public static File generateAppLogAttachment(final Context context) {
    final List<AppLog.Entry> entries = AppLog.getEntries();
    final File externalCacheDir =  context.getExternalCacheDir();
    final File attachment = new File(externalCacheDir, "applog.zip");
    
    // Any IOException raised while writing goes to the catch at the end, which returns null.
    try (final ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(attachment))) {
      zos.putNextEntry(new ZipEntry("applog.txt"));
      
      final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
      // One Date is reused for every entry through setTime, to avoid allocating a new one per
      // line.
      final Date date = new Date();
      // Indexed by priority using the android.util.Log numbering: 2 to 7 print as V, D, I, W, E
      // and A, while 0, 1 and 8 print as digits. Any value outside 0 to 8 prints '?'.
      final char priorityCharMap[] = {'0', '1', 'V', 'D', 'I', 'W', 'E', 'A', '8'};
      
      // The writer is never closed, because closing it would also close zos.
      final PrintWriter out = new PrintWriter(new PrintStream(zos, false, "utf-8"));
      for (int i = 0, len = entries.size(); i < len; i++) {
        AppLog.Entry e = entries.get(i);
        date.setTime(e.timestamp);
        out.print(sdf.format(date));
        out.print(' ');
        out.print(e.priority >= 0 && e.priority < priorityCharMap.length ? priorityCharMap[e.priority] : '?');
        out.print(' ');
        out.print(e.tag);
        out.print(':');
        out.print(' ');
        out.println(e.msg);
        
        if (e.ex != null) {
          out.print("ex ");
          e.ex.printStackTrace(out);
        }
      }
      // The flush pushes the buffered text into the applog.txt entry before the next putNextEntry;
      // without it, text would land in a later entry.
      out.flush();

      // also add the files from the "logs" directory in the external cache dir
      final File externalCacheDir2 = context.getExternalCacheDir();
      if (externalCacheDir2 != null) {
        final File logsDir = new File(externalCacheDir2, "logs");
        if (logsDir.exists()) {
          final File[] listFiles = logsDir.listFiles();
          if (listFiles != null && listFiles.length > 0) {
            // sort from latest to oldest
            Arrays.sort(listFiles, (lhs, rhs) -> Long.signum(rhs.lastModified() - lhs.lastModified()));
            
            // pick the latest five files
            for (int i = 0, len = Math.min(listFiles.length, 5); i < len; i++) {
              final File file = listFiles[i];
              if (file.length() > 2_000_000) continue;
              
              // A log file named applog.txt would repeat an entry name; ZipOutputStream rejects
              // that with a ZipException, which goes to the catch below.
              zos.putNextEntry(new ZipEntry(file.getName()));
              FileUtils.copyFile(file, zos);
            }
          }
        }
      }
      
      zos.closeEntry();
      zos.close();
      return attachment;
    } catch (IOException e) {
      AppLog.e(TAG, "Error in creating applog.zip", e);
      // Callers must handle null. A partly written applog.zip may still be left on disk.
      return null;
    }
  }
  
  /**
   * The six main strings and the dump header come first, then the sections, separated by dashed
   * lines and framed by "=" lines.
   */
  public static String generateBody(final Context context) {
    StringBuilder sb = new StringBuilder();
    
    sb.append(context.getString(R.string.deviceinfo_email_body_main_1));
    sb.append(context.getString(R.string.deviceinfo_email_body_main_2));
    sb.append(context.getString(R.string.deviceinfo_email_body_main_3));
    sb.append(context.getString(R.string.deviceinfo_email_body_main_4));
    sb.append(context.getString(R.string.deviceinfo_email_body_main_5));
    sb.append(context.getString(R.string.deviceinfo_email_body_main_6));
    
    sb.append("=======================\n");
    sb.append(context.getString(R.string.deviceinfo_email_body_dump_1));
    
    sb.append("-----------------------\n");
    sb.append(getBuildAndVersion(context));
    sb.append("-----------------------\n");
    dumpApplicationInfo(context, sb);
    sb.append("-----------------------\n");
    sb.append(dumpSettingsExceptSensitive());
    sb.append("-----------------------\n");
    dumpNativeLib(context, sb);
    
    sb.append("=======================\n");
    
    return sb.toString();
  }

  public static String getBuildAndVersion(final Context context) {
    final PackageInfo pinfo;
    try {
      // Unlike dumpApplicationInfo, a failed lookup here is rethrown unchecked and propagates out
      // of generateBody.
      pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e) { throw new RuntimeException(e); }

    // The Z pattern letter adds the numeric zone offset, such as +0000.
    final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);

    return "app.packageName=" + pinfo.packageName + "\n" +
      "app.versionCode=" + pinfo.versionCode + "\n" +
      "app.versionName=" + pinfo.versionName + "\n" +
      "app.commitHash=" + context.getString(R.string.last_commit_hash) + "\n" +
      "app.dist=" + context.getString(R.string.build_dist) + "\n" +
      "app.firstInstallTime=" + sdf.format(new Date(pinfo.firstInstallTime)) + "\n" +
      "app.lastUpdateTime=" + sdf.format(pinfo.lastUpdateTime) + "\n" +
      getCapJempol(context) +
      "app.debug=false\n" +
      CallbackStrings.buildBoardLabel + Build.BOARD + "\n" +
      "build.brand=" + Build.BRAND + "\n" +
      "build.cpu_abi=" + Build.CPU_ABI + "\n" +
      "build.cpu_abi2=" + Build.CPU_ABI2 + "\n" +
      "build.device=" + Build.DEVICE + "\n" +
      "build.display=" + Build.DISPLAY + "\n" +
      "build.fingerprint=" + Build.FINGERPRINT + "\n" +
      "build.host=" + Build.HOST + "\n" +
      "build.id=" + Build.ID + "\n" +
      "build.model=" + Build.MODEL + "\n" +
      "build.product=" + Build.PRODUCT + "\n" +
      getSupportedAbiLists() +
      "build.tags=" + Build.TAGS + "\n" +
      "build.type=" + Build.TYPE + "\n" +
      "version.sdk_int=" + Build.VERSION.SDK_INT + "\n" +
      "version.release=" + Build.VERSION.RELEASE + "\n" +
      CallbackStrings.versionIncrementalLabel + Build.VERSION.INCREMENTAL + "\n";
  }

  private static String getCapJempol(final Context context) {
    return "app.capjempol=" + HitungCapJempol.hitung(context) + "\n";
  }

  private static String getSupportedAbiLists() {
    // Arrays.toString prints each list in bracketed form, such as "[a, b]".
    return "build.supported_abis=" + Arrays.toString(Build.SUPPORTED_ABIS) + "\n" +
      "build.supported_32_bit_abis=" + Arrays.toString(Build.SUPPORTED_32_BIT_ABIS) + "\n" +
      "build.supported_64_bit_abis=" + Arrays.toString(Build.SUPPORTED_64_BIT_ABIS) + "\n";
  }
}
