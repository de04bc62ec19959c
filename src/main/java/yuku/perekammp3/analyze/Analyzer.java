package yuku.perekammp3.analyze;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import yuku.perekammp3.util.AppLog;

/**
 * Checks a media file to see if it can be resumed.
 */
public abstract class Analyzer {
	static final String TAG = Analyzer.class.getSimpleName();
	
	/**
	 * Reads the first 4 bytes as a big-endian frame header and checks them one field at a time,
	 * returning at the first check that fails. Returns null if the file cannot be opened or is
	 * shorter than 4 bytes, because readInt then throws EOFException.
	 */
	public static AnalyzeResult analyzeFile(File file) {
		final int header;
		try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
			header = raf.readInt();
		} catch (IOException e) {
			AppLog.e(TAG, "@@analyzeFile", e);
			return null;
		}
		
		final AnalyzeResult res = new AnalyzeResult();
		
		//# check 12 bits of OxFFF. This is sync_word.
		res.valid = (header & 0xFFF00000) ==  0xFFF00000;
		if (!res.valid) {
			res.unsupportedReason = "Continue is not supported for non-mp3 files. (Header is not 0xfff)";
			return res;
		}
		
		//# check version bit following sync_word. Either MPEG Version 1 (ISO/IEC 11172-3) or 2 (ISO/IEC 13818-3)
		res.mpegVersion = (header & 0x80000) == 0? 2: 1;

		//# check layer. Should be Layer 1, 2, or 3
		res.layer = (header & 0x60000) >> 17;
		// Turns the 2-bit layer field into a layer number: 01 is Layer 3, 10 is Layer 2, 11 is
		// Layer 1, and 00 stays 0. For example, header 0xFFFB9000 gives (0x20000 >> 17) = 1, which
		// is Layer 3.
		res.layer = res.layer == 0? 0: res.layer == 1? 3: res.layer == 2? 2: 1;
		if (res.layer < 3) {  //# is the layer less than 3? not mp3 file.
			res.valid = false;
			res.unsupportedReason = "Unsupported layer: " + res.layer;
			return res;
		}

		//# check bitrate (kbps), looked up from the 4-bit bitrate index.
		final int bitratekey = (header & 0xF000) >> 12;
		if (res.mpegVersion == 1) {
			// Indexes 0 and 15 map to negative markers so that the check below rejects them.
			res.bitrate = new int[]{-1, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320, -2}[bitratekey];
		} else {  //# mpeg 2
			res.bitrate = new int[]{-1, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160, -2}[bitratekey];
		}
		if (res.bitrate < 0) {  //# bad or reserved bitrate
			res.valid = false;
			res.unsupportedReason = "Bit rate unknown: " + res.bitrate;
			return res;
		}
		
		//# check samplerate. For MPEG 1 should be 32000, 44100, or 48000.
		final int samplerateKey = (header & 0xC00) >> 10;
		if (res.mpegVersion == 1) {
			res.samplerate = new int[]{44100, 48000, 32000, -1}[samplerateKey];
		} else {  //# mpeg 2
			res.samplerate = new int[]{22050, 24000, 16000, -1}[samplerateKey];
		}
		// Key 3 maps to -1.
		if (res.samplerate == -1) {  //# bad
			res.valid = false;
			res.unsupportedReason = "Sample rate unsupported";
			return res;
		}
		
		//# check channel mode.
		final AnalyzeResult.Mode[] modes = {
			null,
			AnalyzeResult.Mode.JOINT_STEREO,
			null, // dual channel, but we don't include this
			AnalyzeResult.Mode.MONO, 
		};
		// Indexes 0 and 2 map to null, so those modes fail the check below.
		res.mode = modes[(header & 0xC0) >> 6];
		if (res.mode != AnalyzeResult.Mode.MONO && res.mode != AnalyzeResult.Mode.JOINT_STEREO) {
			res.valid = false;
			res.unsupportedReason = "Only mono and joint-stereo are supported";
			return res;
		}
		
		return res;
	}
}
