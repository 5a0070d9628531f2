/*
 * Supplies Mixin with the service a mod loader would provide. boot points the mixin.service
 * property at this class, starts Mixin, keeps the transformer factory Mixin hands to offer, steps
 * the environment to its default phase, builds the transformer, and then reads the mod files,
 * which add their mixin configs. GameClassLoader calls boot once, when it is first created. After
 * that it calls transform or generate for every class it defines. Mixin in turn loads target
 * classes through GameClassLoader and reads untransformed class bytes through the loader that
 * loaded this class.
 */
package dev.belnoza.next.example.launch;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.util.ReEntranceLock;

/**
 * The start's Mixin service, the part a mod loader provides: Mixin finds the game's classes through the game class
 * loader and reads their bytes from the classpath, and the game class loader hands each class it defines to the
 * transformer. The start runs as a client, so the configs' client mixins apply too.
 */
public final class MixinHost implements IMixinService, IClassProvider, IClassBytecodeProvider {
  /**
   * Set only by offer. boot reads it to build the transformer, so Mixin must have offered its
   * factory by the time boot gets there.
   */
  private static IMixinTransformerFactory factory;
  /**
   * Created once in boot. transform and generate both use it, so neither can run before boot has
   * finished.
   */
  private static IMixinTransformer transformer;
  private final ReEntranceLock lock = new ReEntranceLock(1);

  /** Starts Mixin in its default phase and MixinExtras, and adds the mod files' mixin configs. */
  static void boot() {
    // Set before MixinBootstrap.init so that Mixin's service lookup picks this class as its
    // service.
    System.setProperty("mixin.service", MixinHost.class.getName());
    MixinBootstrap.init();
    try {
      // gotoPhase is not public, so it is reached by reflection. The service starts in PREINIT
      // (see getInitialPhase), and the phases are stepped through in order, INIT and then DEFAULT,
      // so the environment ends in DEFAULT.
      Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
      gotoPhase.setAccessible(true);
      gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
      gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
    } catch (ReflectiveOperationException e) {
      // Any reflection failure is rethrown unchecked, so boot fails rather than going on without
      // the phase change.
      throw new IllegalStateException(e);
    }
    transformer = factory.createTransformer();
    MixinExtrasBootstrap.init();
    // Runs last, because reading the mod files adds their mixin configs to the Mixin that has just
    // started.
    ModFile.all();
  }

  /** Adds a mixin config from the classpath; its mixins apply to their targets as these load. */
  static void addConfiguration(String config) {
    Mixins.addConfiguration(config);
  }

  /**
   * The same name serves as both the original and the transformed name, so no remapping happens
   * here. GameClassLoader passes the raw bytes it read from its parent's resources.
   */
  static byte[] transform(String name, byte[] bytes) {
    return transformer.transformClassBytes(name, name, bytes);
  }

  /** A class Mixin makes itself (such as a mixin's anonymous class copied into its target), or null. */
  static byte[] generate(String name) {
    // GameClassLoader calls this when its parent has no .class resource for the name. A null
    // result makes it throw ClassNotFoundException.
    return transformer.generateClass(org.spongepowered.asm.mixin.MixinEnvironment.getCurrentEnvironment(), name);
  }

  /**
   * The loader of this class, which is also the game class loader's parent, because this package
   * is one the game class loader leaves to its parent.
   */
  private static ClassLoader libraries() {
    return MixinHost.class.getClassLoader();
  }

  @Override public String getName() { return "Start"; }
  @Override public boolean isValid() { return true; }
  @Override public void prepare() {}
  @Override public MixinEnvironment.Phase getInitialPhase() { return MixinEnvironment.Phase.PREINIT; }

  /**
   * Mixin offers its internals here. Only the transformer factory is kept, and anything else is
   * ignored.
   */
  @Override public void offer(IMixinInternal internal) {
    if (internal instanceof IMixinTransformerFactory transformerFactory) factory = transformerFactory;
  }

  @Override public void init() {}
  @Override public void beginPhase() {}
  @Override public void checkEnv(Object bootSource) {}
  @Override public ReEntranceLock getReEntranceLock() { return lock; }
  @Override public IClassProvider getClassProvider() { return this; }
  @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
  @Override public ITransformerProvider getTransformerProvider() { return null; }
  @Override public IClassTracker getClassTracker() { return null; }
  @Override public IMixinAuditTrail getAuditTrail() { return null; }
  @Override public Collection<String> getPlatformAgents() { return List.of(); }
  @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
  @Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
  @Override public InputStream getResourceAsStream(String name) { return libraries().getResourceAsStream(name); }
  @Override public String getSideName() { return "CLIENT"; }
  @Override public MixinEnvironment.CompatibilityLevel getMinCompatibilityLevel() { return MixinEnvironment.CompatibilityLevel.JAVA_8; }
  @Override public MixinEnvironment.CompatibilityLevel getMaxCompatibilityLevel() { return MixinEnvironment.CompatibilityLevel.JAVA_21; }
  @Override public ILogger getLogger(String name) { return new LoggerAdapterConsole(name); }

  @Override public URL[] getClassPath() { return new URL[0]; }
  @Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
  /**
   * Classes Mixin asks for are loaded through the game class loader, so any outside the library
   * prefixes are transformed just like the game's own classes.
   */
  @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, GameClassLoader.get()); }
  /**
   * Agent classes come from the library loader instead, so they never pass through the
   * transformer.
   */
  @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, libraries()); }

  @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return getClassNode(name, true, 0); }
  @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return getClassNode(name, runTransformers, 0); }

  /**
   * Reads the class file from the library loader, so a.b.C is read from a/b/C.class, and parses it
   * with the given ASM reader flags. runTransformers has no effect here, so the node holds the
   * bytes as they are on the classpath. A missing resource gives ClassNotFoundException.
   */
  @Override public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
    try (InputStream in = libraries().getResourceAsStream(name.replace('.', '/') + ".class")) {
      if (in == null) throw new ClassNotFoundException(name);
      ClassNode node = new ClassNode();
      new ClassReader(in.readAllBytes()).accept(node, readerFlags);
      return node;
    }
  }

  /** Mixin's global properties: a map. */
  public static final class Properties implements IGlobalPropertyService {
    /**
     * Values are stored by key name, so two keys resolved from the same name reach the same entry.
     */
    private final Map<String, Object> values = new HashMap<>();

    private record Key(String name) implements IPropertyKey {}

    @Override public IPropertyKey resolveKey(String name) { return new Key(name); }

    /**
     * The cast is unchecked, so a value of a different type than the caller expects fails with
     * ClassCastException at the point where the caller uses it.
     */
    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey key) { return (T) values.get(((Key) key).name()); }

    @Override public void setProperty(IPropertyKey key, Object value) { values.put(((Key) key).name(), value); }

    @SuppressWarnings("unchecked")
    @Override public <T> T getProperty(IPropertyKey key, T defaultValue) { return (T) values.getOrDefault(((Key) key).name(), defaultValue); }

    /**
     * getOrDefault returns a stored value even when it is null, and String.valueOf turns a null
     * into the text "null".
     */
    @Override public String getPropertyString(IPropertyKey key, String defaultValue) { return String.valueOf(values.getOrDefault(((Key) key).name(), defaultValue)); }
  }
}
