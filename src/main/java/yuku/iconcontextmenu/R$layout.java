/*
 * Holds a layout resource ID as a mutable static int field.
 */
package yuku.iconcontextmenu;

public abstract class R$layout {
	public static int icm_select_dialog_item_material = 0x7f0d0048;
}
