/*
 * Draws the two home-screen widgets from the recording state. getRecording reads the state from
 * the service directly when called from it, and otherwise from a service that is already bound.
 * buildViews turns that number into a RemoteViews for one widget kind, and pendingIntent wires
 * each button to the receiver. onUpdate redraws only the widgets of the class that received the
 * update, while updateWidgets redraws both kinds from a single state read.
 */
package yuku.perekammp3.br;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import yuku.mp3recorder.full.R;
import yuku.perekammp3.sv.RecordService;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.RecordServiceHelper;

/**
 * Home-screen widgets showing the recording state. Their buttons send actions to
 * {@link RecordingOperationReceiver} (widget source, no activity opened):
 * the single button toggles recording; the start/stop widget has record (or pause/resume while
 * recording) and stop.
 */
public class CommonRecordingWidget extends AppWidgetProvider {
	public static final String TAG = CommonRecordingWidget.class.getSimpleName();

	@Override
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, final int[] appWidgetIds) {
		// getClass() is the subclass the system delivered the update to, and buildViews uses it to
		// pick the layout.
		appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context, getClass(), getRecording(context)));
	}

	/**
	 * Redraws every placed widget of both kinds from the current recording state.
	 */
	public static void updateWidgets(final Context context) {
		final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		if (appWidgetManager == null) return; // no widget support on this device

		// Read once, so both widget kinds show the same state even if the state changes during the
		// loop.
		final int recording = getRecording(context);
		AppLog.d(TAG, "@@updateWidgets recording=" + recording);

		for (final Class<?> kind : new Class<?>[] {StartStopWidget.class, SingleButtonWidget.class}) {
			final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, kind));
			// A kind with no placed widgets is skipped, so no views are built for it.
			if (appWidgetIds != null && appWidgetIds.length > 0) {
				appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context, kind, recording));
			}
		}
	}

	/**
	 * @return as {@link RecordService#getRecording()}: 3 recording, 2 paused, anything else not
	 * recording (0 when the service is not running).
	 */
	static int getRecording(final Context context) {
		if (context instanceof RecordService) {
			return ((RecordService) context).getRecording();
		}
		// peekService never starts the service; it only finds one that is already bound.
		final IBinder service = new CommonRecordingWidget().peekService(context, RecordService.intent());
		return RecordServiceHelper.isRecording(RecordService.getService(service));
	}

	static RemoteViews buildViews(final Context context, final Class<?> kind, final int recording) {
		// Example: 2 (paused) and 3 (recording) count as active; any other value, such as 0, does
		// not.
		final boolean active = recording == 2 || recording == 3;

		if (kind == SingleButtonWidget.class) {
			final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_single_button);
			// The single button shows stop while active and record otherwise, but it always sends
			// the same toggle action whatever the icon.
			views.setImageViewResource(R.id.bRecord, active ? R.drawable.ic_stat_action_stop : R.drawable.ic_stat_round_record);
			views.setContentDescription(R.id.bRecord, context.getString(active ? R.string.locale_action_stop : R.string.locale_action_record));
			views.setOnClickPendingIntent(R.id.bRecord, pendingIntent(context, "yuku.mp3recorder.action.TOGGLE_RECORD"));
			return views;
		}

		final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_start_stop);
		// Exactly one of record and pause is visible. Example: 0 shows record and a disabled stop;
		// 3 shows pause and an enabled stop.
		views.setViewVisibility(R.id.bRecord, active ? View.GONE : View.VISIBLE);
		views.setViewVisibility(R.id.bPause, active ? View.VISIBLE : View.GONE);
		views.setOnClickPendingIntent(R.id.bRecord, pendingIntent(context, "yuku.mp3recorder.action.RECORD"));
		// Only state 2 swaps in the resume icon, description and action; every other state keeps
		// pause, which is hidden when not active.
		if (recording == 2) { // paused: the button resumes
			views.setImageViewResource(R.id.bPause, R.drawable.ic_stat_action_resume);
			views.setContentDescription(R.id.bPause, context.getString(R.string.desc_resume));
			views.setOnClickPendingIntent(R.id.bPause, pendingIntent(context, "yuku.mp3recorder.action.RESUME"));
		} else {
			views.setImageViewResource(R.id.bPause, R.drawable.ic_stat_action_pause);
			views.setContentDescription(R.id.bPause, context.getString(R.string.desc_pause));
			views.setOnClickPendingIntent(R.id.bPause, pendingIntent(context, "yuku.mp3recorder.action.PAUSE"));
		}
		// RemoteViews calls setEnabled on the view by reflection, so stop can be tapped only while
		// recording or paused.
		views.setBoolean(R.id.bStop, "setEnabled", active);
		views.setOnClickPendingIntent(R.id.bStop, pendingIntent(context, "yuku.mp3recorder.action.STOP"));
		return views;
	}

	private static PendingIntent pendingIntent(final Context context, final String action) {
		return RecordingOperationReceiver.getPendingIntent(context, action, RecordingOperationReceiver.Source.widget, false);
	}
}
