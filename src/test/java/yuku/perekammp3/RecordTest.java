/*
 * Records a generated sine wave in each supported format by pressing the main screen's record and
 * stop buttons, then checks the resulting file. The record helper creates a fresh RecKit, stores
 * the file type, stereo setting and "prompt name off" in Preferences before the screen opens,
 * feeds a fixed number of shorts and waits for the stop to finish. Each test then parses the file
 * with a RecKit reader for its container: a WAV header, FLAC stream info and MD5, MP3 frames, Ogg
 * granule positions, or raw muxer output.
 */
package yuku.perekammp3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;

import yuku.afw.storage.Preferences;
import yuku.mp3recorder.full.R;
import yuku.perekammp3.model.RecordSettings.FileType;

/**
 * The main screen's record and stop buttons record a sine wave through RecordService and
 * RecordThreadGroup into the recordings folder, named by the filename template; each file is read
 * back as its type with the length that was recorded.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
	/**
	 * Number of 16-bit samples per channel that every test records and then expects back.
	 */
	static final long SHORTS = 44000; // 10 blocks of 0.1 s at 44.1 kHz

	RecKit kit;

	/**
	 * The preferences must be set before kit.open(), because the screen reads them when it starts.
	 * With prompt name off, stopping does not open a rename dialog, so the file keeps its template
	 * name. In stereo, twice as many shorts are fed so that each channel still receives SHORTS
	 * samples.
	 */
	File record(FileType type, boolean stereo) {
		kit = new RecKit(true);
		Preferences.setString(RecKit.key(R.string.pref_filetype_key), type.prefValue);
		Preferences.setBoolean(RecKit.key(R.string.pref_stereo_key), stereo);
		Preferences.setBoolean(RecKit.key(R.string.pref_promptName_key), false);
		kit.sine.channels = stereo ? 2 : 1;
		kit.open();
		kit.recordShorts(stereo ? 2 * SHORTS : SHORTS);
		kit.screen.get().findViewById(R.id.bStop).performClick();
		kit.waitStopped();
		// After the stop has finished, the recording state is 1.
		assertEquals(1, kit.service.getRecording());

		File f = kit.lastFile();
		assertEquals(U.getRecordingDir(), f.getParentFile());
		// The default template produces "recording-" plus an 8-digit date, a dash, a 6-digit time,
		// and the type's own extension.
		assertTrue(f.getName(), f.getName().matches("recording-\\d{8}-\\d{6}\\." + type.extension));
		return f;
	}

	@Test public void wav() throws Exception {
		byte[] b = RecKit.read(record(FileType.wav, false));
		ByteBuffer h = RecKit.le(b);
		assertEquals("RIFF", new String(b, 0, 4));
		// Each mono 16-bit sample takes 2 bytes, so 44000 shorts give 88000 data bytes.
		assertEquals(SHORTS * 2, RecKit.wavDataBytes(b));
		assertEquals("WAVEfmt ", new String(b, 8, 8));
		assertEquals(1, h.getShort(20)); // PCM
		assertEquals(1, h.getShort(22));
		assertEquals(44100, h.getInt(24));
		// Byte rate = 44100 samples per second × 1 channel × 2 bytes = 88200.
		assertEquals(88200, h.getInt(28));
		assertEquals("data", new String(b, 36, 4));
		// The audio data starts right after the 44-byte header and must match the generated PCM
		// byte for byte.
		assertArrayEquals(kit.sine.pcm(SHORTS), Arrays.copyOfRange(b, 44, b.length));
	}

	@Test public void flac() throws Exception {
		byte[] md5 = new byte[16];
		long[] info = RecKit.flacInfo(RecKit.read(record(FileType.flac, false)), md5);
		// flacInfo returns sample rate, channels, bits per sample and total samples; it also fills
		// md5 from the stream info so the next line can compare it with the MD5 of the input PCM.
		assertArrayEquals(new long[] {44100, 1, 16, SHORTS}, info);
		assertArrayEquals(RecKit.md5(kit.sine.pcm(SHORTS)), md5);
	}

	@Test public void mp3() throws Exception {
		// The 128 and 1 are the bitrate and channel count that mp3Samples uses to walk the frames.
		long samples = RecKit.mp3Samples(RecKit.read(record(FileType.mp3, false)), 128, 1);
		// the encoder's delay, padding of the last frame and LAME's tag frame come on top
		assertTrue("" + samples, samples >= SHORTS && samples <= SHORTS + 4 * 1152);
	}

	@Test public void ogg() throws Exception {
		// Ogg must report exactly SHORTS samples, with no extra padding, unlike MP3.
		assertEquals(SHORTS, RecKit.oggSamples(RecKit.read(record(FileType.ogg, false)), 1, 44100));
	}

	/** Stereo: the Vorbis encoder takes samples per channel. */
	@Test public void oggStereo() throws Exception {
		// The same SHORTS is expected as in mono, even though 2 × SHORTS shorts were fed in,
		// because the count is per channel.
		assertEquals(SHORTS, RecKit.oggSamples(RecKit.read(record(FileType.ogg, true)), 2, 44100));
	}

	/** Robolectric's MediaCodec passes the samples through and its MediaMuxer writes what it is given. */
	@Test public void m4a() throws Exception {
		// Because the codec and muxer pass data through unchanged here, the whole file must equal
		// the input PCM, with no container bytes added.
		byte[] b = RecKit.read(record(FileType.m4a, false));
		assertArrayEquals(kit.sine.pcm(SHORTS), b);
	}
}
