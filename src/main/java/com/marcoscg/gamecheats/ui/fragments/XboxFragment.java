/*
 * Ties CheatListFragment to the "xbox/ids" asset and the "xbox" folder, and routes its favorite
 * hooks to getXboxFavorites, isXboxFavorite, addXboxFavorite and removeXboxFavorite, so these
 * favorites stay apart from the other tabs'.
 */
package com.marcoscg.gamecheats.ui.fragments;

import com.marcoscg.gamecheats.data.FavoriteCheats;

import java.util.List;

/**
 * The Xbox cheats, with the Xbox favorites.
 */
public class XboxFragment extends CheatListFragment {

    /**
     * Public and without arguments because the framework recreates fragments through this
     * constructor.
     */
    public XboxFragment(){
        super("xbox/ids", "xbox");
    }

    public static XboxFragment newInstance(){
        return new XboxFragment();
    }

    @Override
    protected List<String> getFavorites() {
        return FavoriteCheats.getXboxFavorites(getContext());
    }

    @Override
    protected boolean isFavorite(String cheat) {
        return FavoriteCheats.isXboxFavorite(getContext(), cheat);
    }

    @Override
    protected void setFavorite(String cheat, boolean favorite) {
        if (favorite)
            FavoriteCheats.addXboxFavorite(getContext(), cheat);
        else
            FavoriteCheats.removeXboxFavorite(getContext(), cheat);
    }
}
