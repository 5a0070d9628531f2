// Stand-in for Rhino's NativeObject: a plain script object, kept as a Mozilla Rhino object so that scripts use it as one.
package dev.latvian.mods.rhino;

import org.mozilla.javascript.ScriptableObject;

public class NativeObject extends ScriptableObject implements Scriptable {
  @Override public String getClassName() { return "Object"; }

  @Override public Object get(Context cx, String name, Scriptable start) { return get(name, this); }

  @Override public void put(Context cx, String name, Scriptable start, Object value) { put(name, this, value); }
}
