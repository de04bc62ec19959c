/*
 * Callback notified with a TreeEvent when a tree's structure changes.
 */
package yuku.atree;

public interface TreeListener {
	public void onTreeStructureChanged(TreeEvent e);
}
