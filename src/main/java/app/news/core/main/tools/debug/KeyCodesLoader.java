package app.news.core.main.tools.debug;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Debug tool: reads the key codes named by a reader's "key_codes_file_path" extra, one code a line
 * (blank lines and # comments skipped). A missing or unreadable file gives no codes.
 */
public final class KeyCodesLoader {

    private KeyCodesLoader() {
    }

    public static List<Integer> load(File file) {
        List<Integer> codes = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) {
                    codes.add(Integer.parseInt(line));
                }
            }
        } catch (IOException | NumberFormatException e) {
            Log.w("KeyCodesLoader", "key codes not loaded from " + file, e);
        }
        return codes;
    }
}
