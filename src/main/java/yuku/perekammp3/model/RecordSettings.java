/*
 * Holds the parameters of one recording and derives audio sizes from them. Channel counts follow
 * channelConfig, and only AudioFormat.CHANNEL_IN_STEREO counts as two channels. getActualByterate
 * combines filetype, bitrate, vorbis_quality and samplerate into an estimated bytes-per-second
 * figure. FileType maps each output format to its extension, MIME type and stored preference
 * value. Instances travel as a Parcelable, and writeToParcel and the Parcel constructor must
 * handle the same fields in the same order.
 */
package yuku.perekammp3.model;

import android.media.AudioFormat;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.media3.exoplayer.trackselection.constants.TrackSelectionStrings;

import java.util.Locale;

public class RecordSettings implements Parcelable {

	/**
	 * Constructor arguments are, in order: extension, MIME type, needSeek, outputHandledByEncoder,
	 * preference value and quality kind. The ordinal is what writeToParcel stores, so reordering
	 * or inserting constants changes how existing parcels decode.
	 */
	public enum FileType {
		mp3("mp3", "audio/mpeg", false, false, "1", QualityKind.bitrate),
		wav("wav", "audio/wav", true, false, "2", QualityKind.none),
		flac("flac", "audio/flac", true, false, "4", QualityKind.none),
		ogg("ogg", "audio/ogg", false, false, "5", QualityKind.vorbis_quality),
		m4a("m4a", "audio/mp4", false, true, "6", QualityKind.bitrate_aac),
		;

		private static String allExtensionsPattern = null;

		public final String extension;
		public final String mimetype;
		public boolean needSeek;
		public boolean outputHandledByEncoder;
		public String prefValue;
		public QualityKind qualityKind;

		FileType(final String extension, final String mimetype, final boolean needSeek, final boolean outputHandledByEncoder, final String prefValue, final QualityKind qualityKind) {
			this.extension = extension;
			this.mimetype = mimetype;
			this.needSeek = needSeek;
			this.outputHandledByEncoder = outputHandledByEncoder;
			this.prefValue = prefValue;
			this.qualityKind = qualityKind;
		}

		/** Returns all of the extensions of this enum joined with '|'. Memoizes. */
		public static String allExtensionsPattern() {
			// The cache is filled on the first call in values() order, giving
			// mp3|wav|flac|ogg|m4a. Later calls return that same string.
			if (allExtensionsPattern != null) return allExtensionsPattern;

			StringBuilder sb = new StringBuilder();
			for (FileType fileType : values()) {
				if (sb.length() != 0) sb.append('|');
				sb.append(fileType.extension);
			}
			allExtensionsPattern = sb.toString();
			return allExtensionsPattern;
		}

		/**
		 * Convert from prefValue to this enum. If not found, default value is wav.
		 */
		public static FileType fromPrefValue(final String prefValue) {
			// equals is called on each constant's own value, so a null or unknown prefValue
			// matches nothing and falls through to wav.
			for (FileType fileType : values()) {
				if (fileType.prefValue.equals(prefValue)) {
					return fileType;
				}
			}

			return wav;
		}

		/**
		 * Guess file type by filename. The guess is case insensitive in English (using Locale.US lower case).
		 */
		public static FileType guess(String filename) {
			for (FileType fileType : values()) {
				if (filename.endsWith("." + fileType.extension)) {
					return fileType;
				}

				if (filename.toLowerCase(Locale.US).endsWith("." + fileType.extension)) {
					return fileType;
				}
			}

			return null;
		}

		public static String mimetype(FileType fileType) {
			if (fileType == null) return "audio/*";
			return fileType.mimetype;
		}
	}

	public enum QualityKind {
		bitrate,
		bitrate_aac,
		vorbis_quality,
		none
	}

	public String filename;
	public FileType filetype;
	public int bitrate;
	public int vorbis_quality;
	public int samplerate;
	public int minSpaceMb;
	public int maxTrialRecordSeconds;
	public int wakelockType;
	public int bufferSizeMult;
	public float gainMult;
	public int audioSource;
	public int channelConfig;
	public boolean append;
	public int outSamplerate;
	public long existingFileSize; // contains the size of the existing file
	public long existingDurationMs; // contains duration of existing file in ms
	public int stopTimerSeconds;

	@Override
	public String toString() {
		return TrackSelectionStrings.recordSettingsFilenamePrefix + filename + '\'' +
			", filetype=" + filetype +
			", bitrate=" + bitrate +
			", vorbis_quality=" + vorbis_quality +
			", samplerate=" + samplerate +
			", minSpaceMb=" + minSpaceMb +
			", maxTrialRecordSeconds=" + maxTrialRecordSeconds +
			", wakelockType=" + wakelockType +
			", bufferSizeMult=" + bufferSizeMult +
			", gainMult=" + gainMult +
			", audioSource=" + audioSource +
			", channelConfig=" + channelConfig +
			", append=" + append +
			", outSamplerate=" + outSamplerate +
			", existingDurationMs=" + existingDurationMs +
			", existingFileSize=" + existingFileSize +
			", stopTimerSeconds=" + stopTimerSeconds +
			'}';
	}

	/**
	 * Unrecognised or null names map to 0.
	 */
	public static int wakelockType_toInt(String wakelockType) {
		if ("partial".equals(wakelockType)) return 1;
		if ("screenDim".equals(wakelockType)) return 2;
		if ("screenBright".equals(wakelockType)) return 3;
		return 0;
	}
	
	/**
	 * Get the byterate. This takes into account the approximate instead of nominal bitrate
	 * for ogg so if you want to calculate some filesize based on the
	 * byterate, this is more approximately close to the actual result.
	 * Returns -1 when unknown.
	 */
	public long getActualByterate() {
		// Worked values: mp3 at bitrate 128 gives 128 × 128 = 16384. Stereo wav at 44100 Hz gives
		// 2 × 2 × 44100 = 176400. flac at the same settings gives 0.75 of that, 132300. ogg at
		// vorbis_quality 5 gives 174 × 128 = 22272.
		switch (this.filetype) {
		case mp3:
		case m4a:
			return this.bitrate * 128L;
		case wav:
			return 2 * numChannels() * this.samplerate;
		case flac:
			return (long) (0.75 * 2 * numChannels() * this.samplerate); // assume compression ratio of .75
		case ogg:
			return getApproxVorbisBitrate() * 128;
		default:
			return -1;
		}
	}
	
	/**
	 * vorbis_quality values from -1 to 10 pick an entry from this table. Anything else, such as
	 * 11, falls back to 128.
	 */
	private long getApproxVorbisBitrate() {
		switch (this.vorbis_quality) {
		case -1: return 50;
		case 0: return 68;
		case 1: return 84;
		case 2: return 102;
		case 3: return 121;
		case 4: return 139;
		case 5: return 174;
		case 6: return 214;
		case 7: return 256;
		case 8: return 292;
		case 9: return 356;
		case 10: return 505;
		}
		return 128;
	}
	
	/**
	 * Number of bytes per all channels sample (so, for stereo, it's twice the mono size).
	 * @return 2 if channelConfig is mono, 4 if channelConfig is stereo
	 */
	public int bytesPerAllChannelsSample() {
		// Any channelConfig other than CHANNEL_IN_STEREO, including an unset 0, is handled as mono
		// here and in the next three methods.
		return (this.channelConfig == AudioFormat.CHANNEL_IN_STEREO)? 4: 2;
	}
	
	/**
	 * @return 1 if mono, 2 if stereo
	 */
	public int numChannels() {
		return (this.channelConfig == AudioFormat.CHANNEL_IN_STEREO)? 2: 1;
	}
	
	/** 1 if channelConfig is mono, 2 if channelConfig is stereo */
	public int shortsPerAllChannelsSample() {
		return (this.channelConfig == AudioFormat.CHANNEL_IN_STEREO)? 2: 1;
	}

	public int shortsPerSecond() {
		// Counts 16-bit values per second across all channels: stereo at 44100 Hz gives 88200, and
		// mono gives 44100.
		return (this.channelConfig == AudioFormat.CHANNEL_IN_STEREO)? this.samplerate * 2: this.samplerate;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(this.filename);
		// filetype must be non-null here because its ordinal is written. The Parcel constructor
		// indexes values() with that ordinal.
		dest.writeInt(this.filetype.ordinal());
		dest.writeInt(this.bitrate);
		dest.writeInt(this.vorbis_quality);
		dest.writeInt(this.samplerate);
		dest.writeInt(this.minSpaceMb);
		dest.writeInt(this.maxTrialRecordSeconds);
		dest.writeInt(this.wakelockType);
		dest.writeInt(this.bufferSizeMult);
		dest.writeFloat(this.gainMult);
		dest.writeInt(this.audioSource);
		dest.writeInt(this.channelConfig);
		dest.writeByte((byte) (this.append ? 1 : 0));
		dest.writeInt(this.outSamplerate);
		// existingDurationMs is written before existingFileSize, the reverse of their declaration
		// order. The constructor reads them in this same order.
		dest.writeLong(this.existingDurationMs);
		dest.writeLong(this.existingFileSize);
		dest.writeInt(this.stopTimerSeconds);
	}

	public RecordSettings() {
	}

	public RecordSettings(final Parcel in) {
		this.filename = in.readString();
		this.filetype = FileType.values()[in.readInt()];
		this.bitrate = in.readInt();
		this.vorbis_quality = in.readInt();
		this.samplerate = in.readInt();
		this.minSpaceMb = in.readInt();
		this.maxTrialRecordSeconds = in.readInt();
		this.wakelockType = in.readInt();
		this.bufferSizeMult = in.readInt();
		this.gainMult = in.readFloat();
		this.audioSource = in.readInt();
		this.channelConfig = in.readInt();
		this.append = in.readByte() != 0;
		this.outSamplerate = in.readInt();
		this.existingDurationMs = in.readLong();
		this.existingFileSize = in.readLong();
		this.stopTimerSeconds = in.readInt();
	}

	/**
	 * Required by the Parcelable contract so a Parcel can rebuild instances through the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<RecordSettings> CREATOR = new Parcelable.Creator<RecordSettings>() {
		@Override
		public RecordSettings createFromParcel(final Parcel source) {return new RecordSettings(source);}

		@Override
		public RecordSettings[] newArray(final int size) {return new RecordSettings[size];}
	};
}
