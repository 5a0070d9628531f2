// Stand-in for Minecraft's PackOutput: where generated data is written.
package net.minecraft.data;

import java.nio.file.Path;

public class PackOutput {
  private final Path outputFolder;

  public PackOutput(Path outputFolder) { this.outputFolder = outputFolder; }

  public Path getOutputFolder() { return outputFolder; }
}
