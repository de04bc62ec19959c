/*
 * Handles a tap on a folder row: toggles that folder's expansion, refreshes the list, makes it the
 * activity's selected folder, and shows a warning dialog when the folder's root has type 3.
 */
package yuku.filechooser;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class FolderItemClickListener implements AdapterView.OnItemClickListener {
	final FolderChooserActivity activity;

	FolderItemClickListener(FolderChooserActivity activity) {
		this.activity = activity;
	}

	@Override public void onItemClick(AdapterView parent, View view, int position, long id) {
		FolderItem item = (FolderItem) activity.adapter.getFolderItem(position);
		item.setExpanded(!item.isExpanded());
		// Redraw so the list shows the toggled expansion state.
		activity.adapter.notifyDataSetChanged();
		
		activity.setSelectedFolder(item.getFile());
		
		// root type 3 is the app-specific folder on the SD card
		if (item.root != null && item.root.type == 3) {
			new AlertDialog.Builder(activity)
			.setMessage("This is the folder specific for this app on the SD Card. Make sure to store the data you need before uninstalling this app.")
			.setPositiveButton("", null)
			.show();
		}
	}
}
