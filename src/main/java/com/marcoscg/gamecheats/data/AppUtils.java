/*
 * Static helpers for Android window layout and for loading cheat lists from bundled assets.
 * loadCheats picks a header file through findHeaderAsset, then reads it in lockstep with a
 * per-game id file, keying each line pair as "Header|gameId" via makeKey. When
 * FavoriteCheats.favoritesOnly is set, pairs whose key is not in the favorites list are dropped,
 * and the rest become headers or cheat rows in the adapter. setTransparentStatusBar lets content
 * draw under the status bar, and applyStatusBarPadding pushes a view down by that bar's height.
 */
package com.marcoscg.gamecheats.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.marcoscg.gamecheats.adapters.CheatListAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    public static int dpToPx(int dp){
        // Uses the system display density, not a context's; the cast truncates, e.g. 3 dp at
        // density 2.625 gives 7.875, so 7 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * @return the status bar height in px
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) return res.getDimensionPixelSize(id);

        // Used only when the platform dimension is not found: 24 dp from API 23 up, 25 dp before;
        // ceil rounds up, e.g. 24 × 2.625 = 63 px.
        int defaultValue = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25;
        return (int) Math.ceil(defaultValue * res.getDisplayMetrics().density);
    }

    private static String capitalize(final String line) {
        // Only the first character is upper-cased, using the default locale; null and empty
        // strings come back unchanged.
        return line == null || line.length() == 0 ? line : line.substring(0, 1).toUpperCase() + line.substring(1);
    }

    private static String makeKey(String headerName, String gameId) {
        // Builds the same "Header|gameId" form that loadCheats adds as cheat rows, so stored
        // favorites can be compared with it, e.g. " potion " and "12" give "Potion|12".
        return capitalize(headerName.trim()) + "|" + gameId.trim();
    }

    public static void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Lollipop and later get a fully transparent bar; KitKat gets the translucent-status
            // flag instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Extending to the status bar
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    public static void removeViewById(Activity activity, int id) {
        Window window = activity.getWindow();

        // Decor View to find the view to remove
        View decorView = window.getDecorView();

        View content = decorView.findViewById(id);
        if (content != null) {
            ViewGroup parentView = (ViewGroup) content.getParent();
            parentView.removeView(content);
            parentView.invalidate();
        }
    }

    // Reads the header and game id assets line by line in parallel and fills the adapter
    public static void loadCheats(Context context,
                                  String assetId,
                                  String fallbackFolder,
                                  CheatListAdapter adapter,
                                  List<String> favorites) {
        final String headerPath  = findHeaderAsset(context, fallbackFolder);
        final String gameIdsPath  = assetId + ".txt";
        // Returns early only when both assets are missing; if just one exists, opening the other
        // throws IOException, which is caught and logged, leaving the adapter unchanged.
        if (!assetExists(context, gameIdsPath) && !assetExists(context, headerPath))
            return;
        if (adapter == null)
            return;

        // The streams and readers are closed however the try ends.
        try (InputStream headerStream = context.getAssets().open(headerPath);
             InputStream gameIdStream = context.getAssets().open(gameIdsPath);
             BufferedReader headerReader = new BufferedReader(new InputStreamReader(headerStream, "ISO-8859-1"));
             BufferedReader gameIdReader = new BufferedReader(new InputStreamReader(gameIdStream, "ISO-8859-1"))) {

            String headerLine = headerReader.readLine();
            String gameIdLine = gameIdReader.readLine();

            // Line N of each file describes the same entry; the loop stops at the end of the
            // shorter file, so extra lines in the longer one are ignored.
            while (headerLine != null && gameIdLine != null) {
                boolean show = true;

                String cheatSearch = makeKey(headerLine, gameIdLine);

                // favorites is only read in this branch, so it is used only when favoritesOnly is
                // true.
                if (FavoriteCheats.favoritesOnly) {
                    show = false;
                    for (String favorite : favorites) {
                        if (cheatSearch.equals(favorite)) {
                            show = true;
                            break;
                        }
                    }
                }

                // Both readers still advance together so the two files stay aligned.
                if (!show) {
                    headerLine = headerReader.readLine();
                    gameIdLine = gameIdReader.readLine();
                    continue;
                }

                // A "-" game id marks a section header; it is compared before trimming, so " - "
                // is added as a cheat.
                if (gameIdLine.equals("-")) {
                    adapter.addHeader(capitalize(headerLine.trim()));
                } else {
                    adapter.addCheat(capitalize(headerLine.trim()) + "|" + gameIdLine.trim());
                }

                headerLine = headerReader.readLine();
                gameIdLine = gameIdReader.readLine();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void applyStatusBarPadding(View v) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Replaces any existing left, right and bottom padding with zero.
            v.setPadding(0, AppUtils.getStatusBarHeight(v.getContext()), 0, 0);
        }
    }

    private static boolean assetExists(Context ctx, String assetPath) {
        AssetManager assets = ctx.getResources().getAssets();
        try {
            InputStream in = assets.open(assetPath);
            if (in != null) {
                in.close();
                return true;
            }
        } catch (IOException e) {
            // A missing asset lands here and is reported as false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Tries candidates in order: language-specific shared headers, generic shared headers, the
     * language-specific file in fallbackFolder, then the plain fallback file, which is returned
     * without an existence check. E.g. language "es" and folder "ps" first try
     * headers/headers-es.txt and end at ps/ps.txt.
     */
    private static String findHeaderAsset(Context ctx, String fallbackFolder) {
        String languageHeaders = "headers/headers-" + Locale.getDefault().getLanguage() + ".txt";
        String languageFallback = fallbackFolder + "/" + fallbackFolder + "-" + Locale.getDefault().getLanguage() + ".txt";

        if (assetExists(ctx, languageHeaders)) {
            return languageHeaders;
        } else if (assetExists(ctx, "headers/headers.txt")) {
            return "headers/headers.txt";
        } else if (assetExists(ctx, languageFallback)) {
            return languageFallback;
        }
        return fallbackFolder + "/" + fallbackFolder + ".txt";
    }
}
