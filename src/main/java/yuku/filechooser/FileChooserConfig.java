/*
 * Describes a file chooser request and flattens its fields into a Parcel; the unparcelling side
 * (CREATOR) must read them back in this same order.
 */
package yuku.filechooser;

import android.os.Parcel;
import android.os.Parcelable;

public class FileChooserConfig implements Parcelable {
	public static final String TAG = FileChooserConfig.class.getSimpleName();

	public ChooserType type;
	public String extra;
	public String initialPath;
	public String title;
	public String extension;
	
	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		// The enum is written as its ordinal, so type must be non-null.
		dest.writeInt(this.type.ordinal());
		dest.writeString(this.extra);
		dest.writeString(this.initialPath);
		dest.writeString(this.title);
		dest.writeString(this.extension);
	}

	public static final Parcelable.Creator CREATOR = new ConfigCreator();
}
