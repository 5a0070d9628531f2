// Stand-in for KubeJS's ScriptManager: runs one script type's *.js files with Mozilla Rhino, with the plugins' bindings and
// KubeJS's event group, and posts events to the handlers the scripts add; a script's error is logged and the rest go on.
package dev.latvian.mods.kubejs.script;

import dev.latvian.mods.kubejs.plugin.KubeJSPlugin;
import dev.latvian.mods.rhino.NativeObject;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;

public class ScriptManager {
  private static final Logger LOGGER = LogManager.getLogger("KubeJS");
  public final ScriptType type;
  public final KubeJSContext context;
  public final NativeObject scope = new NativeObject();
  /** The script files run, by name. */
  public final List<String> scripts = new ArrayList<>();
  private final Map<String, List<Function>> handlers = new HashMap<>();

  public ScriptManager(ScriptType type) {
    this.type = type;
    this.context = new KubeJSContext(type);
  }

  /** Runs the folder's scripts in name order, once the plugins have added their bindings. */
  public void load(Path folder, List<KubeJSPlugin> plugins) {
    try (Context rhino = enter()) {
      rhino.initStandardObjects(scope);
      plugins.forEach(plugin -> plugin.registerBindings(new BindingRegistry(context, scope)));
      scope.put(type.isStartup() ? "StartupEvents" : "ServerEvents", scope, Context.javaToJS(new Events(), scope));
      if (!Files.isDirectory(folder)) return;
      try (Stream<Path> files = Files.list(folder)) {
        for (Path file : files.filter(f -> f.toString().endsWith(".js")).sorted().toList()) {
          String name = file.getFileName().toString();
          scripts.add(name);
          try {
            rhino.evaluateString(scope, Files.readString(file), name, 1, null);
          } catch (RuntimeException e) {
            LOGGER.error("Error in {} script {}: {}", type, name, e.getMessage());
          }
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Calls the scripts' handlers of the event with the event object. */
  public void post(String event, Object eventObject) {
    try (Context rhino = enter()) {
      Object argument = Context.javaToJS(eventObject, scope);
      for (Function handler : handlers.getOrDefault(event, List.of())) {
        try {
          handler.call(rhino, scope, scope, new Object[] {argument});
        } catch (RuntimeException e) {
          LOGGER.error("Error in {} event handler {}: {}", type, event, e.getMessage());
        }
      }
    }
  }

  private static Context enter() {
    Context rhino = Context.enter();
    rhino.setLanguageVersion(Context.VERSION_ES6);
    rhino.setInterpretedMode(true);
    return rhino;
  }

  /** KubeJS's event group of this script type: StartupEvents.registry(registry, handler), ServerEvents.recipes(handler). */
  public class Events {
    public void registry(String registry, Function handler) { on("registry:" + ResourceLocation.parse(registry), handler); }

    public void recipes(Function handler) { on("recipes", handler); }

    private void on(String event, Function handler) { handlers.computeIfAbsent(event, e -> new ArrayList<>()).add(handler); }
  }
}
