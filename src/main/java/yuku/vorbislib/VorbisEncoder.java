package yuku.vorbislib;

import android.content.Context;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;

public class VorbisEncoder {
	private native int init(
		int sampleRate
	,	int channelCount
	,	float quality
	,	byte[] oggOut
	,	int oggOut_len
	,	long[] native_addr
	);
	
	
	/**
	 * @param input [i] Interleaved audio data is read here. This will be converted
	 *                  to 32-bit float internally and be feeded to Vorbis encoder.
	 */
	private native int encode_block(
		long native_addr
	,	short[] input
	,	int samplesToRead /*per channel*/
	,	int offset
	,	byte[] oggOut
	,	int oggOut_len
	);
	
	/**
	 * @return 0 = success. 1 = header truncated (this is a bug)
	 */
	private native int encode_last(
		long native_addr
	,	byte[] oggOut
	,	int oggOut_len
	);
	
	
	/**
	 * Native encoder address set by init and passed to every later call, so init must run before
	 * encode_block or encode_last.
	 */
	long native_addr;
	
	
	/**
	 * @param sampleRate [i] e.g. 44100
	 * @param channelCount [i] 1 for mono, 2 for stereo
	 * @param quality [i] e.g. 0.1
	 * @return -1=fail, 0=success
	 */
	public int init(int sampleRate, int channelCount, float quality, byte[] oggOut) {
		// One-element array serves as an out-parameter, since Java cannot pass a long by
		// reference; the native init writes the encoder address into slot 0.
		long[] native_addr_container = {0};
		int ret = init(sampleRate, channelCount, quality, oggOut, oggOut.length, native_addr_container);
		native_addr = native_addr_container[0];
		Log.d("vorbislib", "init returns object addr 0x" + Long.toHexString(native_addr));
		return ret;
	}
	
	
	public int encode_block(short[] input, int offset, int samplesToRead, byte[] oggOut) {
		return encode_block(native_addr, input, samplesToRead, offset, oggOut, oggOut.length);
	}
	
	/**
	 * @return 0 = success. 1 = header truncated (this is a bug)
	 */
	public int encode_last(byte[] oggOut) {
		return encode_last(native_addr, oggOut, oggOut.length);
	}
	
	
	
	/**
	 * Native libraries are loaded here, so construct this before calling any native method.
	 */
	public VorbisEncoder(Context context, ReLinker.Logger logger) {
		ReLinker.log(logger).loadLibrary(context, "ogg");
		ReLinker.log(logger).loadLibrary(context, "vorbis");
		ReLinker.log(logger).loadLibrary(context, "vorbis-stream");
	}
}
