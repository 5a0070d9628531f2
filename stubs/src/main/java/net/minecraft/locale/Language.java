// Stand-in for Minecraft's Language: the translations in use, read from the lang files assets/<namespace>/lang/<language>.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Language {
  /**
   * Empty until inject, so each key reads back as itself; the game starts with its bundled
   * English.
   */
  private static Language instance = new Language(Map.of());
  private final Map<String, String> translations;

  private Language(Map<String, String> translations) {
    this.translations = translations;
  }

  public static Language getInstance() { return instance; }

  public static void inject(Language language) { instance = language; }

  /** Reads each namespace's file of each language in turn; a later language's entries replace an earlier one's. */
  public static Language loadFrom(List<String> namespaces, List<String> languages) {
    Map<String, String> translations = new HashMap<>();
    try {
      for (String language : languages) {
        for (String namespace : namespaces) {
          String path = "assets/" + namespace + "/lang/" + language + ".json";
          for (URL url : Collections.list(Language.class.getClassLoader().getResources(path))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
              // Kept as written; the game's loader rewrites %d and %f codes to %s.
              JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> translations.put(e.getKey(), e.getValue().getAsString()));
            }
          }
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return new Language(translations);
  }

  public String getOrDefault(String key) { return translations.getOrDefault(key, key); }

  public boolean has(String key) { return translations.containsKey(key); }
}
