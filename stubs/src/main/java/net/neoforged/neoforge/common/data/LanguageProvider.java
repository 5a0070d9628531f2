// Stand-in for NeoForge's LanguageProvider: a data provider collecting one locale's translations, written as assets/<modid>/lang/<locale>.json.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonObject;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

public abstract class LanguageProvider implements DataProvider {
  private final Map<String, String> data = new TreeMap<>();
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

  @Override public CompletableFuture<?> run(CachedOutput cache) {
    addTranslations();
    JsonObject json = new JsonObject();
    data.forEach(json::addProperty);
    // Writes a file even when no translations were added; NeoForge skips the file then.
    return DataProvider.saveStable(cache, json, output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "lang").json(ResourceLocation.fromNamespaceAndPath(modid, locale)));
  }

  @Override public String getName() { return "Languages: " + locale; }
}
