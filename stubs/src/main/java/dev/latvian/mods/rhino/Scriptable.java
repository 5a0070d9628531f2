// Stand-in for Rhino's Scriptable: a script object whose named properties can be read and set (a Mozilla Rhino object underneath).
package dev.latvian.mods.rhino;

public interface Scriptable {
  Object NOT_FOUND = org.mozilla.javascript.Scriptable.NOT_FOUND;

  /** The property's value, or NOT_FOUND. */
  Object get(Context cx, String name, Scriptable start);

  void put(Context cx, String name, Scriptable start, Object value);
}
