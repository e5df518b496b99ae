// Part of the local stand-in server (see LocalServer): reads its data files.
package localserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Data {

    private Data() {
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    /** "key: value" lines (# comments skipped); a repeated key makes a list. */
    static Map<String, List<String>> lists(Path file) throws IOException {
        Map<String, List<String>> out = new LinkedHashMap<>();
        for (String line : read(file).split("\n")) {
            int colon = line.indexOf(':');
            if (line.startsWith("#") || colon < 0) {
                continue;
            }
            out.computeIfAbsent(line.substring(0, colon).trim(), k -> new ArrayList<>())
                    .add(line.substring(colon + 1).trim());
        }
        return out;
    }
}
