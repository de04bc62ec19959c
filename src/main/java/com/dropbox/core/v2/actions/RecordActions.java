/*
 * Holds one compile-time constant, so code that uses it gets a copy fixed when it is compiled.
 */
package com.dropbox.core.v2.actions;

/**
 * The app's own constant (not part of the Dropbox SDK): the broadcast that a recording started,
 * as RecordService sends it.
 */
public class RecordActions {
	public static final String RECORD_STATUS_ACTION = "yuku.mp3recorder.action.RECORDING_STARTED";
}
