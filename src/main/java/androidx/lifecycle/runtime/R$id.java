/*
 * Holds one public, non-final static int identifier set to a fixed literal.
 */
package androidx.lifecycle.runtime;

public abstract class R$id {
    public static int view_tree_lifecycle_owner = 2131362481;
}
