/*
 * Reads the recording state of a service that may be null, giving 0 when it is.
 */
package yuku.perekammp3.util;

import yuku.perekammp3.sv.RecordService;

public abstract class RecordServiceHelper {
	public static int isRecording(final RecordService service) {
		if (service == null) return 0;
		else return service.getRecording();
	}
}
