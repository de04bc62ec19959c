/*
 * Adds an up arrow and a cancel menu item to plugin edit screens and keeps a single flag, set only
 * by cancel, that subclasses check through isCanceled() when finishing.
 */
package yuku.perekammp3.locale.ac;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import yuku.mp3recorder.full.R;
import yuku.perekammp3.ac.base.BaseActivity;

/**
 * Base of the plugin's edit screens. Leaving the screen (back or up) saves: the subclass's
 * finish() sets the result unless {@link #isCanceled()}. The cancel menu item leaves without
 * saving.
 */
public abstract class AbstractPluginActivity extends BaseActivity {
	private static final int MENU_CANCEL = Menu.FIRST;

	/**
	 * Starts false and is never reset, so once cancel is picked every later check sees it.
	 */
	private boolean canceled = false;

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// The subclass sets its toolbar in onCreate, so the action bar exists by now.
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// The item is shown in the action bar when there is room and otherwise in the overflow
		// menu; returning true makes the menu display.
		menu.add(Menu.NONE, MENU_CANCEL, Menu.NONE, R.string.cancel).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == MENU_CANCEL) {
			// Set before finish() so that the subclass's finish() already sees the cancel.
			canceled = true;
			finish();
			return true;
		}
		// Other items, up included, are left to the superclass.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * @return true if the user left with cancel, so no result must be returned to the host.
	 */
	protected boolean isCanceled() {
		return canceled;
	}
}
