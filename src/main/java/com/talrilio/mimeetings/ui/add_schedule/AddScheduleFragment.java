package com.talrilio.mimeetings.ui.add_schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.talrilio.mimeetings.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Fragment that inflates the add-schedule layout and obtains its view model, with no further view
 * setup.
 */
public class AddScheduleFragment extends Fragment {

    private AddScheduleViewModel addScheduleViewModel;
    /**
     * Static, so a single English-locale Calendar is created when the class loads and is shared by
     * every instance and any other class that uses it.
     */
    public static Calendar cal=Calendar.getInstance(Locale.ENGLISH);

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        addScheduleViewModel =
                ViewModelProviders.of(this).get(AddScheduleViewModel.class);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_add, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
