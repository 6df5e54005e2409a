/*
 * Keeps favorite cheat keys in the default SharedPreferences as one string set per platform key
 * constant. Each add or remove reads the whole set into a list, changes it and writes a new
 * HashSet back with apply(), so duplicates collapse and the disk write is asynchronous. The prefs
 * handle is cached in a static field on the first read, and the add and remove methods rely on
 * their getter having set it. favoritesOnly is a shared flag that AppUtils.loadCheats reads to
 * filter what it loads.
 */
package com.marcoscg.gamecheats.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FavoriteCheats {

    //Consts
    public static final String FAVORITE_CHEATS_PC = "FAVORITE_CHEATS_PC";
    public static final String FAVORITE_CHEATS_PS = "FAVORITE_CHEATS_PS";
    public static final String FAVORITE_CHEATS_XBOX = "FAVORITE_CHEATS_XBOX";

    //Vars
    private static SharedPreferences prefs;

    /**
     * Global static state: once set to true, every later loadCheats call shows only favorites
     * until it is reset.
     */
    public static boolean favoritesOnly = false;

    public static List<String> getPcFavorites(Context context){
        ensurePrefs(context);
        Set<String> favorites = prefs.getStringSet(FAVORITE_CHEATS_PC, new HashSet<String>());
        // Copies into a new list so callers can change it without touching the set held by
        // SharedPreferences.
        return new ArrayList<>(favorites);
    }

    public static void addPcFavorite(Context context, String cheat){
        List<String> favorites = getPcFavorites(context);
        // Adding a key that is already stored is harmless, since turning the list back into a
        // HashSet drops the duplicate.
        favorites.add(cheat);
        // prefs is non-null here because getPcFavorites has just called ensurePrefs.
        prefs.edit()
                .putStringSet(FAVORITE_CHEATS_PC, new HashSet<>(favorites))
                .apply();
    }

    public static void removePcFavorite(Context context, String cheat){
        List<String> favorites = getPcFavorites(context);
        // Removing an absent key rewrites the same set; the list came from a set, so at most one
        // copy is present to remove.
        favorites.remove(cheat);
        prefs.edit()
                .putStringSet(FAVORITE_CHEATS_PC, new HashSet<>(favorites))
                .apply();
    }

    public static List<String> getPsFavorites(Context context){
        ensurePrefs(context);
        Set<String> favorites = prefs.getStringSet(FAVORITE_CHEATS_PS, new HashSet<String>());
        return new ArrayList<>(favorites);
    }

    public static void addPsFavorite(Context context, String cheat){
        List<String> favorites = getPsFavorites(context);
        favorites.add(cheat);
        prefs.edit()
                .putStringSet(FAVORITE_CHEATS_PS, new HashSet<>(favorites))
                .apply();
    }

    public static void removePsFavorite(Context context, String cheat){
        List<String> favorites = getPsFavorites(context);
        favorites.remove(cheat);
        prefs.edit()
                .putStringSet(FAVORITE_CHEATS_PS, new HashSet<>(favorites))
                .apply();
    }

    public static List<String> getXboxFavorites(Context context){
        ensurePrefs(context);
        Set<String> favorites = prefs.getStringSet(FAVORITE_CHEATS_XBOX, new HashSet<String>());
        return new ArrayList<>(favorites);
    }

    public static void addXboxFavorite(Context context, String cheat){
        List<String> favorites = getXboxFavorites(context);
        favorites.add(cheat);
        prefs.edit()
                .putStringSet(FAVORITE_CHEATS_XBOX, new HashSet<>(favorites))
                .apply();
    }

    public static void removeXboxFavorite(Context context, String cheat){
        List<String> favorites = getXboxFavorites(context);
        favorites.remove(cheat);
        prefs.edit()
                .putStringSet(FAVORITE_CHEATS_XBOX, new HashSet<>(favorites))
                .apply();
    }


    private static void ensurePrefs(Context context){
        if (prefs == null)
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isPcFavorite(Context context, String cheat){
        // A null key returns before prefs is touched, so ensurePrefs is not called on this path.
        if (cheat == null){
            return false;
        }

        List<String> favorites = getPcFavorites(context);
        for (String fav: favorites){
            // Linear scan over the copied list; String.equals makes the match case-sensitive.
            if(fav.equals(cheat)) return true;
        }
        return false;
    }

    public static boolean isPsFavorite(Context context, String cheat){
        if (cheat == null){
            return false;
        }

        List<String> favorites = getPsFavorites(context);
        for (String fav: favorites){
            if(fav.equals(cheat)) return true;
        }
        return false;
    }

    public static boolean isXboxFavorite(Context context, String cheat){
        if (cheat == null){
            return false;
        }

        List<String> favorites = getXboxFavorites(context);
        for (String fav: favorites){
            if(fav.equals(cheat)) return true;
        }
        return false;
    }
}
