/*
 * Holds one text string for a screen, set once at construction and exposed for observing.
 */
package com.talrilio.mimeetings.ui.calender;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CalenderViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public CalenderViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is notifications fragment");
    }

    /**
     * Returned as read-only LiveData, so callers can observe the text but not set it.
     */
    public LiveData<String> getText() {
        return mText;
    }
}
