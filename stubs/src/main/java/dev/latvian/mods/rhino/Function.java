// Stand-in for Rhino's Function: a callable script value.
package dev.latvian.mods.rhino;

public interface Function extends Scriptable {
  Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args);
}
