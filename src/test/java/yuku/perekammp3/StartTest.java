/*
 * Starts the app the way a launcher does and checks that the main recording screen appears with
 * content. It first confirms that the Application class ran onCreate, then resolves the single
 * MAIN/LAUNCHER activity by querying the package manager and loads that class by name. Binding
 * RecordService through RecHost must happen before the activity is built, so the activity can
 * connect to the real service. The main looper then idles so posted work can finish, and the
 * visible view tree is printed before the labels are checked.
 */
package yuku.perekammp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.storage.Prefkey;

/**
 * The start: the manifest's Application runs onCreate, and the activity of the MAIN/LAUNCHER filter
 * opens and shows the main recording screen. Prints each visible view's id and text (README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launcherOpensTheMainScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The application must be the app's own App class, or the preference check that follows
		// would not prove that App.onCreate ran.
		assertTrue(app instanceof App);
		// App.onCreate chose the default file type once
		assertTrue(Preferences.getBoolean(Prefkey.defaultFiletypeSet, false));

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, PackageManager.MATCH_ALL);
		// Exactly one launcher entry is allowed, so that get(0) picks the one activity a launcher
		// would open.
		assertEquals(1, launchers.size());
		Class<?> launcher = Class.forName(launchers.get(0).activityInfo.name);

		// Robolectric joins a bound service through its shadow: the real RecordService answers the bind
		RecHost.bindRecordService();

		@SuppressWarnings("unchecked")
		android.app.Activity activity = Robolectric.buildActivity((Class<android.app.Activity>) launcher, main).setup().get();
		// Idling for 300 ms lets runnables posted to the main looper run (for example work started
		// by the service connection) before the views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		View root = activity.findViewById(android.R.id.content);
		print(root);

		// The file-type button shows "mp3", the default that App.onCreate chose.
		assertEquals("mp3", ((TextView) activity.findViewById(R.id.bFiletype)).getText().toString());
		assertTrue(((TextView) activity.findViewById(R.id.lDiskSpace)).getText().length() > 0);
		assertTrue(((TextView) activity.findViewById(R.id.bQuality)).getText().length() > 0);
	}

	/**
	 * Walks the view tree depth first and prints one line per view as resource entry name, class
	 * name and text. Returning early on a view that is not visible also skips all of its children.
	 * Views without an id, and the content root itself, are not printed, but their children still
	 * are. A TextView contributes its text and any other view its content description; a null
	 * value prints as an empty string.
	 */
	static void print(View v) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v.getId() != View.NO_ID && v.getId() != android.R.id.content) {
			String name = v.getResources().getResourceEntryName(v.getId());
			CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
			System.out.println(name + " (" + v.getClass().getSimpleName() + "): " + (text == null ? "" : text));
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i));
		}
	}
}
