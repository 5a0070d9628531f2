// Stand-in for Minecraft's DataGenerator: the providers a data run gathered, each run once into the output folder.
package net.minecraft.data;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class DataGenerator {
  private final PackOutput output;
  private final List<DataProvider> providers = new ArrayList<>();

  public DataGenerator(Path outputFolder) { this.output = new PackOutput(outputFolder); }

  public PackOutput getPackOutput() { return output; }

  public <T extends DataProvider> T addProvider(boolean run, T provider) {
    if (run) providers.add(provider);
    return provider;
  }

  /** Runs every provider and returns the files written. */
  public List<Path> run() {
    List<Path> written = new ArrayList<>();
    CachedOutput out = (path, data) -> {
      Files.createDirectories(path.getParent());
      Files.write(path, data);
      written.add(path);
    };
    for (DataProvider provider : providers) provider.run(out).join();
    return written;
  }
}
