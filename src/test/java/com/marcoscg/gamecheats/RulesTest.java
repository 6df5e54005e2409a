/*
 * Drives AppUtils.loadCheats against small asset sets written into temporary zip files, reads the
 * rows back through a CheatListAdapter, and checks the FavoriteCheats add, remove and lookup rules
 * directly. withAssets builds a context that serves only those assets, and load runs the loader
 * for the "pc" platform. rows turns the adapter's items into strings, with each header as
 * "header".
 */
package com.marcoscg.gamecheats;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.marcoscg.gamecheats.adapters.CheatListAdapter;
import com.marcoscg.gamecheats.data.AppUtils;
import com.marcoscg.gamecheats.data.FavoriteCheats;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules under the cheat lists: how AppUtils.loadCheats reads the assets, and FavoriteCheats.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    @After
    public void resetFavoriteCheats() throws Exception {
        Screens.resetFavoriteCheats();
    }

    /** A context whose assets are the given path and text pairs. */
    private Context withAssets(String... pathsAndTexts) throws IOException {
        // Each call writes a new file in the temporary folder, which the rule deletes after the
        // test.
        File apk = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The arguments come as path, text, path, text, so their count must be even; each path
            // is placed under "assets/" as in an APK.
            for (int i = 0; i < pathsAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry("assets/" + pathsAndTexts[i]));
                zip.write(pathsAndTexts[i + 1].getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        // An AssetManager over just this zip. The ContextWrapper below returns it and matching
        // Resources, while everything else still comes from the application.
        final AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        final Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        return new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return assets;
            }

            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    private static List<String> rows(CheatListAdapter adapter) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++)
            rows.add(adapter.getItem(i) == null ? "header" : adapter.getItem(i));
        return rows;
    }

    private List<String> load(Context context, List<String> favorites) {
        CheatListAdapter adapter = new CheatListAdapter(app);
        AppUtils.loadCheats(context, "pc/ids", "pc", adapter, favorites);
        return rows(adapter);
    }

    @Test
    public void linesPairByIndexUpToTheShorterFileAndDashMakesAHeader() throws IOException {
        // Lines pair by index. "cars" with "-" becomes a header, " god mode " with " 42 " is
        // trimmed and capitalised to "God mode|42", and "extra" has no id line so it is dropped.
        Context context = withAssets("headers/headers.txt", "cars\n god mode \njump\nextra\n", "pc/ids.txt", "-\n 42 \n7\n");
        assertEquals(Arrays.asList("header", "God mode|42", "Jump|7"), load(context, Collections.<String>emptyList()));

        // With favoritesOnly set, only keys in the favorites list are kept, and the header goes
        // too.
        FavoriteCheats.favoritesOnly = true;
        assertEquals(Collections.singletonList("Jump|7"), load(context, Collections.singletonList("Jump|7")));
    }

    @Test
    public void headerFileFallsBackFromLanguageToSharedToFolder() throws IOException {
        String language = Locale.getDefault().getLanguage();
        String ids = "1\n";
        // Each case removes the file the one before preferred: headers-language beats headers.txt,
        // which beats the folder's pc-language file, which beats pc.txt. With no ids file nothing
        // loads, and a null favorites list is accepted.
        assertEquals(Collections.singletonList("Uno|1"), load(withAssets("pc/ids.txt", ids,
                "headers/headers-" + language + ".txt", "uno\n", "headers/headers.txt", "one\n"), null));
        assertEquals(Collections.singletonList("One|1"), load(withAssets("pc/ids.txt", ids,
                "headers/headers.txt", "one\n", "pc/pc-" + language + ".txt", "eins\n"), null));
        assertEquals(Collections.singletonList("Eins|1"), load(withAssets("pc/ids.txt", ids,
                "pc/pc-" + language + ".txt", "eins\n", "pc/pc.txt", "ein\n"), null));
        assertEquals(Collections.singletonList("Ein|1"), load(withAssets("pc/ids.txt", ids, "pc/pc.txt", "ein\n"), null));
        assertEquals(Collections.emptyList(), load(withAssets("other.txt", ids), null));
    }

    @Test
    public void aMissingIdsFileLeavesNoAssetOpen() throws Exception {
        Context context = withAssets("headers/headers.txt", "one\n");
        // The test reads the AssetManager's private reference count and expects 1 after the load,
        // so every asset stream the loader opened must have been closed.
        Field openAssets = AssetManager.class.getDeclaredField("mNumRefs");
        openAssets.setAccessible(true);
        assertEquals(Collections.emptyList(), load(context, null));
        assertEquals(1, openAssets.get(context.getAssets()));
    }

    @Test
    public void favoritesAreKeptPerPlatformOnceEach() {
        FavoriteCheats.addPcFavorite(app, "Jump|7");
        // Adding the same key twice keeps one entry, and removing a key that was never added
        // changes nothing.
        FavoriteCheats.addPcFavorite(app, "Jump|7");
        FavoriteCheats.removePcFavorite(app, "Fly|8");
        assertEquals(Collections.singletonList("Jump|7"), FavoriteCheats.getPcFavorites(app));
        // Each platform has its own list, so a PC favorite is not a favorite for the other two.
        assertFalse(FavoriteCheats.isPsFavorite(app, "Jump|7"));
        assertFalse(FavoriteCheats.isXboxFavorite(app, "Jump|7"));

        FavoriteCheats.addXboxFavorite(app, "Fly|8");
        assertTrue(FavoriteCheats.isXboxFavorite(app, "Fly|8"));
        assertFalse(FavoriteCheats.isPcFavorite(app, "Fly|8"));
        // A null key is simply not a favorite.
        assertFalse(FavoriteCheats.isPcFavorite(app, null));
    }
}
