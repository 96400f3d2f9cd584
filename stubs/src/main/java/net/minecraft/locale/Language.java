// Stand-in for Minecraft's Language: en_us names read from assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public final class Language {
    private static final Map<String, Map<String, String>> BY_NAMESPACE = new HashMap<>();

    private Language() {}

    /** The key's text from the lang file of any namespace the key names or of minecraft's, else the key itself. */
    public static String get(String key) {
        for (String part : (key + ".minecraft").split("\\.")) {
            String text = lang(part).get(key);
            if (text != null) return text;
        }
        return key;
    }

    private static Map<String, String> lang(String namespace) {
        return BY_NAMESPACE.computeIfAbsent(namespace, ns -> {
            try (InputStream in = Language.class.getClassLoader().getResourceAsStream("assets/" + ns + "/lang/en_us.json")) {
                if (in == null) return Map.of();
                return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
            } catch (java.io.IOException e) { throw new java.io.UncheckedIOException(e); }
        });
    }
}
