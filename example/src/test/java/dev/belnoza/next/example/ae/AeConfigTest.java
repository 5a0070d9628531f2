/*
 * Points the config directory at a temporary folder and loads the configs twice, checking the card
 * drains first against the written defaults and then against an edited file.
 */
package dev.belnoza.next.example.ae;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.belnoza.next.ae.common.Config;
import dev.belnoza.next.example.Start;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The card drains come from config/example_ae-common.toml, with defaults written when it is missing. */
class AeConfigTest {
  @Test
  void drainsComeFromTheConfigFile(@TempDir Path dir) throws IOException {
    Start start = Start.boot();
    // The previous value is kept so the finally block can restore it for later tests.
    String before = System.getProperty("example.configDir");
    System.setProperty("example.configDir", dir.toString());
    try {
      Path file = dir.resolve("example_ae-common.toml");
      start.loadConfigs();
      assertEquals(50, Config.INSTANCE.getInfinityCardDrain().get());
      assertEquals(100, Config.INSTANCE.getDimensionCardDrain().get());
      assertTrue(Files.readString(file).contains("infinityCardDrain = 50"));

      // The file now sets only infinityCardDrain, so dimensionCardDrain falls back to its default
      // of 100.
      Files.writeString(file, "infinityCardDrain = 7\n");
      start.loadConfigs();
      assertEquals(7, Config.INSTANCE.getInfinityCardDrain().get());
      assertEquals(100, Config.INSTANCE.getDimensionCardDrain().get());
    } finally {
      if (before == null) System.clearProperty("example.configDir"); else System.setProperty("example.configDir", before);
      // Reloading after the restore leaves Config.INSTANCE with the values from the usual
      // directory.
      start.loadConfigs();
    }
  }
}
