/*
 * Declares an empty class with no fields or methods.
 */
package com.widget.miaotu.ui.views;

public class PlaceholderView {
}
