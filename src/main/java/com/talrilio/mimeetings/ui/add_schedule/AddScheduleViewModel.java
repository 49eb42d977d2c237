/*
 * Holds one LiveData string set to fixed text at construction.
 */
package com.talrilio.mimeetings.ui.add_schedule;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AddScheduleViewModel extends ViewModel {

    private MutableLiveData<String> mText;

    public AddScheduleViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    /**
     * Returns the mutable holder typed as LiveData, so callers cannot set it.
     */
    public LiveData<String> getText() {
        return mText;
    }
}
