/*
 * Ties CheatListFragment to the "ps/ids" asset and the "ps" folder, and routes its favorite hooks
 * to getPsFavorites, isPsFavorite, addPsFavorite and removePsFavorite, so these favorites stay
 * apart from the other tabs'.
 */
package com.marcoscg.gamecheats.ui.fragments;

import com.marcoscg.gamecheats.data.FavoriteCheats;

import java.util.List;

/**
 * The PS cheats, with the PS favorites.
 */
public class PSFragment extends CheatListFragment {

    /**
     * Public and without arguments because the framework recreates fragments through this
     * constructor.
     */
    public PSFragment(){
        super("ps/ids", "ps");
    }

    public static PSFragment newInstance(){
        return new PSFragment();
    }

    @Override
    protected List<String> getFavorites() {
        return FavoriteCheats.getPsFavorites(getContext());
    }

    @Override
    protected boolean isFavorite(String cheat) {
        return FavoriteCheats.isPsFavorite(getContext(), cheat);
    }

    @Override
    protected void setFavorite(String cheat, boolean favorite) {
        if (favorite)
            FavoriteCheats.addPsFavorite(getContext(), cheat);
        else
            FavoriteCheats.removePsFavorite(getContext(), cheat);
    }
}
