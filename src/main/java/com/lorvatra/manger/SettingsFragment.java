/*
 * Shows the three stored file browser settings and writes each change straight back through
 * PreferenceManager.editor.
 */
package com.lorvatra.manger;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.syvelix.manger.Other.PreferenceManager;

import zipunzip.zipfileextractor.zip.file.unzipfile.filecompressor.filemanager.R;

/**
 * Sort field, sort order and hidden files for the file browser, stored under "sort", "sorttype"
 * and "hiden" with the values FileBrowserFragment compares.
 */
public class SettingsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        RadioGroup sortGroup = rootView.findViewById(R.id.sort_group);
        RadioGroup orderGroup = rootView.findViewById(R.id.order_group);
        CheckBox showHidden = rootView.findViewById(R.id.show_hidden);

        String sort = PreferenceManager.getSortField();
        // Any stored sort other than size or date falls back to the name button.
        sortGroup.check(sort.equals("size") ? R.id.sort_size : sort.equals("date") ? R.id.sort_date : R.id.sort_name);
        // Only the exact value "dscending" selects descending; anything else shows ascending.
        orderGroup.check(PreferenceManager.getSortType().equals("dscending") ? R.id.order_descending : R.id.order_ascending);
        // A missing "hiden" key reads as off, and any value other than off shows as checked.
        showHidden.setChecked(!PreferenceManager.preferences.getString("hiden", "off").equals("off"));

        // The listeners are attached only after the initial check calls, so restoring the stored
        // state does not write it back.
        sortGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                String value = checkedId == R.id.sort_size ? "size" : checkedId == R.id.sort_date ? "date" : "name";
                // apply queues the write without blocking the UI thread, and each change is stored
                // at once, with no separate save step.
                PreferenceManager.editor.putString("sort", value).apply();
            }
        });
        orderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                PreferenceManager.editor.putString("sorttype", checkedId == R.id.order_descending ? "dscending" : "ascending").apply();
            }
        });
        showHidden.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Writes on or off; the reading code above treats anything but off as on.
                PreferenceManager.editor.putString("hiden", checked ? "on" : "off").apply();
            }
        });
        return rootView;
    }
}
