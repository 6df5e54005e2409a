/*
 * Reports whether /etc/hosts holds an active line mentioning "admob", reading it line by line and
 * stopping at the first match; a false flag or any read failure yields false.
 */
package com.marcoscg.gamecheats.data;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class AdBlockDetector {

    // Looks for an uncommented "admob" entry in the hosts file
    public static boolean detectAdBlock(boolean enabled) {
        if(enabled) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream("/etc/hosts")));
                String line;
                // A line counts unless its first non-space character is '#'; tabs before '#' are
                // not skipped, so "\t# admob" still matches.
                while ((line = reader.readLine()) != null)
                    if (line.contains("admob") && !line.matches("^ *#.*"))
                        return true;
                return false;
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return false;
    }
}
