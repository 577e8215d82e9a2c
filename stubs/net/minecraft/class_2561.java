// Stand-in for Minecraft's text: literal, or translatable through the loaded lang files, so the mod can run here.
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Map;

public final class class_2561 {
    private static final Map<String, String> LANGUAGE = new HashMap<>();

    private final String literal;
    private final String key;
    private final Object[] args;

    private class_2561(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    /** Loads assets/NAMESPACE/lang/en_us.json from the classpath, as the game loads each mod's language. */
    public static void loadLanguage(String namespace) {
        InputStream in = class_2561.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                    .forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class_2561 method_43470(String text) { return new class_2561(text, null, new Object[0]); }

    public static class_2561 method_43471(String key) { return new class_2561(null, key, new Object[0]); }

    public static class_2561 method_43469(String key, Object... args) { return new class_2561(null, key, args); }

    public static class_2561 method_43473() { return method_43470(""); }

    public String getString() {
        if (literal != null) return literal;
        String format = LANGUAGE.get(key);
        if (format == null) return key;
        Object[] resolved = Arrays.stream(args).map(a -> a instanceof class_2561 t ? t.getString() : String.valueOf(a)).toArray();
        try {
            // String.format here accepts any Java conversion, such as %d. The game's translations
            // parse only %s, %n$s and %%, and show the raw string for any other specifier.
            return String.format(format, resolved);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    @Override
    public String toString() { return getString(); }
}
