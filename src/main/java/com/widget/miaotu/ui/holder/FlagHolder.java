/*
 * Holds a single enabled flag, true unless the constructor sets it otherwise.
 */
package com.widget.miaotu.ui.holder;

public class FlagHolder {
    private boolean enabled = true;

    public FlagHolder(boolean enabled) {
        this.enabled = enabled;
    }
}
