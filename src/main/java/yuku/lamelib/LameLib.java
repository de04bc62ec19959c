package yuku.lamelib;

import android.content.Context;
import android.util.Log;

import com.getkeepsafe.relinker.ReLinker;

public class LameLib {
	private static final String TAG = "LameLib";

	private final long encoderHandle;

	public LameLib(Context context, ReLinker.Logger relinkerLog) {
		// The native library must load before any native method below is called, including
		// lame_init.
		ReLinker.log(relinkerLog).loadLibrary(context, "lamelib");
		encoderHandle = lame_init();
		// A zero handle means init failed; throwing ensures every instance holds a nonzero handle.
		if (encoderHandle == 0) { // error
			throw new RuntimeException("gf == 0");
		}
		Log.i(TAG, "Init successful: 0x" + Long.toHexString(encoderHandle));
	}

	/**
	 * The handle is not cleared, so this object must not be used after close.
	 */
	public int close() {
		return lame_close(encoderHandle);
	}

	/**
	 * @param buffer_l Raw PCM sample input buffer for left channel.<br>
	 * @param buffer_r Raw PCM sample input buffer for right channel.<br>
	 * @param samples Number of samples per channel available in the input buffer.<br>
	 * @param mp3buf buffer to hold the output mp3 data.<br>
	 * @param bufferSize size of {@code mp3buf}.<br>
	 */
	public int encode_buffer(final short[] buffer_l, final short[] buffer_r, final int samples, final byte[] mp3buf, final int bufferSize) {
		return lame_encode_buffer(encoderHandle, buffer_l, buffer_r, samples, mp3buf, bufferSize);
	}

	/**
	 * @param buffer Raw PCM sample input buffer interleaved for two channels.<br>
	 * @param samplesPerChannel Number of samples per channel available in the input buffer.<br>
	 * @param mp3buf buffer to hold the output mp3 data.<br>
	 * @param bufferSize size of {@code mp3buf}.<br>
	 */
	public int encode_buffer_interleaved(final short[] buffer, final int samplesPerChannel, final byte[] mp3buf, final int bufferSize) {
		return lame_encode_buffer_interleaved(encoderHandle, buffer, samplesPerChannel, mp3buf, bufferSize);
	}

	/**
	 * @param mp3buf Buffer to hold the output mp3 data.<br>
	 * @param bufferSize size of {@code mp3buf}.<br>
	 */
	public int encode_flush(final byte[] mp3buf, final int bufferSize) {
		return lame_encode_flush(encoderHandle, mp3buf, bufferSize);
	}

	/**
	 * Setter values apply through this call, which must run after the setters and before any
	 * encode.
	 */
	public int init_params() {
		return lame_init_params(encoderHandle);
	}

	/**
	 * @param brate CBR bitrate in kbps<br>
	 */
	public int set_brate(final int brate) {
		return lame_set_brate(encoderHandle, brate);
	}

	/**
	 * @param in_samplerate input sample rate in Hz<br>
	 */
	public int set_in_samplerate(final int in_samplerate) {
		return lame_set_in_samplerate(encoderHandle, in_samplerate);
	}

	/**
	 * @param num_channels 1 or 2<br>
	 */
	public int set_num_channels(final int num_channels) {
		return lame_set_num_channels(encoderHandle, num_channels);
	}

	/**
	 * @param out_samplerate output sample rate in Hz<br>
	 */
	public int set_out_samplerate(final int out_samplerate) {
		return lame_set_out_samplerate(encoderHandle, out_samplerate);
	}

	public native static int lame_close(long gf);
	public native static int lame_encode_buffer(long gf, short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf, int mp3buf_size);
	public native static int lame_encode_buffer_interleaved(long gf, short[] pcm, int num_samples, byte[] mp3buf, int mp3buf_size);
	public native static int lame_encode_flush(long gf, byte[] mp3buf, int size);
	public native static int lame_init_params(long gf);
	public native static int lame_set_brate(long gf, int brate);
	public native static int lame_set_in_samplerate(long gf, int in_samplerate);
	/**
	 * @param gf handle
	 * @param num_channels 1 or 2
	 */
	public native static int lame_set_num_channels(long gf, int num_channels);
	public native static int lame_set_out_samplerate(long gf, int out_samplerate);
	/**
	 * Returns the handle passed as gf to every other native method; zero means failure.
	 */
	public native static long lame_init();
}
