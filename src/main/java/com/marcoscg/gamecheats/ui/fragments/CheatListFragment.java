/*
 * Builds a ListView over a fresh CheatListAdapter each time the view is created, filled by
 * AppUtils.loadCheats from the subclass's asset id, folder and favorites. A long press on a cheat
 * row opens a one-item dialog whose label and action depend on isFavorite. The search item in the
 * host's menu feeds its text to the adapter's filter.
 */
package com.marcoscg.gamecheats.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.marcoscg.gamecheats.adapters.CheatListAdapter;
import com.marcoscg.gamecheats.data.AppUtils;
import com.marcoscg.gtaivcheats.R;

import java.util.List;

/**
 * One platform's cheat list, with search and the long-press item options. Subclasses give the
 * platform: its assets and its FavoriteCheats calls.
 */
public abstract class CheatListFragment extends Fragment {

    /**
     * assetId and folder are passed unchanged to AppUtils.loadCheats.
     */
    private final String assetId;
    private final String folder;
    /**
     * Set in onCreateView; the long-press and search listeners read this field, so they act on the
     * latest list.
     */
    private CheatListAdapter adapter;

    protected CheatListFragment(String assetId, String folder){
        this.assetId = assetId;
        this.folder = folder;
    }

    /**
     * Passed to the loader together with the assets.
     */
    protected abstract List<String> getFavorites();

    protected abstract boolean isFavorite(String cheat);

    protected abstract void setFavorite(String cheat, boolean favorite);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager shows only the current page's menu, so the shown tab takes the search queries.
        setHasOptionsMenu(true);

        adapter = new CheatListAdapter(getContext());
        AppUtils.loadCheats(getContext(), assetId, folder, adapter, getFavorites());

        ListView listView = new ListView(getContext());
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final String cheat = adapter.getItem(position);
                // Headers give a null item; returning false leaves the long press unconsumed.
                if (cheat == null)
                    return false;

                // Read once, when the dialog opens. The option offered is the opposite of this
                // state, and choosing it sets that opposite.
                final boolean favorite = isFavorite(cheat);
                String option = getString(favorite ? R.string.remove_favorite : R.string.add_favorite);
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.item_options)
                        .setItems(new String[]{option}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setFavorite(cheat, !favorite);
                            }
                        })
                        .show();
                return true;
            }
        });
        return listView;
    }

    /**
     * Adds no items. It only finds the search item already in the menu and hooks its query
     * listener to this tab's adapter.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The favorites screen has no search action.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        if (searchItem == null)
            return;

        ((SearchView) searchItem.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's own handling; filtering has
                // already happened on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.filter(newText);
                return true;
            }
        });
    }
}
