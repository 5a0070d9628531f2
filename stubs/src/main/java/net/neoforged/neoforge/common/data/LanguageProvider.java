// Stand-in for NeoForge's LanguageProvider: collects translations for one locale (written as lang JSON by data generation).
package net.neoforged.neoforge.common.data;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.data.PackOutput;

public abstract class LanguageProvider {
  private final Map<String, String> data = new LinkedHashMap<>();
  protected final PackOutput output;
  protected final String modid;
  protected final String locale;

  public LanguageProvider(PackOutput output, String modid, String locale) {
    this.output = output;
    this.modid = modid;
    this.locale = locale;
  }

  protected abstract void addTranslations();

  public void add(String key, String value) {
    if (data.put(key, value) != null) throw new IllegalStateException("Duplicate translation key " + key);
  }

  /** The translations, once addTranslations has run. */
  public Map<String, String> getData() {
    if (data.isEmpty()) addTranslations();
    return data;
  }
}
