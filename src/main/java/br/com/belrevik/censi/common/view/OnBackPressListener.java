/*
 * Single-method callback for back-press handling that returns a boolean.
 */
package br.com.belrevik.censi.common.view;

public interface OnBackPressListener {

    public boolean onBackPress();
}
