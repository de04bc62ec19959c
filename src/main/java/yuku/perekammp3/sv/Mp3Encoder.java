/*
 * Encodes PCM blocks to MP3 through LameLib. init configures a library instance from the owner's
 * settings and keeps it only if initParams returns 0; encodeBlock encodes each block into a
 * 100000-byte buffer and writes the produced bytes to out, and encodeLast flushes remaining frames
 * and closes the library. cancel closes it instead when recording is abandoned.
 */
package yuku.perekammp3.sv;

import java.io.IOException;

import yuku.lamelib.LameLib;
import yuku.perekammp3.U;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.Block;

class Mp3Encoder extends Encoder {
	final Recorder owner;
	public final String tag = Mp3Encoder.class.getSimpleName();

	private LameLib lameLib;
	private final byte[] buffer = new byte[100000];
	private final int bufferSize = buffer.length;

	private long totalBytes = 0L;

	Mp3Encoder(Recorder owner) {
		super(owner);
		this.owner = owner;
	}

	@Override public boolean init() {
		AppLog.d(tag, "### encoder_init ###");
		LameLib lib = new LameLib();
		lib.setNumChannels(owner.settings.numChannels());
		lib.setInSamplerate(owner.settings.samplerate);
		// 0 means no output rate was chosen, so none is passed to the library.
		if (owner.settings.outSamplerate != 0) {
			lib.setOutSamplerate(owner.settings.outSamplerate);
		}
		lib.setBitrate(owner.settings.bitrate);

		int init_params_ret = lib.initParams();
		AppLog.d("lame", "init_params ret=" + init_params_ret);
		if (init_params_ret != 0) {
			// The library's nonzero return value travels inside the error code.
			owner.errorCode = U.errorCode(2, init_params_ret);
			return false;
		}
		lameLib = lib;
		return true;
	}

	@Override public void cancel() {
		AppLog.d(tag, "### encoder_cancel ###");
		lameLib.close();
		lameLib = null;
	}

	@Override public void writeHeader() {
		// nop
	}

	@Override public void encodeBlock(Block block) throws IOException {
		int actualWritten;
		if (owner.settings.numChannels() == 1) {
			// Mono passes the same array as both left and right input.
			actualWritten = lameLib.encodeBuffer(block.data, block.data, block.len, buffer, bufferSize);
		} else {
			// Interleaved stereo takes a per-channel sample count, e.g. 2048 shorts become 1024
			// frames.
			actualWritten = lameLib.encodeBufferInterleaved(block.data, block.len >> 1, buffer, bufferSize);
		}
		totalBytes += actualWritten;
		this.out.write(buffer, 0, actualWritten);
	}

	@Override public void encodeLast() throws IOException {
		// flush
		int actualWritten = lameLib.encodeFlush(buffer, bufferSize);
		totalBytes += actualWritten;
		this.out.write(buffer, 0, actualWritten);

		// clean up
		lameLib.close();
	}

	@Override public long getTotalBytes() {
		return this.totalBytes;
	}
}
