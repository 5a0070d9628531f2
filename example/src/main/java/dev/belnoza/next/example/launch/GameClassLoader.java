package dev.belnoza.next.example.launch;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The game's class loader, as NeoForge's loader has one: it defines the stand-ins, the mods, the start and the tests
 * itself, each class through Mixin's transformer, and takes the libraries (and this package) from its parent.
 */
public final class GameClassLoader extends ClassLoader {
  private static final List<String> LIBRARIES = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.", "org.junit.", "org.opentest4j.",
      "org.apiguardian.", "org.apache.", "org.spongepowered.", "org.objectweb.", "org.slf4j.", "org.jetbrains.", "org.intellij.",
      "org.joml.", "org.mozilla.", "com.llamalad7.", "com.google.", "com.electronwill.", "it.unimi.", "io.netty.", "kotlin.", "lombok.",
      "net.jodah.", "net.neoforged.bus.", GameClassLoader.class.getPackageName() + ".");
  private static GameClassLoader instance;

  static {
    registerAsParallelCapable();
  }

  private GameClassLoader(ClassLoader parent) {
    super("game", parent);
  }

  /** The one game class loader, with Mixin started. */
  public static synchronized GameClassLoader get() {
    if (instance == null) {
      instance = new GameClassLoader(GameClassLoader.class.getClassLoader());
      MixinHost.boot();
    }
    return instance;
  }

  /** Runs the main method of the named class inside the game class loader. */
  public static void launch(String mainClass, String[] args) throws ReflectiveOperationException {
    Thread.currentThread().setContextClassLoader(get());
    Class.forName(mainClass, true, get()).getMethod("main", String[].class).invoke(null, (Object) args);
  }

  @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
    if (LIBRARIES.stream().anyMatch(name::startsWith)) return super.loadClass(name, resolve);
    synchronized (getClassLoadingLock(name)) {
      Class<?> type = findLoadedClass(name);
      if (type == null) type = findClass(name);
      if (resolve) resolveClass(type);
      return type;
    }
  }

  @Override protected Class<?> findClass(String name) throws ClassNotFoundException {
    try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
      byte[] bytes = in == null ? MixinHost.generate(name) : MixinHost.transform(name, in.readAllBytes());
      if (bytes == null) throw new ClassNotFoundException(name);
      return defineClass(name, bytes, 0, bytes.length);
    } catch (IOException e) {
      throw new ClassNotFoundException(name, e);
    }
  }
}
