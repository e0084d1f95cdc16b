// Stand-in for the game's Language, written for this project: English, read from the mod's own
// en_us.json on the classpath.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> lines = new HashMap<>();

    private class_2477() {
        try (InputStream in = class_2477.class.getResourceAsStream("/assets/mekinship/lang/en_us.json")) {
            if (in != null) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                        new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                    lines.put(e.getKey(), e.getValue().getAsString());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not read en_us.json", e);
        }
    }

    public static synchronized class_2477 method_10517() {
        if (instance == null) instance = new class_2477();
        return instance;
    }

    public boolean method_4678(String key) {
        return lines.containsKey(key);
    }

    /** The English line for a key, or the key itself when there is none. */
    public String method_4679(String key) {
        return lines.getOrDefault(key, key);
    }
}
