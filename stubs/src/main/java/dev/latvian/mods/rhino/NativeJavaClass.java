// Stand-in for Rhino's NativeJavaClass: a Java class seen from scripts; its public static methods are its functions.
package dev.latvian.mods.rhino;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.ScriptableObject;

public class NativeJavaClass extends ScriptableObject implements Scriptable {
  private final Class<?> type;

  public NativeJavaClass(Class<?> type) {
    this.type = type;
  }

  public Class<?> getClassObject() { return type; }

  @Override public String getClassName() { return "JavaClass"; }

  /**
   * Only public static methods are found here; Rhino's NativeJavaClass also exposes a class's
   * public static fields and nested classes.
   */
  @Override public Object get(Context cx, String name, Scriptable start) {
    boolean found = Arrays.stream(type.getMethods()).anyMatch(m -> m.getName().equals(name) && Modifier.isStatic(m.getModifiers()));
    return found ? new StaticMethod(cx, name) : Scriptable.NOT_FOUND;
  }

  /**
   * Every assignment throws here, while Rhino's NativeJavaClass writes a public static field of
   * that name.
   */
  @Override public void put(Context cx, String name, Scriptable start, Object value) {
    throw new UnsupportedOperationException("Java class members are read-only");
  }

  /** Calls the static method of that name whose parameters fit the arguments; a leading Context parameter gets the binding's context. */
  private final class StaticMethod extends BaseFunction {
    private final Context cx;
    private final String name;

    StaticMethod(Context cx, String name) {
      this.cx = cx;
      this.name = name;
    }

    @Override public Object call(org.mozilla.javascript.Context rhino, org.mozilla.javascript.Scriptable scope, org.mozilla.javascript.Scriptable thisObj, Object[] args) {
      // The first fitting overload in getMethods order wins here, unlike Rhino, which ranks
      // overloads by how well the arguments convert.
      for (Method m : type.getMethods()) {
        if (!m.getName().equals(name) || !Modifier.isStatic(m.getModifiers())) continue;
        Class<?>[] params = m.getParameterTypes();
        int first = params.length > 0 && Context.class.isAssignableFrom(params[0]) ? 1 : 0;
        if (params.length != args.length + first) continue;
        Object[] full = new Object[params.length];
        if (first == 1) full[0] = cx;
        try {
          for (int i = first; i < full.length; i++) full[i] = cx.jsToJava(args[i - first], params[i]);
          return org.mozilla.javascript.Context.javaToJS(m.invoke(null, full), scope);
        } catch (EvaluatorException | IllegalArgumentException e) {
          continue;
        } catch (IllegalAccessException | InvocationTargetException e) {
          throw new RuntimeException(e instanceof InvocationTargetException i ? i.getCause() : e);
        }
      }
      throw new IllegalArgumentException("No static method " + type.getName() + "." + name + " for " + args.length + " arguments");
    }
  }
}
