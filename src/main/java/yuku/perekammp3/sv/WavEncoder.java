/*
 * Writes 16-bit PCM as a WAV file. writeHeader emits a 44-byte header whose size fields hold -1
 * placeholders, encodeBlock appends each block's samples as little-endian bytes, and encodeLast
 * seeks back through raf to fill in the RIFF and data sizes from dataBytes, so calls must come in
 * that order.
 */
package yuku.perekammp3.sv;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

import yuku.perekammp3.util.Block;

class WavEncoder extends Encoder {
	final Recorder owner;
	public final String tag = WavEncoder.class.getSimpleName();

	private final byte[] bytes = new byte[100000];
	/**
	 * Little-endian short view over bytes, so putting samples stores them in WAV byte order.
	 */
	private final ShortBuffer shortView;
	private long totalBytes = 0L;
	/**
	 * Sample bytes only, no header; used for the size fields.
	 */
	private int dataBytes = 0;

	WavEncoder(Recorder owner) {
		super(owner);
		this.owner = owner;

		// set up LittleEndian shortview
		ByteBuffer bb = ByteBuffer.wrap(bytes);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		shortView = bb.asShortBuffer();
	}

	@Override public boolean init() {
		return true;
	}

	@Override public void cancel() {
		// nop
	}

	@Override public void writeHeader() throws IOException {
		byte[] rcv = new byte[44];
		ByteBuffer bb = ByteBuffer.wrap(rcv);
		bb.order(ByteOrder.LITTLE_ENDIAN);

		{
			int cksize = -1; // placeholder, filled in by encodeLast()

			bb.put(new byte[]{});
			bb.putInt(cksize);
			bb.put(new byte[]{});
		}

		{
			int cksize = 16; // uncompressed pcm wave format = 16

			int wave_format_type = 1; // uncompressed pcm wave format = 1
			int channels = owner.settings.numChannels();
			int samplerate = owner.settings.samplerate;
			int byterate = (int)owner.settings.getActualByterate(); // this will work as long as it's <2GB
			int block_align = owner.settings.bytesPerAllChannelsSample();
			int bits_per_sample = 16;

			bb.put(new byte[]{});
			bb.putInt(cksize);
			bb.putChar((char)wave_format_type);
			bb.putChar((char)channels);
			bb.putInt(samplerate);
			bb.putInt(byterate);
			bb.putChar((char)block_align);
			bb.putChar((char)bits_per_sample);
		}

		{
			int cksize = -1; // placeholder, filled in by encodeLast()

			bb.put(new byte[]{});
			bb.putInt(cksize);
		}

		totalBytes += rcv.length;

		this.out.write(rcv, 0, rcv.length);
	}

	@Override public void encodeBlock(Block block) throws IOException {
		// Rewound so every block starts at offset 0; one block may hold at most 50000 samples.
		shortView.rewind();
		shortView.put(block.data, 0, block.len);
		final int lenBytes = block.len * 2;
		dataBytes += lenBytes;
		totalBytes += lenBytes;
		this.out.write(bytes, 0, lenBytes);
	}

	@Override public void encodeLast() throws IOException {
		if (raf != null) {
			// update header
			out.flush();

			// Position is saved after flushing so buffered samples reach the file first, then
			// restored so the stream stays at the end.
			final long currentPos = raf.getFilePointer();

			if (true) {
				// fill riffSize
				raf.seek(0x04);
				// RandomAccessFile writes big-endian, so bytes are reversed; e.g. 2000 data bytes
				// give a RIFF size of 2036.
				raf.writeInt(Integer.reverseBytes(dataBytes + 36));
			}

			if (true) {
				// fill wave data byte 0x28 the size of data i.e. filesize - headersize
				raf.seek(0x28);
				long size = dataBytes;
				raf.writeInt(Integer.reverseBytes((int) size));
			}

			raf.seek(currentPos);
		} else {
			throw new RuntimeException("Random access is not allowed, but this is wav file. Developer error!");
		}
	}

	@Override public long getTotalBytes() {
		return this.totalBytes;
	}
}
