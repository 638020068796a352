/*
 * Shows each navigation item as one text row in the platform's activated list layout. The row text
 * comes from ResourceUtils.i18n of the item's string reference, and its left icon from the image
 * file name.
 */
package de.jalraria.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.jalraria.android.model.NavigationItem;
import de.jalraria.android.utils.ResourceUtils;

import java.util.List;

/**
 * Rows of the navigation drawer: the item's text and icon, both named by resource.
 */
public class NavigationListAdapter extends ArrayAdapter<NavigationItem> {

    public NavigationListAdapter(Context context, List<NavigationItem> items) {
        super(context, android.R.layout.simple_list_item_activated_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter recycles convertView and puts the item's toString in the row. The text set
        // below replaces that.
        TextView row = (TextView) super.getView(position, convertView, parent);
        NavigationItem item = getItem(position);
        row.setText(ResourceUtils.i18n(item.getStringRef()));
        // The three zeros leave the top, right and bottom drawables empty.
        row.setCompoundDrawablesWithIntrinsicBounds(ResourceUtils.getImageResourceId(item.getImageFile()), 0, 0, 0);
        return row;
    }
}
