package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Small replacement for Android-PickerView's OnTimeSelectListener (the library is not served
 * here): told the picked date when the submit button is pressed.
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
