/*
 * Single-method callback interface; implementers define doBack.
 */
package pl.prirelia.messenger.utils;

public interface OnBackPressedListener {
    void doBack();
}
