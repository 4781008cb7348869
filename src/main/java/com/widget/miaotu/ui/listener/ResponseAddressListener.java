package com.widget.miaotu.ui.listener;

import com.widget.miaotu.model.Address;

/**
 * The address picked in an address chooser, or its cancel.
 */
public interface ResponseAddressListener {
    public void onResultAddress(Address address);

    public void onCancel();
}
