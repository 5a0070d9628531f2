// Stand-in for Rhino's NativeObject: a plain script object, a map of properties.
package dev.latvian.mods.rhino;

import java.util.LinkedHashMap;
import java.util.Map;

public class NativeObject implements Scriptable {
  private final Map<String, Object> properties = new LinkedHashMap<>();

  @Override public Object get(Context cx, String name, Scriptable start) { return properties.getOrDefault(name, NOT_FOUND); }
  @Override public void put(Context cx, String name, Scriptable start, Object value) { properties.put(name, value); }

  public Map<String, Object> properties() { return properties; }
}
