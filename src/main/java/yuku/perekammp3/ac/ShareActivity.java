/*
 * Shows a list of the apps able to handle an intent and gives the caller back an explicit copy
 * aimed at the app the user taps. createIntent packs the target intent and title. onCreate queries
 * and sorts the matching activities into resolveInfos, which both the list adapter and the click
 * handler index by position. obtainResult unpacks the reply in the caller's result callback.
 * Leaving with up sets no result, so obtainResult then returns null.
 */
package yuku.perekammp3.ac;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import yuku.afw.App;
import yuku.afw.widget.EasyAdapter;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.ac.base.BaseActivity;
import yuku.perekammp3.util.AppLog;

/**
 * In-app share chooser. It lists the activities that can handle the target intent and returns the
 * chosen one as an explicit intent in its result; the caller starts it (see {@link #obtainResult(Intent)}).
 */
public class ShareActivity extends BaseActivity {
	static final String TAG = "ShareActivity";

	/**
	 * Extra key of the explicit intent in the result data; obtainResult reads the same key.
	 */
	static final String EXTRA_CHOSEN_INTENT = "chosenIntent";

	public static class Result {
		public Intent chosenIntent;
	}

	Intent targetIntent;
	/**
	 * Filled once in onCreate and not changed afterwards, so list positions stay valid for both
	 * the adapter and the click handler.
	 */
	final List<ResolveInfo> resolveInfos = new ArrayList<>();

	/**
	 * Builds the intent with the application context from App.context, so no activity is needed to
	 * call it; the caller still has to start it for a result.
	 */
	public static Intent createIntent(final Intent targetIntent, final String title) {
		final Intent res = new Intent(App.context, ShareActivity.class);
		res.putExtra(Intent.EXTRA_INTENT, targetIntent);
		res.putExtra(Intent.EXTRA_TITLE, title);
		return res;
	}

	/**
	 * @return null if there is no chosen intent in the data.
	 */
	public static Result obtainResult(final Intent data) {
		if (data == null) return null;

		final Intent chosenIntent = data.getParcelableExtra(EXTRA_CHOSEN_INTENT);
		// Covers a result intent that lacks the extra, such as one returned without a choice.
		if (chosenIntent == null) return null;

		final Result res = new Result();
		res.chosenIntent = chosenIntent;
		return res;
	}

	@Override protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);

		targetIntent = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		// Without a target there is nothing to list, so the screen closes at once and the caller
		// gets no result.
		if (targetIntent == null) {
			AppLog.e(TAG, "No target intent given");
			finish();
			return;
		}

		final String title = getIntent().getStringExtra(Intent.EXTRA_TITLE);
		if (title != null) {
			setTitle(title);
		}

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		final PackageManager pm = getPackageManager();
		// Flags 0 applies no MATCH_DEFAULT_ONLY restriction, so activities without the DEFAULT
		// category are listed too; no match gives an empty list.
		resolveInfos.addAll(pm.queryIntentActivities(targetIntent, 0));
		// Sorting by label through the package manager makes the list alphabetical, so position 0
		// holds the first label.
		Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(pm));

		final ListView lsIntent = findViewById(R.id.lsIntent);
		lsIntent.setAdapter(new IntentAdapter());
		lsIntent.setOnItemClickListener((parent, view, position, id) -> {
			final ActivityInfo ai = resolveInfos.get(position).activityInfo;

			// Copying the target keeps its action, type, data and extras; setting the component
			// makes it explicit, so starting it skips the system chooser.
			final Intent chosen = new Intent(targetIntent);
			chosen.setComponent(new ComponentName(ai.packageName, ai.name));

			final Intent data = new Intent();
			// processChosenIntent runs last, after the component is set, so a subclass sees the
			// final explicit intent and may replace it.
			data.putExtra(EXTRA_CHOSEN_INTENT, processChosenIntent(chosen));
			setResult(RESULT_OK, data);
			finish();
		});
	}

	/**
	 * Subclasses may modify the chosen (explicit) intent before it is returned to the caller.
	 */
	protected Intent processChosenIntent(final Intent chosenIntent) {
		return chosenIntent;
	}

	@Override public boolean onOptionsItemSelected(final MenuItem item) {
		// Up finishes without setResult, so the caller gets RESULT_CANCELED with no data and
		// obtainResult returns null.
		if (item.getItemId() == android.R.id.home) {
			// nothing chosen
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class IntentAdapter extends EasyAdapter {
		@Override public View newView(final int position, final ViewGroup parent) {
			return LayoutInflater.from(ShareActivity.this).inflate(R.layout.item_share_intent, parent, false);
		}

		@Override public void bindView(final View view, final int position, final ViewGroup parent) {
			final ImageView icon = view.findViewById(R.id.icon);
			final TextView text1 = view.findViewById(android.R.id.text1);

			final ResolveInfo ri = resolveInfos.get(position);
			final PackageManager pm = getPackageManager();
			// The icon and label are loaded from the package manager on every bind and are not
			// cached.
			icon.setImageDrawable(ri.loadIcon(pm));
			text1.setText(ri.loadLabel(pm));
		}

		@Override public int getCount() {
			return resolveInfos.size();
		}
	}
}
