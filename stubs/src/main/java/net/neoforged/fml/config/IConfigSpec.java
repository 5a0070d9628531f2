// Stand-in for NeoForge's IConfigSpec: a config's expected entries, applied to a loaded file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
  /** Takes the file's values; entries missing or of the wrong kind are set to their default. Returns true if the file must be rewritten. */
  boolean load(CommentedConfig config);
}
