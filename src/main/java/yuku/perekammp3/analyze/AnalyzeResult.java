/*
 * Holds the outcome of checking an MPEG audio frame header: whether it is supported, the reason
 * when it is not, and the decoded version, layer, bitrate (kbps), sample rate and channel mode.
 */
package yuku.perekammp3.analyze;

public class AnalyzeResult {
	public enum Mode {
		MONO, JOINT_STEREO
	}
	
	public boolean valid;
	public String unsupportedReason;
	public int mpegVersion;
	public int layer;
	public int bitrate;
	public int samplerate;
	public Mode mode;

	@Override
	public String toString() {
		return "AnalyzeResult{" +
			"valid=" + valid +
			", unsupportedReason='" + unsupportedReason + '\'' +
			", mpegVersion=" + mpegVersion +
			", layer=" + layer +
			", bitrate=" + bitrate +
			", samplerate=" + samplerate +
			", mode=" + mode +
			'}';
	}
}
