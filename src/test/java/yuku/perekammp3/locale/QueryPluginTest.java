/*
 * Tests the condition plug-in through PluginHost. The editor's three rows produce query bundles,
 * query() sends QUERY_CONDITION and reads the ordered result code, and fire() changes the
 * recorder's state with action bundles. requestQueries counts the REQUEST_QUERY broadcasts the app
 * sends on state changes. Those only start once a valid query has been answered, and the tests
 * depend on that order. The @After hook restores the JobIntentService enqueuers the host replaced.
 */
package yuku.perekammp3.locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.locale.ac.EditQueryActivity;
import yuku.perekammp3.locale.bundle.PluginBundleManager;
import yuku.perekammp3.storage.Prefkey;

/** The Tasker/Locale condition plug-in answers whether the recorder records, pauses or not. */
@RunWith(RobolectricTestRunner.class)
public class QueryPluginTest {
	static final String EDIT = "com.twofortyfouram.locale.intent.action.EDIT_CONDITION";
	static final String REQUEST_QUERY = "com.twofortyfouram.locale.intent.action.REQUEST_QUERY";
	/**
	 * These are result codes as the ordered broadcast returns them. UNKNOWN is the code it starts
	 * with, so an unanswered query leaves it unchanged. RETURN_VARIABLES is the capability value
	 * passed to query().
	 */
	static final int SATISFIED = 16, UNSATISFIED = 17, UNKNOWN = PluginHost.UNKNOWN, RETURN_VARIABLES = 4;

	/** Gives JobIntentService back its own enqueuers, for the tests that follow. */
	@After
	public void restoreJobs() {
		RecHost.clearWorkEnqueuers();
	}

	@Test
	public void hostEditsAndQueriesTheRecordingState() throws Exception {
		PluginHost host = new PluginHost();
		String[] statuses = {"yes", "pause", "no"};
		int[] blurbs = {R.string.locale_query_status_yes_desc, R.string.locale_query_status_pause_desc, R.string.locale_query_status_no_desc};
		Bundle[] b = new Bundle[3];
		for (int i = 0; i < 3; i++) {
			b[i] = host.edit(EDIT, null, R.id.cbStatus, "Recording|Paused|Not recording|", i, blurbs[i]);
			assertEquals(statuses[i], b[i].getString("yuku.perekammp3.locale.extra.QUERY_STATUS"));
		}

		// not recording; the first query makes RecordService ask for queries on each change
		assertEquals(SATISFIED, host.query(b[2], RETURN_VARIABLES)[0]);
		assertEquals(UNSATISFIED, host.query(b[0], RETURN_VARIABLES)[0]);
		// Queries themselves send no REQUEST_QUERY; only state changes do.
		assertEquals(0, requestQueries(host));

		host.fire(PluginBundleManager.generateFireBundle("record"));
		// Each state change adds one REQUEST_QUERY: record makes 1, pause 2 and stop 3.
		assertEquals(1, requestQueries(host));
		Object[] yes = host.query(b[0], RETURN_VARIABLES);
		assertEquals(SATISFIED, yes[0]);
		// The variables bundle is only present because this query is satisfied and was sent with
		// RETURN_VARIABLES.
		Bundle variables = ((Bundle) yes[1]).getBundle("net.dinglisch.android.tasker.extras.VARIABLES");
		assertEquals(Preferences.getString(Prefkey.lastRecordingFilename), variables.getString("%last_recording_filename"));
		host.fire(PluginBundleManager.generateFireBundle("pause"));
		assertEquals(2, requestQueries(host));
		assertEquals(SATISFIED, host.query(b[1], RETURN_VARIABLES)[0]);
		assertEquals(UNSATISFIED, host.query(b[0], RETURN_VARIABLES)[0]);

		host.fire(PluginBundleManager.generateFireBundle("stop"));
		// the encode thread reports the stop once it has closed the file
		for (long end = System.currentTimeMillis() + 3000; requestQueries(host) < 3 && System.currentTimeMillis() < end; ) Thread.sleep(10);
		assertEquals(3, requestQueries(host));
		assertEquals(SATISFIED, host.query(b[2], RETURN_VARIABLES)[0]);
	}

	@Test
	public void variablesOnlyForASatisfiedConditionAndAHostThatTakesThem() throws Exception {
		PluginHost host = new PluginHost();
		// the editor shows the saved status and gives it back
		Bundle no = host.reopen(EDIT, PluginBundleManager.generateQueryBundle("no"), R.id.cbStatus);
		assertEquals("no", no.getString("yuku.perekammp3.locale.extra.QUERY_STATUS"));

		// With capability 0 the query is satisfied, but no extras come back, so plain[1] is null.
		Object[] plain = host.query(no, 0);
		assertEquals(SATISFIED, plain[0]);
		assertNull(plain[1]);
		// With RETURN_VARIABLES but an unsatisfied condition, there are still no extras.
		Object[] unsatisfied = host.query(PluginBundleManager.generateQueryBundle("yes"), RETURN_VARIABLES);
		assertEquals(UNSATISFIED, unsatisfied[0]);
		assertNull(unsatisfied[1]);
	}

	@Test
	public void queriesThatAreNotThePluginsAreNeitherAnsweredNorCounted() throws Exception {
		PluginHost host = new PluginHost();
		Bundle[] spoilt = PluginHost.spoilt(() -> PluginBundleManager.generateQueryBundle("no"));
		for (Bundle b : new Bundle[] {spoilt[0], spoilt[1], PluginBundleManager.generateQueryBundle(""), PluginBundleManager.generateFireBundle("record")}) {
			// Each spoilt or foreign bundle, a fire bundle included, leaves the starting UNKNOWN
			// code.
			assertEquals(UNKNOWN, host.query(b, RETURN_VARIABLES)[0]);
		}
		// The localeQueries counter stays 0, so none of these counted as a query. That is why the
		// record below asks the host nothing.
		assertEquals(0, Preferences.getInt(Prefkey.localeQueries, 0));
		// so a change of state asks the host nothing
		host.fire(PluginBundleManager.generateFireBundle("record"));
		assertEquals(3, host.recordService.getRecording());
		assertEquals(0, requestQueries(host));
		host.fire(PluginBundleManager.generateFireBundle("stop"));
	}

	/** REQUEST_QUERY broadcasts naming the condition's editor so far. */
	static int requestQueries(PluginHost host) {
		// Scans every broadcast sent so far, so the count is cumulative over the test, and each
		// REQUEST_QUERY must name EditQueryActivity.
		int n = 0;
		for (Intent sent : shadowOf(host.app).getBroadcastIntents()) {
			if (REQUEST_QUERY.equals(sent.getAction())) {
				assertEquals(EditQueryActivity.class.getName(), sent.getStringExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY"));
				n++;
			}
		}
		return n;
	}
}
