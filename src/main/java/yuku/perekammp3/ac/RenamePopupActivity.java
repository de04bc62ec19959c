/*
 * Shows a rename dialog for a recording file named in the launching intent, in its own task. A
 * rename or delete is reported to RecordService before the activity closes. Whatever non-null file
 * the dialog reports at the end is handed to UploadService. Without a filename the activity closes
 * at once.
 */
package yuku.perekammp3.ac;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import yuku.afw.App;
import yuku.perekammp3.ac.base.BaseActivity;
import yuku.perekammp3.dialog.RenameDialog;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.sv.UploadService;
import yuku.perekammp3.util.AppLog;

public class RenamePopupActivity extends BaseActivity {
	public static final String TAG = RenamePopupActivity.class.getSimpleName();
	
	/**
	 * The stoppedReason extra is set only when non-null, so onCreate reads null for it when
	 * absent.
	 */
	public static Intent createIntent(final String filename, final String stoppedReason) {
		Intent res = new Intent(App.context, RenamePopupActivity.class);
		res.putExtra("filename", filename);
		if (stoppedReason != null) {
			res.putExtra("stoppedReason", stoppedReason);
		}
		// NEW_TASK lets this start from the application context, which is not an activity; the
		// other flags keep each popup separate and out of recents.
		res.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		res.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		res.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		return res;
	}
	
	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final String filename = getIntent().getStringExtra("filename");
		final String stoppedReason = getIntent().getStringExtra("stoppedReason");
		
		if (filename == null) {
			finish();
			return;
		}
		
		File file = new File(filename);
		
		RenameDialog.show(this, file.getName(), file, true, stoppedReason, new RenameDialog.OnRenameListener() {
			@Override public void onRename(final File original, final File renamed) {
				RecordService.notifyRenameLastRecording(original.getAbsolutePath(), renamed.getAbsolutePath());
				finish();
			}
			
			@Override public void onDeleted(final File original) {
				RecordService.notifyDeleteLastRecording(original.getAbsolutePath());
				finish();
			}

			@Override public void onNotRenamed(final File original, final boolean dueToErrorWhileRenaming) {
				finish();
			}

			// Unlike the other callbacks this does not finish the activity; it only triggers an
			// upload when the dialog reports a file.
			@Override public void onFinally(final File renamedFile) {
				if (renamedFile != null) {
					UploadService.triggerUpload(renamedFile);
				}
			}
		});
	}

	@Override protected void onDestroy() {
		super.onDestroy();
		
		AppLog.d(TAG, "@@onDestroy");
	}
}
