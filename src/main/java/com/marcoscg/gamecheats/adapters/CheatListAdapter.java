/*
 * Holds one flat list of rows, each a header or a cheat key, plus a second reference, shownRows,
 * that every ListView callback reads. filter either points shownRows back at the full list or
 * replaces it with a new list of matching cheats, then notifies the list. Two view types let the
 * ListView recycle header rows and cheat rows separately.
 */
package com.marcoscg.gamecheats.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Section headers and cheats in the order they were added. A cheat is kept as the "Name|code" key
 * that AppUtils builds and is shown as its name over its code.
 */
public class CheatListAdapter extends BaseAdapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CHEAT = 1;

    /**
     * A header keeps its display text; a cheat keeps the whole "Name|code" key, which getItem
     * hands back unchanged.
     */
    private static class Row {
        final String text;
        final boolean header;

        Row(String text, boolean header){
            this.text = text;
            this.header = header;
        }
    }

    private final LayoutInflater inflater;
    private final List<Row> rows = new ArrayList<>();
    /**
     * Starts as the same list as rows, so additions show at once; after a non-empty filter it is a
     * separate list, and rows added then stay hidden until filter runs again.
     */
    private List<Row> shownRows = rows;

    public CheatListAdapter(Context context){
        inflater = LayoutInflater.from(context);
    }

    public void addHeader(String header){
        rows.add(new Row(header, true));
        notifyDataSetChanged();
    }

    public void addCheat(String cheat){
        rows.add(new Row(cheat, false));
        notifyDataSetChanged();
    }

    /**
     * Shows only the cheats whose name or code holds the query, in any case. An empty query shows
     * every row again.
     */
    public void filter(String query){
        if (query.isEmpty()){
            shownRows = rows;
        } else {
            String lowerQuery = query.toLowerCase(Locale.getDefault());
            shownRows = new ArrayList<>();
            for (Row row : rows){
                // Headers never match, so a filtered list holds cheats only; "WANTED" is
                // lowercased and finds any key whose lowercased text contains "wanted".
                if (!row.header && row.text.toLowerCase(Locale.getDefault()).contains(lowerQuery))
                    shownRows.add(row);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return shownRows.size();
    }

    /**
     * @return the cheat's key, or null for a header
     */
    @Override
    public String getItem(int position) {
        Row row = shownRows.get(position);
        return row.header ? null : row.text;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the shown rows, so it changes whenever the filter changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return shownRows.get(position).header ? TYPE_HEADER : TYPE_CHEAT;
    }

    @Override
    public boolean isEnabled(int position) {
        return !shownRows.get(position).header;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Row row = shownRows.get(position);
        if (row.header){
            // A recycled view is reused as it is; the view type keeps header views and cheat views
            // apart.
            TextView view = (TextView) (convertView != null ? convertView
                    : inflater.inflate(android.R.layout.simple_list_item_1, parent, false));
            view.setTypeface(Typeface.DEFAULT_BOLD);
            view.setText(row.text);
            return view;
        }

        View view = convertView != null ? convertView
                : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        // The key must hold a '|'. The name is everything before the first one and the code is
        // everything after, so "Jump|7" shows "Jump" over "7".
        int separator = row.text.indexOf('|');
        ((TextView) view.findViewById(android.R.id.text1)).setText(row.text.substring(0, separator));
        ((TextView) view.findViewById(android.R.id.text2)).setText(row.text.substring(separator + 1));
        return view;
    }
}
