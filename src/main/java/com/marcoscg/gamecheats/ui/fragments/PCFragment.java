/*
 * Ties CheatListFragment to the "pc/ids" asset and the "pc" folder, and routes its favorite hooks
 * to getPcFavorites, isPcFavorite, addPcFavorite and removePcFavorite, so these favorites stay
 * apart from the other tabs'.
 */
package com.marcoscg.gamecheats.ui.fragments;

import com.marcoscg.gamecheats.data.FavoriteCheats;

import java.util.List;

/**
 * The PC cheats, with the PC favorites.
 */
public class PCFragment extends CheatListFragment {

    /**
     * Public and without arguments because the framework recreates fragments through this
     * constructor.
     */
    public PCFragment(){
        super("pc/ids", "pc");
    }

    public static PCFragment newInstance(){
        return new PCFragment();
    }

    @Override
    protected List<String> getFavorites() {
        return FavoriteCheats.getPcFavorites(getContext());
    }

    @Override
    protected boolean isFavorite(String cheat) {
        return FavoriteCheats.isPcFavorite(getContext(), cheat);
    }

    @Override
    protected void setFavorite(String cheat, boolean favorite) {
        if (favorite)
            FavoriteCheats.addPcFavorite(getContext(), cheat);
        else
            FavoriteCheats.removePcFavorite(getContext(), cheat);
    }
}
