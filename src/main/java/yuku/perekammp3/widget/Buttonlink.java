/*
 * A text view whose XML constructor passes the buttonlinkStyle theme attribute as its default
 * style, so its look comes from the theme.
 */
package yuku.perekammp3.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import yuku.mp3recorder.full.R;

public class Buttonlink extends AppCompatTextView {
	public Buttonlink(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.buttonlinkStyle);
	}

	public Buttonlink(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
	}

}
