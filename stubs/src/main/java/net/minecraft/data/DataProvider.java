// Stand-in for Minecraft's DataProvider: one provider of a data run, writing its JSON files (indented, keys as added).
package net.minecraft.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

public interface DataProvider {
  Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

  CompletableFuture<?> run(CachedOutput output);

  String getName();

  static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
    try {
      output.writeIfNeeded(path, (GSON.toJson(json) + "\n").getBytes(StandardCharsets.UTF_8));
      return CompletableFuture.completedFuture(null);
    } catch (IOException e) {
      return CompletableFuture.failedFuture(e);
    }
  }
}
