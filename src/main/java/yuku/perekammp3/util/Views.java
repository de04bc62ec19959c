/*
 * Static helpers that set the visibility of several views at once and skip null views; hiding uses
 * GONE, so hidden views take no layout space.
 */
package yuku.perekammp3.util;

import android.view.View;

public abstract class Views {
	public static void changeVisibility(int visibility, View... views) {
		for (View view : views) {
			if (view != null) {
				view.setVisibility(visibility);
			}
		}
	}

	public static void makeVisible(boolean visible, View... views) {
		int visibility = visible ? View.VISIBLE : View.GONE;

		changeVisibility(visibility, views);
	}

	public static void gonify(View... views) {
		changeVisibility(View.GONE, views);
	}

	public static boolean isVisible(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
