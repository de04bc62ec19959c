/*
 * Encodes 16-bit PCM into AAC-LC with the platform MediaCodec, prefixing each raw AAC frame with a
 * 7-byte ADTS header. init must run first to configure and start the codec from the owner's
 * samplerate, channel count and bitrate. encodeBlock feeds a block into codec input buffers while
 * draining ready output, and encodeLast sends end-of-stream and drains until the codec flags it.
 * Both collect frames in the shared arr, write them to out at once and add them to totalBytes.
 */
package yuku.perekammp3.sv;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;

import yuku.perekammp3.U;
import yuku.perekammp3.util.AppLog;
import yuku.perekammp3.util.Block;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class AacEncoder extends Encoder {
	final Recorder owner;
	public final String tag = AacEncoder.class.getSimpleName();

	private final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
	private MediaCodec codec;
	private ByteBuffer[] inputBuffers;
	private ByteBuffer[] outputBuffers;
	/**
	 * Scratch for all ADTS frames produced in one encodeBlock or encodeLast call; that output,
	 * headers included, must fit in 100000 bytes.
	 */
	private final byte[] arr = new byte[100000];

	private long totalBytes = 0L;

	AacEncoder(Recorder owner) {
		super(owner);
		this.owner = owner;
	}

	@Override public boolean init() {
		try {
			codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
			MediaFormat mf = MediaFormat.createAudioFormat("audio/mp4a-latm", owner.settings.samplerate, owner.settings.numChannels());
			mf.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
			// Settings hold kbps while the codec wants bits per second, so 128 becomes 128000.
			mf.setInteger(MediaFormat.KEY_BIT_RATE, owner.settings.bitrate * 1000);
			AppLog.d(tag, "MediaFormat: " + mf);
			codec.configure(mf, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
			codec.start();

			// Buffer arrays are fetched once here; dequeue calls return indexes into them.
			inputBuffers = codec.getInputBuffers();
			outputBuffers = codec.getOutputBuffers();
			AppLog.d(tag, "@@encoder_init input buffers count: " + inputBuffers.length + ", output buffers count: " + outputBuffers.length);
			return true;
		} catch (IllegalStateException e) {
			AppLog.e(tag, "@@encoder_init", e);
			owner.errorCode = U.errorCode(5, 0);
			return false;
		} catch (Exception e) {
			AppLog.e(tag, "@@encoder_init", e);
			owner.errorCode = U.errorCode(6, 0);
			return false;
		}
	}

	@Override public void cancel() {
		// codec stays null when createEncoderByType threw, so release only what was created.
		if (codec != null) codec.release();
	}

	@Override public void writeHeader() {
		// nop
	}

	@Override public void encodeBlock(Block block) throws IOException {
		int written = 0; // each raw data block gets its own 7-byte adts header

		int consumed = 0;
		// block.len counts shorts, not bytes; each pass submits at most one input buffer and
		// handles one output event.
		while (consumed < block.len) {
			// Get the input buffers.
			int inputBufferIndex = codec.dequeueInputBuffer(200000L);
			// Waits up to 200000 microseconds; on timeout consumed is not advanced, so the same
			// samples are retried on the next pass after draining output.
			if (inputBufferIndex == -1) {
				AppLog.w(tag, "@@encoder_encode_block Input buffer not yet available. Audio data will be discarded!!!");
			} else {
				ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
				inputBuffer.clear();
				// Byte capacity halved gives whole shorts, e.g. a 4096-byte buffer takes 2048
				// samples.
				int shortsWeCanConsume = inputBuffer.limit() >> 1;

				int shortsRemaining = block.len - consumed; // short count
				// Take the smaller, e.g. 2048 free against 3000 left submits 2048 and leaves 952
				// for the next pass.
				int shortsToSubmit = Math.min(shortsWeCanConsume, shortsRemaining);
				AppLog.d(tag, "@@encoder_encode_block [input] buffer.limit=" + inputBuffer.limit() + " maxShorts=" + shortsWeCanConsume + " block.len=" + block.len + " blockOffset=" + consumed + " shortsToSubmit=" + shortsToSubmit);

				// submit the bytes
				inputBuffer.asShortBuffer().put(block.data, consumed, shortsToSubmit);

				// queue it
				codec.queueInputBuffer(inputBufferIndex, 0, shortsToSubmit << 1, 0, 0);
				consumed += shortsToSubmit;
			}

			// Extract the results.
			int outputBufferIndex = codec.dequeueOutputBuffer(bufferInfo, 20000L);
			// Waits only 20 ms for output so input is not held up long; unread output is picked up
			// on later passes or in encodeLast.
			if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
				AppLog.d(tag, "@@encoder_encode_block Output not ready.");
			} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				MediaFormat mf = codec.getOutputFormat();
				AppLog.d(tag, "@@encoder_encode_block INFO_OUTPUT_FORMAT_CHANGED. New output format: " + mf);
				if (mf.containsKey("")) {
					ByteBuffer csd0buf = mf.getByteBuffer("");
					csd0buf.mark();
					byte[] arr = new byte[csd0buf.remaining()];
					csd0buf.get(arr);
					for (byte b: arr) {
						AppLog.d(tag, "- content of csd-0: " + String.format("", b));
					}
					csd0buf.reset();
				}
			} else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				AppLog.d(tag, "@@encoder_encode_block INFO_OUTPUT_BUFFERS_CHANGED old output buffer count: " + outputBuffers.length);
				// Indexes now refer to a new set of buffers, so the cached array must be replaced
				// before any output is read.
				outputBuffers = codec.getOutputBuffers();
				AppLog.d(tag, "@@encoder_encode_block INFO_OUTPUT_BUFFERS_CHANGED new output buffer count: " + outputBuffers.length);
			} else { // handle outputBufferIndex >= 0
				ByteBuffer outputBuffer = outputBuffers[outputBufferIndex];
				AppLog.d(tag, "@@encoder_encode_block [output] encodedOffset=" + written + " size=" + bufferInfo.size);

				// READ the bytes
				if (bufferInfo.size != 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) { // has bytes of a raw data block
					// Codec-config buffers are skipped because the ADTS header already carries
					// profile, rate and channels; the frame is copied 7 bytes past written to
					// leave room for its header.
					outputBuffer.position(bufferInfo.offset);
					outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
					outputBuffer.get(arr, written + 7, bufferInfo.size);
					// Example: a first frame of 371 bytes fills arr 7..377 with its header at
					// 0..6, written becomes 378, and the next header starts there.
					writeAdtsHeader(arr, written, 7 + bufferInfo.size);
					written += 7 + bufferInfo.size;
				}

				// return to encoder
				codec.releaseOutputBuffer(outputBufferIndex, false);
			}
		}

		AppLog.d(tag, "@@encoder_encode_block [summary] input shorts=" + block.len + " bytes=" + (block.len << 1) + " output bytes=" + written);
		// Counts headers plus AAC payload, so getTotalBytes matches bytes actually written.
		totalBytes += written;
		this.out.write(arr, 0, written);
	}

	/**
	 * Packs a 7-byte ADTS header with a 13-bit frame length, so frameLength must stay below 8192.
	 * Example at 44100 Hz stereo, frameLength 378: index 4 and config 2 give byte2 0x50, byte3
	 * 0x80, byte4 378 >> 3 = 0x2F, byte5 (378 & 7) << 5 | 0x1F = 0x5F, byte6 0xFC.
	 */
	private void writeAdtsHeader(byte[] target, int offset, int frameLength) {
		// frameLength already includes the 7 header bytes

		int samplerateIndex = adtsSampleRateIndex(owner.settings.samplerate);
		int channelConfig = channelConfigIndex(owner.settings.numChannels());

		// syncword = 0xFFF = 111111111111
		// ID = 1 (means MPEG-2)
		// layer = 00
		// protection absent = 1 (no crc)
		byte byte0 = (byte) 0xFF;
		byte byte1 = (byte) 0xF9; // 1111 1 00 1

		// profile = 01 = AAC low complexity
		// samplerate = index
		// private = 0
		// channel config, highest bit
		byte byte2 = (byte) (0x40 | (samplerateIndex << 2) | ((channelConfig >> 2)));

		// channel config, lower 2 bits
		// original = 0
		// home = 0
		// copyrighted = 0
		// copyrighted-start = 0
		// length, highest 2 bits
		byte byte3 = (byte) (((channelConfig & 0x3) << 6) | 0x0 | (frameLength >> 11));

		// length, middle 8 bits
		byte byte4 = (byte) ((frameLength & 0x7FF) >> 3); // 11111111000

		// length, lowest 3 bits on the left
		// buffer-fullness = 11111111111 we set this to be all ones
		byte byte5 = (byte) (((frameLength & 0x7) << 5) | 0x1F);

		// rest of buffer-fullness 111111, then 00
		byte byte6 = (byte) ((0x3F << 2));

		target[offset + 0] = byte0;
		target[offset + 1] = byte1;
		target[offset + 2] = byte2;
		target[offset + 3] = byte3;
		target[offset + 4] = byte4;
		target[offset + 5] = byte5;
		target[offset + 6] = byte6;
	}

	/**
	 * Maps a rate to its MPEG-4 sampling frequency index; any other rate throws out of
	 * writeAdtsHeader and the encode call.
	 */
	private int adtsSampleRateIndex(int samplerate) {
		switch (samplerate) {
		case 96000: return 0;
		case 88200: return 1;
		case 64000: return 2;
		case 48000: return 3;
		case 44100: return 4;
		case 32000: return 5;
		case 24000: return 6;
		case 22050: return 7;
		case 16000: return 8;
		case 12000: return 9;
		case 11025: return 10;
		case 8000: return 11;
		case 7350: return 12;
		}
		throw new RuntimeException("@@adts_sampleratecode invalid sample rate: " + samplerate);
	}

	/**
	 * Stereo maps to config 2; every other count, including more than two channels, is written as
	 * mono config 1.
	 */
	private int channelConfigIndex(int numChannels) {
		if (numChannels == 2) return 2;
		return 1;
	}

	/**
	 * Must be the final encode call: queues an empty input buffer flagged end-of-stream, then
	 * drains remaining output until a buffer carries that flag.
	 */
	@Override public void encodeLast() throws IOException {
		int written = 0; // each raw data block gets its own 7-byte adts header

		// encode the last
		{
			int inputBufIndex = codec.dequeueInputBuffer(-1);
			if (inputBufIndex == -1) { // This should not happen, we already wait for infinite amount of time
				AppLog.w(tag, "@@encoder_encode_last This should not happen!!!");
			} else {
				codec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
				AppLog.d(tag, "@@encoder_encode_last queued input EOS.");
			}
		}

		// output the encoded last
		while (true) {
			// Blocks without timeout, so this loop ends only when the codec emits its
			// end-of-stream buffer.
			int outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, -1); // infinite time
			if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
				AppLog.d(tag, "@@encoder_encode_last Should not happen INFO_TRY_AGAIN_LATER");
			} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
				MediaFormat mf = codec.getOutputFormat();
				AppLog.d(tag, "@@encoder_encode_last Should not happen INFO_OUTPUT_FORMAT_CHANGED. New output format: " + mf);
			} else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
				AppLog.d(tag, "@@encoder_encode_last Probably happen, trying with new buffers. old output buffer count: " + outputBuffers.length);
				outputBuffers = codec.getOutputBuffers();
				AppLog.d(tag, "@@encoder_encode_last INFO_OUTPUT_BUFFERS_CHANGED new output buffer count: " + outputBuffers.length);
			} else { // handle outputBufIndex >= 0
				ByteBuffer outputBuffer = outputBuffers[outputBufIndex];
				AppLog.d(tag, "@@encoder_encode_last [output] encodedOffset=" + written + " size=" + bufferInfo.size);

				// READ the bytes
				if (bufferInfo.size != 0 && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) { // has bytes of a raw data block
					outputBuffer.position(bufferInfo.offset);
					outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
					outputBuffer.get(arr, written + 7, bufferInfo.size);
					writeAdtsHeader(arr, written, 7 + bufferInfo.size);
					written += 7 + bufferInfo.size;
				}

				// return to encoder
				codec.releaseOutputBuffer(outputBufIndex, false);

				// Checked after release because bufferInfo keeps that buffer's flags.
				if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
					AppLog.d(tag, "@@encoder_encode_last dequeued output EOS.");
					break;
				} else {
					AppLog.d(tag, "@@encoder_encode_last Still no output EOS, grabbing another output buffer.");
				}
			}
		}

		AppLog.d(tag, "@@encoder_encode_last [summary] output bytes=" + written);
		totalBytes += written;
		this.out.write(arr, 0, written);
	}

	@Override public long getTotalBytes() {
		return this.totalBytes;
	}
}
