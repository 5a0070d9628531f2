// Stand-in for AE2's StyleManager: reads a screen style JSON (and its includes) from assets/ae2 on the classpath.
package appeng.client.gui.style;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceLocation;

public final class StyleManager {
  private static final Gson GSON = new GsonBuilder()
      .registerTypeAdapter(Blitter.class, (JsonDeserializer<Blitter>) (json, type, context) -> blitter(json.getAsJsonObject()))
      .create();

  private StyleManager() {}

  /** Loads the style at the path (e.g. "/screens/charger.json"); later entries override included ones. */
  public static ScreenStyle loadStyleDoc(String path) {
    ScreenStyle style = new ScreenStyle();
    load(path, style, new HashSet<>());
    return style;
  }

  private static void load(String path, ScreenStyle style, Set<String> seen) {
    if (!seen.add(path)) throw new IllegalStateException("Style include loop at " + path);
    String resource = "assets/ae2" + path;
    JsonObject doc;
    // Styles are read straight from the classpath and nothing is cached, unlike AE2, which loads
    // them through the game's resource manager.
    try (InputStream in = StyleManager.class.getClassLoader().getResourceAsStream(resource)) {
      if (in == null) throw new IllegalStateException("Missing screen style " + resource);
      doc = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (IOException e) {
      throw new UncheckedIOException("Failed to read screen style " + resource, e);
    }
    String dir = path.substring(0, path.lastIndexOf('/') + 1);
    if (doc.has("includes")) {
      for (JsonElement include : doc.getAsJsonArray("includes")) {
        String included = include.getAsString();
        load(included.startsWith("/") ? included : dir + included, style, seen);
      }
    }
    if (doc.has("background")) style.background = blitter(doc.getAsJsonObject("background"));
    if (doc.has("terminalStyle")) style.terminalStyle = GSON.fromJson(doc.get("terminalStyle"), TerminalStyle.class);
    read(doc, "images", Blitter.class, style.images::put);
    read(doc, "widgets", WidgetStyle.class, style.widgets::put);
    read(doc, "slots", SlotPosition.class, style.slots::put);
    if (doc.has("text")) {
      for (Map.Entry<String, JsonElement> e : doc.getAsJsonObject("text").entrySet()) {
        JsonElement position = e.getValue().getAsJsonObject().get("position");
        style.text.put(e.getKey(), position == null ? new Position() : GSON.fromJson(position, Position.class));
      }
    }
  }

  private static <T> void read(JsonObject doc, String key, Class<T> type, BiConsumer<String, T> into) {
    if (!doc.has(key)) return;
    for (Map.Entry<String, JsonElement> e : doc.getAsJsonObject(key).entrySet()) into.accept(e.getKey(), GSON.fromJson(e.getValue(), type));
  }

  /** {"texture": "guis/x.png" (under ae2:textures/) or "ns:path", "srcRect": [x, y, w, h], optional textureWidth/Height}. */
  private static Blitter blitter(JsonObject json) {
    String file = json.get("texture").getAsString();
    ResourceLocation texture = file.contains(":") ? ResourceLocation.parse(file) : ResourceLocation.fromNamespaceAndPath("ae2", "textures/" + file);
    int width = json.has("textureWidth") ? json.get("textureWidth").getAsInt() : 256;
    int height = json.has("textureHeight") ? json.get("textureHeight").getAsInt() : 256;
    Blitter blitter = Blitter.texture(texture, width, height);
    if (json.has("srcRect")) {
      JsonArray r = json.getAsJsonArray("srcRect");
      blitter.src(r.get(0).getAsInt(), r.get(1).getAsInt(), r.get(2).getAsInt(), r.get(3).getAsInt());
    }
    return blitter;
  }
}
