/*
 * Plain mutable holder of recorder display values: enable and pause flags, duration in seconds,
 * file name, sizes, byterate, peak, and a dialog message paired with a nonce. It has no logic
 * beyond toString, which prints every field in declaration order and takes the bPause_on label
 * from a GsonStrings constant.
 */
package yuku.perekammp3.model;

import com.google.gson.strings.GsonStrings;

public class RecordDisplay {
	public boolean bRecord_ev;
	public boolean bPause_ev;
	public boolean bStop_enabled;
	public boolean bPause_on;
	public long durationInSeconds;
	public String recordingFilename;
	public boolean filenameClickable;
	public long diskSpaceRemaining;
	public long currentRecordingSize;
	public long actualByterate;
	public int peak;
	
	public int dialogNonce;
	public String dialogMessage;

	@Override
	public String toString() {
		return "RecordDisplay{" +
			"bRecord_ev=" + bRecord_ev +
			", bPause_ev=" + bPause_ev +
			", bStop_enabled=" + bStop_enabled +
			GsonStrings.pauseOnLabel + bPause_on +
			", durationInSeconds=" + durationInSeconds +
			", recordingFilename='" + recordingFilename + '\'' +
			", filenameClickable=" + filenameClickable +
			", diskSpaceRemaining=" + diskSpaceRemaining +
			", currentRecordingSize=" + currentRecordingSize +
			", actualByterate=" + actualByterate +
			", peak=" + peak +
			", dialogNonce=" + dialogNonce +
			", dialogMessage='" + dialogMessage + '\'' +
			'}';
	}
}
