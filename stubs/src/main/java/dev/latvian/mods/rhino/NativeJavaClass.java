// Stand-in for Rhino's NativeJavaClass: a Java class seen from scripts; its public static methods are its functions.
package dev.latvian.mods.rhino;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

public class NativeJavaClass implements Scriptable {
  private final Class<?> type;

  public NativeJavaClass(Class<?> type) {
    this.type = type;
  }

  public Class<?> getClassObject() { return type; }

  @Override public Object get(Context cx, String name, Scriptable start) {
    boolean found = Arrays.stream(type.getMethods()).anyMatch(m -> m.getName().equals(name) && Modifier.isStatic(m.getModifiers()));
    return found ? new StaticMethod(name) : NOT_FOUND;
  }

  @Override public void put(Context cx, String name, Scriptable start, Object value) {
    throw new UnsupportedOperationException("Java class members are read-only");
  }

  /** Calls the static method of that name whose parameters fit the arguments; a leading Context parameter gets the caller's context. */
  private final class StaticMethod implements Function {
    private final String name;

    StaticMethod(String name) {
      this.name = name;
    }

    @Override public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
      for (Method m : type.getMethods()) {
        if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())) continue;
        Class<?>[] params = m.getParameterTypes();
        boolean withContext = params.length > 0 && Context.class.isAssignableFrom(params[0]);
        Object[] full = withContext ? prepend(cx, args) : args.clone();
        if (params.length != full.length) continue;
        for (int i = withContext ? 1 : 0; i < full.length; i++) full[i] = cx.jsToJava(full[i], params[i]);
        try {
          return m.invoke(null, full);
        } catch (IllegalArgumentException e) {
          continue;
        } catch (IllegalAccessException | InvocationTargetException e) {
          throw new RuntimeException(e instanceof InvocationTargetException i ? i.getCause() : e);
        }
      }
      throw new IllegalArgumentException("No static method " + type.getName() + "." + name + " for " + args.length + " arguments");
    }

    private Object[] prepend(Object first, Object[] rest) {
      Object[] all = new Object[rest.length + 1];
      all[0] = first;
      System.arraycopy(rest, 0, all, 1, rest.length);
      return all;
    }

    @Override public Object get(Context cx, String n, Scriptable start) { return NOT_FOUND; }
    @Override public void put(Context cx, String n, Scriptable start, Object value) {}
  }
}
