/*
 * Drives both home-screen widget providers through a record, pause, resume and stop cycle on a
 * RecordService started by RecHost. The field initializers create one widget of each kind for
 * every test instance. tap() clicks a button, idles, and runs the job a start goes through.
 * state() folds what both widgets show into one string, so each step is checked by a single
 * comparison.
 */
package yuku.perekammp3.br;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import yuku.mp3recorder.full.R;
import yuku.perekammp3.RecHost;
import yuku.perekammp3.U;
import yuku.perekammp3.sv.RecordService;

/** The two home-screen widgets show the state, and their buttons start, pause and stop. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * Field initializers run in order for each test, so every test gets a started service and two
	 * fresh widget ids.
	 */
	RecordService service = RecHost.start();
	ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
	int single = widgets.createWidget(SingleButtonWidget.class, R.layout.widget_single_button);
	int startStop = widgets.createWidget(StartStopWidget.class, R.layout.widget_start_stop);

	View button(int widget, int id) {
		return widgets.getViewFor(widget).findViewById(id);
	}

	/** What the two widgets show: the single button's action, and the start/stop widget's buttons. */
	String state() {
		// For example, when idle this gives "Record record": the single button's description, the
		// visible record button, no pause button and a disabled stop. While recording it gives
		// "Stop Pause stop".
		View record = button(startStop, R.id.bRecord), pause = button(startStop, R.id.bPause), stop = button(startStop, R.id.bStop);
		return button(single, R.id.bRecord).getContentDescription()
			+ (record.getVisibility() == View.VISIBLE ? " record" : "")
			+ (pause.getVisibility() == View.VISIBLE ? " " + pause.getContentDescription() : "")
			+ (stop.isEnabled() ? " stop" : "");
	}

	void tap(int widget, int id) throws Exception {
		button(widget, id).performClick();
		// Idling delivers the click's broadcast before the start job is run.
		RecHost.idle();
		RecHost.runJob(78129); // a start goes through StartRecordService
	}

	@Test
	public void widgetsShowTheStateAndTheirButtonsStartPauseAndStop() throws Exception {
		assertEquals("Record record", state());
		tap(single, R.id.bRecord);
		// getRecording is 3 while recording, 2 while paused and 1 when stopped, as the plug-in
		// tests note.
		assertEquals(3, service.getRecording());
		assertEquals("Stop Pause stop", state());
		// Recording for 300 ms before each change gives the files more than the 0.2 s checked at
		// the end.
		RecHost.record(300);
		tap(startStop, R.id.bPause);
		assertEquals(2, service.getRecording());
		assertEquals("Stop Resume stop", state());
		tap(startStop, R.id.bPause);
		assertEquals(3, service.getRecording());
		assertEquals("Stop Pause stop", state());
		RecHost.record(300);
		tap(startStop, R.id.bStop);
		// The stop completes after the click, so RecHost.stopped() is called before the state is
		// read.
		RecHost.stopped();
		assertEquals(1, service.getRecording());
		assertEquals("Record record", state());

		tap(startStop, R.id.bRecord);
		assertEquals("Stop Pause stop", state());
		RecHost.record(300);
		tap(single, R.id.bRecord);
		RecHost.stopped();
		assertEquals("Record record", state());
		// Two files result: one stopped from the start/stop widget and one from the single button,
		// each with more than 0.2 s of FLAC.
		assertEquals(2, U.getRecordingDir().list().length);
		for (java.io.File f : U.getRecordingDir().listFiles()) assertTrue(RecHost.flacSeconds(f) > 0.2);
	}

	@Test
	public void aWidgetPlacedWhileRecordingShowsTheRecording() throws Exception {
		tap(single, R.id.bRecord);
		// A widget created mid-recording must render from the current state: record hidden and
		// stop enabled.
		int late = widgets.createWidget(StartStopWidget.class, R.layout.widget_start_stop);
		assertEquals(View.GONE, button(late, R.id.bRecord).getVisibility());
		assertTrue(button(late, R.id.bStop).isEnabled());
		service.stopRecord();
		RecHost.stopped();
		assertFalse(button(late, R.id.bStop).isEnabled());
	}
}
