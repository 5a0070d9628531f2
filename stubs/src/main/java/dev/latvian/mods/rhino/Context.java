// Stand-in for Rhino's Context: the script engine state scripts and bindings run in.
package dev.latvian.mods.rhino;

import java.util.HashMap;
import java.util.Map;

public class Context {
  private final Map<Class<?>, java.util.function.Function<Object, Object>> typeWrappers = new HashMap<>();

  /** How a script value (a string, ...) becomes a Java parameter of the given type. */
  public <T> void registerTypeWrapper(Class<T> type, java.util.function.Function<Object, T> wrapper) { typeWrappers.put(type, wrapper::apply); }

  public Object jsToJava(Object value, Class<?> type) {
    if (value == null || type.isInstance(value)) return value;
    var wrapper = typeWrappers.get(type);
    return wrapper == null ? value : wrapper.apply(value);
  }

  public Scriptable newObject(Scriptable scope) { return new NativeObject(); }

  public Scriptable wrapJavaClass(Scriptable scope, Class<?> type) { return new NativeJavaClass(type); }

  /** Calls a script function with the given arguments. */
  public Object callFunction(Function function, Scriptable scope, Object... args) { return function.call(this, scope, scope, args); }
}
