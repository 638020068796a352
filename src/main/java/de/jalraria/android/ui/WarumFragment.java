/*
 * Edits six free-text reasons and a set of checkbox items and keeps both in shared preferences.
 * onActivityCreated fetches the preferences and item labels. onResume loads the texts and the
 * selected item indices and rebuilds one table row per label, and onPause writes everything back.
 * Between load and save, the checkbox listeners keep selectedCheckItems current; it is stored as a
 * comma-separated list of indices.
 */
package de.jalraria.android.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import de.jalraria.android.Constants.Preferences;
import de.jalraria.android.PreferenceHelper;
import de.jalraria.android.R;
import de.jalraria.android.utils.FormatUtils;
import de.jalraria.android.utils.FragmentHelper;

import java.util.ArrayList;

public class WarumFragment extends Nri3tFragment {

    private SharedPreferences sharedPreferences;
    private TextView reasons_1;
    private TextView reasons_2;
    private TextView reasons_3;
    private TextView reasons_4;
    private TextView reasons_5;
    private TextView reasons_6;
    private String[] checkItems;
    private TableLayout checkContainer;

    private LayoutInflater inflater;
    /**
     * Indices of checked items as boxed Integers, kept in the order they were checked rather than
     * row order.
     */
    private ArrayList<Integer> selectedCheckItems = new ArrayList<Integer>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View v = inflater.inflate(R.layout.warum_fragment, container, false);
        reasons_1 = (TextView) v.findViewById(R.id.warum_item_1);
        reasons_2 = (TextView) v.findViewById(R.id.warum_item_2);
        reasons_3 = (TextView) v.findViewById(R.id.warum_item_3);
        reasons_4 = (TextView) v.findViewById(R.id.warum_item_4);
        reasons_5 = (TextView) v.findViewById(R.id.warum_item_5);
        reasons_6 = (TextView) v.findViewById(R.id.warum_item_6);
        checkContainer = (TableLayout) v.findViewById(R.id.reasons_container);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sharedPreferences = PreferenceHelper.getSharedPreferences(getActivity());
        FragmentHelper.setActivitySubtitle(getActivity(), R.string.warum_title);
        // Loaded here, which precedes onResume, where updateCheckItems reads it.
        checkItems = getResources().getStringArray(R.array.warum_checkitems);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
        updateCheckItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveData();
    }

    private void loadData() {
        reasons_1.setText(sharedPreferences.getString(Preferences.Warum_Item1, ""));
        reasons_2.setText(sharedPreferences.getString(Preferences.Warum_Item2, ""));
        reasons_3.setText(sharedPreferences.getString(Preferences.Warum_Item3, ""));
        reasons_4.setText(sharedPreferences.getString(Preferences.Warum_Item4, ""));
        reasons_5.setText(sharedPreferences.getString(Preferences.Warum_Item5, ""));
        reasons_6.setText(sharedPreferences.getString(Preferences.Warum_Item6, ""));

        // The stored form is indices joined by commas: "0,3" yields the list [0, 3].
        String[] itemStrings = sharedPreferences.getString(Preferences.Warum_CheckedItems, "").split(",");
        selectedCheckItems.clear();
        for (String s : itemStrings) {
            Integer checkItem = FormatUtils.stringToInt(s);
            // Pieces that parse to null or -1 are skipped, so a bad piece adds no entry.
            if (checkItem != null && checkItem != -1) {
                selectedCheckItems.add(checkItem);
            }
        }

    }

    private void saveData() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(Preferences.Warum_Item1, reasons_1.getText().toString());
        editor.putString(Preferences.Warum_Item2, reasons_2.getText().toString());
        editor.putString(Preferences.Warum_Item3, reasons_3.getText().toString());
        editor.putString(Preferences.Warum_Item4, reasons_4.getText().toString());
        editor.putString(Preferences.Warum_Item5, reasons_5.getText().toString());
        editor.putString(Preferences.Warum_Item6, reasons_6.getText().toString());


        // An empty selection is stored as an empty string.
        editor.putString(Preferences.Warum_CheckedItems, TextUtils.join(",", selectedCheckItems));


        editor.commit();
    }

    private void updateCheckItems() {
        checkContainer.removeAllViews();
        // An item's position in checkItems is its identity, matched against the stored indices, so
        // reordering the array changes which items show as checked.
        for (int i = 0; i < checkItems.length; i++) {
            checkContainer.addView(createTableRow(i, checkItems[i], isItemSelected(i)), new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            checkContainer.requestLayout();
        }
    }

    private boolean isItemSelected(int item) {
        return selectedCheckItems.contains(item);
    }

    private TableRow createTableRow(final int id, String s, boolean selected) {
        TableRow row = (TableRow) inflater.inflate(R.layout.stoert_warum_checkitem, null);
        final CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkbox);
        // Gives each row's checkbox and label their own ids in place of the id shared by every
        // inflated row; the 1000 and 1100 bases stay distinct for up to 100 items.
        checkBox.setId(1000 + id);
        // Set before the listener is attached, so restoring the saved state does not add the index
        // a second time.
        checkBox.setChecked(selected);
        // Boxed so that remove(rowIndex) removes this value from the list; with an int it would be
        // taken as a list position.
        final Integer rowIndex = id;

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (!checked) {
                    selectedCheckItems.remove(rowIndex);
                } else {
                    selectedCheckItems.add(rowIndex);
                }
            }
        });
        TextView textView = (TextView) row.findViewById(R.id.text);
        textView.setId(1100 + id);
        textView.setText(s);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggling the box fires the listener above, so a tap on the label updates the
                // selection too.
                checkBox.setChecked(!checkBox.isChecked()); // toggle checkbox
            }
        });
        return row;
    }


}
