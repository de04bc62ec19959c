/*
 * Checks that the alternate icon preference, toggled on the Interface settings screen, changes the
 * recording notification RecordService posts. The normal notification uses the round icon and two
 * actions. The discreet one uses the diamond icon, the alternate app name as title, and no
 * actions. showNotification(false) posts it again after each change, so the last foreground
 * notification reflects the setting.
 */
package yuku.perekammp3.sv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import yuku.mp3recorder.full.R;
import yuku.perekammp3.ac.SettingsKit;
import yuku.perekammp3.ac.SettingsV11Activity;

/** The discreet icon chosen in the interface settings is what the recording notification shows. */
@RunWith(RobolectricTestRunner.class)
public class RecordServiceNotificationIconTest {
	@Test
	public void recordingNotificationFollowsTheDiscreetIconSetting() {
		SettingsV11Activity s = SettingsKit.openSettings();
		RecordService service = SettingsKit.service;
		service.showNotification(false);
		Notification normal = shadowOf(service).getLastForegroundNotification();
		assertEquals(R.drawable.ic_stat_round_record, normal.getSmallIcon().getResId());
		assertEquals(2, normal.actions.length);

		// Clicking the pref_alternateIcon_key preference in InterfaceFragment turns the discreet
		// icon on.
		SettingsKit.click(SettingsKit.open(s, SettingsV11Activity.InterfaceFragment.class), R.string.pref_alternateIcon_key);
		service.showNotification(false);
		Notification discreet = shadowOf(service).getLastForegroundNotification();
		assertEquals(R.drawable.ic_stat_diamond_record, discreet.getSmallIcon().getResId());
		assertEquals(s.getString(R.string.app_name_alt), discreet.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(null, discreet.actions);
	}
}
