// Stand-in for Rhino's Context: the script engine state scripts and bindings run in (Mozilla Rhino runs the scripts).
package dev.latvian.mods.rhino;

import java.util.HashMap;
import java.util.Map;

public class Context {
  private final Map<Class<?>, java.util.function.Function<Object, Object>> typeWrappers = new HashMap<>();

  /** How a script value (a string, ...) becomes a Java parameter of the given type. */
  public <T> void registerTypeWrapper(Class<T> type, java.util.function.Function<Object, T> wrapper) { typeWrappers.put(type, wrapper::apply); }

  /** A script value as a Java value of the type: unwrapped, then through the type's wrapper, or else converted as Rhino does. */
  public Object jsToJava(Object value, Class<?> type) {
    if (value instanceof org.mozilla.javascript.Wrapper wrapped) value = wrapped.unwrap();
    if (value == null || type.isInstance(value)) return value;
    var wrapper = typeWrappers.get(type);
    return wrapper == null ? org.mozilla.javascript.Context.jsToJava(value, type) : wrapper.apply(value);
  }

  public Scriptable newObject(Scriptable scope) {
    NativeObject object = new NativeObject();
    object.setParentScope((org.mozilla.javascript.Scriptable) scope);
    object.setPrototype(org.mozilla.javascript.ScriptableObject.getObjectPrototype((org.mozilla.javascript.Scriptable) scope));
    return object;
  }

  public Scriptable wrapJavaClass(Scriptable scope, Class<?> type) {
    NativeJavaClass javaClass = new NativeJavaClass(type);
    javaClass.setParentScope((org.mozilla.javascript.Scriptable) scope);
    return javaClass;
  }
}
