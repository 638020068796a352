/*
 * Keeps ten free-text entries and a list of checkboxes in SharedPreferences, loading them each
 * time the fragment resumes and saving them each time it pauses. The checkbox rows are built at
 * runtime from a string array, and a row's position in that array is what gets stored. The
 * selected positions live in selectedCheckItems and are persisted as a comma-separated string.
 * onActivityCreated must fetch the preferences before onResume uses them, and loadData must fill
 * selectedCheckItems before updateCheckItems builds rows from it.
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
import de.jalraria.android.Constants.WebDescriptors;
import de.jalraria.android.PreferenceHelper;
import de.jalraria.android.R;
import de.jalraria.android.utils.FormatUtils;
import de.jalraria.android.utils.FragmentHelper;

import java.util.ArrayList;

public class StoertFragment extends Nri3tFragment {

    private SharedPreferences sharedPreferences;

    /**
     * Positions of checked rows, shared by loadData, saveData and the checkbox listeners.
     */
    private ArrayList<Integer> selectedCheckItems = new ArrayList<Integer>();

    private TextView stoertItem1;
    private TextView stoertItem2;
    private TextView stoertItem3;
    private TextView stoertItem4;
    private TextView stoertItem5;
    private TextView stoertItem6;
    private TextView stoertItem7;
    private TextView stoertItem8;
    private TextView stoertItem9;
    private TextView stoertItem10;

    private TableLayout checkContainer;
    /**
     * Row labels; a label's index is its stored id, so reordering the array changes which saved
     * selections apply to which row.
     */
    private String[] checkItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.stoert_fragment, container, false);

        view.findViewById(R.id.stoert_btn_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentHelper.showInfoScreen(getActivity(), WebDescriptors.StoertInfo1);
            }
        });

        stoertItem1 = (TextView) view.findViewById(R.id.stoert_item_1);
        stoertItem2 = (TextView) view.findViewById(R.id.stoert_item_2);
        stoertItem3 = (TextView) view.findViewById(R.id.stoert_item_3);
        stoertItem4 = (TextView) view.findViewById(R.id.stoert_item_4);
        stoertItem5 = (TextView) view.findViewById(R.id.stoert_item_5);
        stoertItem6 = (TextView) view.findViewById(R.id.stoert_item_6);
        stoertItem7 = (TextView) view.findViewById(R.id.stoert_item_7);
        stoertItem8 = (TextView) view.findViewById(R.id.stoert_item_8);
        stoertItem9 = (TextView) view.findViewById(R.id.stoert_item_9);
        stoertItem10 = (TextView) view.findViewById(R.id.stoert_item_10);

        checkContainer = (TableLayout) view.findViewById(R.id.stoert_checkbox_container);
        checkItems = getResources().getStringArray(R.array.stoert_checkitems);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        sharedPreferences = PreferenceHelper.getSharedPreferences(getActivity());

        FragmentHelper.setActivitySubtitle(getActivity(), R.string.stoert_title);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading comes first because updateCheckItems reads the selection that loadData has just
        // restored.
        loadData();
        updateCheckItems();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Saving on every pause captures edits in the text views and any checkbox changes made
        // since the last resume.
        saveData();
    }

    private void loadData() {
        stoertItem1.setText(sharedPreferences.getString(Preferences.Stoert_Item1, ""));
        stoertItem2.setText(sharedPreferences.getString(Preferences.Stoert_Item2, ""));
        stoertItem3.setText(sharedPreferences.getString(Preferences.Stoert_Item3, ""));
        stoertItem4.setText(sharedPreferences.getString(Preferences.Stoert_Item4, ""));
        stoertItem5.setText(sharedPreferences.getString(Preferences.Stoert_Item5, ""));
        stoertItem6.setText(sharedPreferences.getString(Preferences.Stoert_Item6, ""));
        stoertItem7.setText(sharedPreferences.getString(Preferences.Stoert_Item7, ""));
        stoertItem8.setText(sharedPreferences.getString(Preferences.Stoert_Item8, ""));
        stoertItem9.setText(sharedPreferences.getString(Preferences.Stoert_Item9, ""));
        stoertItem10.setText(sharedPreferences.getString(Preferences.Stoert_Item10, ""));

        // A stored value such as "0,3" yields positions 0 and 3. Entries for which
        // FormatUtils.stringToInt returns null or -1 are skipped.
        String[] stringIds = sharedPreferences.getString(Preferences.Stoert_CheckedItems, "").split(",");
        // Cleared first so that repeated resumes do not add the same positions twice.
        selectedCheckItems.clear();
        for (String stringId : stringIds) {
            Integer id = FormatUtils.stringToInt(stringId);
            if (id != null && id != -1) {
                selectedCheckItems.add(id);
            }
        }
    }

    private void saveData() {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(Preferences.Stoert_Item1, stoertItem1.getText().toString());
        editor.putString(Preferences.Stoert_Item2, stoertItem2.getText().toString());
        editor.putString(Preferences.Stoert_Item3, stoertItem3.getText().toString());
        editor.putString(Preferences.Stoert_Item4, stoertItem4.getText().toString());
        editor.putString(Preferences.Stoert_Item5, stoertItem5.getText().toString());
        editor.putString(Preferences.Stoert_Item6, stoertItem6.getText().toString());
        editor.putString(Preferences.Stoert_Item7, stoertItem7.getText().toString());
        editor.putString(Preferences.Stoert_Item8, stoertItem8.getText().toString());
        editor.putString(Preferences.Stoert_Item9, stoertItem9.getText().toString());
        editor.putString(Preferences.Stoert_Item10, stoertItem10.getText().toString());

        // Writes the positions in the order they were selected, for example "3,0"; an empty list
        // writes an empty string.
        editor.putString(Preferences.Stoert_CheckedItems, TextUtils.join(",", selectedCheckItems));

        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    // == Special Checkbox View ==

    private void updateCheckItems() {
        // Rows are rebuilt on every resume, so the old ones are removed first to avoid duplicates.
        checkContainer.removeAllViews();

        for (int i = 0; i < checkItems.length; i++) {
             // Layout params are passed explicitly because the row is inflated with a null parent
             // and so carries none from its XML root.
             checkContainer.addView(createTableRow(i, checkItems[i], isItemSelected(i)), new TableLayout.LayoutParams(
                    TableRow.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
            checkContainer.requestLayout();
        }
    }

    private boolean isItemSelected(int position) {
        return selectedCheckItems.contains(position);
    }

    private TableRow createTableRow(int id, String text, boolean checked) {
        // Boxed on purpose: selectedCheckItems.remove(rowId) then removes the value, whereas an
        // int argument would remove by index.
        final Integer rowId = id;
        TableRow row = (TableRow) getActivity().getLayoutInflater().inflate(R.layout.stoert_warum_checkitem, null);

        final CheckBox checkBox = (CheckBox) row.findViewById(R.id.checkbox);
        // The offsets give each row's views their own ids instead of the shared ids from the row
        // layout.
        checkBox.setId(1000 + id);  // checkbox id
        // Set before the listener is attached, so restoring the saved state does not add the
        // position to the list a second time.
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // selection is stored by row position
                if (!isChecked) {
                    selectedCheckItems.remove(rowId);
                } else {
                    selectedCheckItems.add(rowId);
                }
            }
        });

        TextView textView = (TextView) row.findViewById(R.id.text);
        textView.setId(1100 + id); // text id
        textView.setText(text);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the label toggles the box, which fires the listener above and so
                // updates the selection.
                checkBox.setChecked(!checkBox.isChecked());
            }
        });

        return row;
    }

}
