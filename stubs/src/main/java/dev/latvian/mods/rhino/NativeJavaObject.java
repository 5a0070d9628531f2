// Stand-in for Rhino's NativeJavaObject: a Java object seen from scripts, whose public methods take their arguments through the
// context's type wrappers (varargs included); a method returning the object itself gives back the same script object.
package dev.latvian.mods.rhino;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Wrapper;

public class NativeJavaObject extends ScriptableObject implements Wrapper {
  private final Context cx;
  private final Object javaObject;

  public NativeJavaObject(Context cx, org.mozilla.javascript.Scriptable scope, Object javaObject) {
    this.cx = cx;
    this.javaObject = javaObject;
    setParentScope(scope);
  }

  @Override public String getClassName() { return "JavaObject"; }

  @Override public Object unwrap() { return javaObject; }

  /**
   * Only public methods are found here; Rhino's NativeJavaObject also exposes public fields and
   * bean properties.
   */
  @Override public Object get(String name, org.mozilla.javascript.Scriptable start) {
    boolean found = Arrays.stream(javaObject.getClass().getMethods()).anyMatch(m -> m.getName().equals(name) && !Modifier.isStatic(m.getModifiers()));
    return found ? new Call(name) : NOT_FOUND;
  }

  private final class Call extends BaseFunction {
    private final String name;

    Call(String name) { this.name = name; }

    @Override public Object call(org.mozilla.javascript.Context rhino, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] args) {
      // The first overload in getMethods order whose arguments convert wins, unlike Rhino, which
      // ranks overloads by conversion cost.
      for (Method m : javaObject.getClass().getMethods()) {
        Class<?>[] params = m.getParameterTypes();
        int fixed = m.isVarArgs() ? params.length - 1 : params.length;
        if (!m.getName().equals(name) || args.length < fixed || !m.isVarArgs() && args.length != fixed) continue;
        try {
          Object[] values = new Object[params.length];
          for (int i = 0; i < fixed; i++) values[i] = cx.jsToJava(args[i], params[i]);
          if (m.isVarArgs()) {
            Class<?> component = params[fixed].getComponentType();
            Object rest = java.lang.reflect.Array.newInstance(component, args.length - fixed);
            for (int i = fixed; i < args.length; i++) java.lang.reflect.Array.set(rest, i - fixed, cx.jsToJava(args[i], component));
            values[fixed] = rest;
          }
          Object result = m.invoke(javaObject, values);
          return result == javaObject ? NativeJavaObject.this : org.mozilla.javascript.Context.javaToJS(result, scope);
        } catch (RuntimeException e) {
          continue;
        } catch (IllegalAccessException | InvocationTargetException e) {
          throw new RuntimeException(e instanceof InvocationTargetException i ? i.getCause() : e);
        }
      }
      throw new IllegalArgumentException("No method " + javaObject.getClass().getName() + "." + name + " for " + args.length + " arguments");
    }
  }
}
