/*
 * createOkIntent packs the title and message as extras, and onCreate reads them back to build a
 * MaterialDialog with one OK button. The activity shows nothing of its own and finishes once the
 * dialog is dismissed by any means.
 */
package yuku.perekammp3.ac;

import android.content.Intent;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;

import yuku.afw.App;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.ac.base.BaseActivity;

/**
 * Shows a message with an OK button from a context that has no window (a service), then finishes
 * when the dialog goes away.
 */
public class AlertDialogActivity extends BaseActivity {
	/**
	 * @param title may be null for no title
	 */
	public static Intent createOkIntent(final String title, final String message) {
		final Intent res = new Intent(App.context, AlertDialogActivity.class);
		// The extra keys must match the ones read in onCreate.
		res.putExtra("title", title);
		res.putExtra("message", message);
		return res;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final String title = getIntent().getStringExtra("title");
		final String message = getIntent().getStringExtra("message");

		final MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
		if (title != null) {
			builder.title(title);
		}
		// A missing message shows an empty dialog body.
		builder.content(message == null ? "" : message)
			.positiveText(R.string.ok)
			.dismissListener(dialog -> finish())
			.show();
	}
}
