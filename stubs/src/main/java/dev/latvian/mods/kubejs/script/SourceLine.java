// Stand-in for KubeJS's SourceLine: where in a script something was made.
package dev.latvian.mods.kubejs.script;

import dev.latvian.mods.rhino.Context;

public record SourceLine(String source, int line) {
  public static final SourceLine UNKNOWN = new SourceLine("", 0);

  public static SourceLine of(Context cx) { return UNKNOWN; }
}
