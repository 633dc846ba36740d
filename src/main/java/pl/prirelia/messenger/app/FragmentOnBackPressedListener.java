/*
 * Declares one method that takes no arguments and returns a boolean.
 */
package pl.prirelia.messenger.app;

public interface FragmentOnBackPressedListener {

	boolean onBackPressed();
}
