package dev.belnoza.next.example.launch;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * A mod file on the classpath, found as NeoForge's loader finds them before any game class loads: its
 * META-INF/neoforge.mods.toml, the mods it declares and the mixin configs applied from it.
 */
public record ModFile(URL modsToml, List<String> modIds, List<String> mixinConfigs) {
  /** The libraries the stand-ins provide, which count as loaded mods so that the mods' optional parts load too. */
  public static final List<String> STAND_IN_MODS =
      List.of("ae2", "appmek", "mekanism", "draconicevolution", "brandonscore", "advanced_ae", "kubejs", "emi", "ldlib2", "mbd2", "photon");
  private static List<ModFile> all;

  /** Every mod file, read once; the mixin configs whose required mods are loaded are added to Mixin on the way. */
  public static synchronized List<ModFile> all() {
    if (all != null) return all;
    List<Config> tomls = new ArrayList<>();
    List<URL> urls;
    try {
      urls = Collections.list(ModFile.class.getClassLoader().getResources("META-INF/neoforge.mods.toml"));
      for (URL url : urls) {
        try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
          tomls.add(new TomlParser().parse(reader));
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    List<String> loaded = Stream.concat(STAND_IN_MODS.stream(), tomls.stream().flatMap(ModFile::modIds)).toList();
    all = new ArrayList<>();
    for (int i = 0; i < urls.size(); i++) {
      ModFile file = new ModFile(urls.get(i), modIds(tomls.get(i)).toList(), new ArrayList<>());
      for (Config mixin : tomls.get(i).<List<Config>>getOrElse("mixins", List.of())) {
        if (!loaded.containsAll(mixin.getOrElse("requiredMods", List.of()))) continue;
        MixinHost.addConfiguration(mixin.get("config"));
        file.mixinConfigs().add(mixin.get("config"));
      }
      all.add(file);
    }
    return all;
  }

  private static Stream<String> modIds(Config toml) {
    return toml.<List<Config>>get("mods").stream().map(mod -> mod.<String>get("modId"));
  }
}
