// Stand-in for KubeJS's BindingRegistry: global names a plugin gives to scripts of one type.
package dev.latvian.mods.kubejs.script;

import dev.latvian.mods.rhino.Scriptable;

public record BindingRegistry(KubeJSContext context, Scriptable scope) {
  public ScriptType type() { return context.getType(); }

  /** Sets a global of the scope. */
  public void add(String name, Object value) { scope.put(context, name, scope, value); }
}
