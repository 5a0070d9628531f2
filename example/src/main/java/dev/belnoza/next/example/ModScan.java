package dev.belnoza.next.example;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/** Reads the annotations of every class in one mod's jar or folder without loading the classes, as the loader's scan does. */
final class ModScan {
  /** One class: its name, its class annotations and its fields' annotations (descriptor -> values). */
  record ScannedClass(String className, Map<String, Map<String, Object>> annotations, Map<String, Map<String, Map<String, Object>>> fieldAnnotations) {}

  private ModScan() {}

  /** The descriptor under which the scan keeps an annotation type. */
  static String descriptor(Class<?> annotation) {
    return "L" + annotation.getName().replace('.', '/') + ";";
  }

  /** Creates a scanned class with its no-argument constructor, as a library's host does for its plugins. */
  static Object create(String className) {
    try {
      Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Failed to create " + className, e);
    }
  }

  /** Scans the root that holds the given META-INF/neoforge.mods.toml. */
  static List<ScannedClass> scan(URL modsToml) {
    List<ScannedClass> classes = new ArrayList<>();
    forEachFile(modsToml, ".class", (path, in) -> classes.add(read(in)));
    return classes;
  }

  /** Reads one file of a mod's root or data pack: its path inside the root, with '/' separators, and its content. */
  interface FileReader {
    void read(String path, InputStream in) throws IOException;
  }

  /** Hands each file whose path ends with the suffix, of the jar or folder that holds the given META-INF/neoforge.mods.toml, to the reader. */
  static void forEachFile(URL modsToml, String suffix, FileReader reader) {
    try {
      if (modsToml.getProtocol().equals("jar")) {
        try (JarFile jar = ((JarURLConnection) modsToml.openConnection()).getJarFile()) {
          for (JarEntry entry : jar.stream().filter(e -> e.getName().endsWith(suffix)).toList()) {
            try (InputStream in = jar.getInputStream(entry)) {
              reader.read(entry.getName(), in);
            }
          }
        }
      } else {
        forEachFile(Paths.get(modsToml.toURI()).getParent().getParent(), suffix, reader);
      }
    } catch (URISyntaxException e) {
      throw new IllegalStateException(e);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Hands each file under the folder whose path ends with the suffix to the reader. */
  static void forEachFile(Path root, String suffix, FileReader reader) {
    try (Stream<Path> files = Files.walk(root)) {
      for (Path file : files.filter(p -> p.toString().endsWith(suffix)).toList()) {
        try (InputStream in = Files.newInputStream(file)) {
          reader.read(root.relativize(file).toString().replace('\\', '/'), in);
        }
      }
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  private static ScannedClass read(InputStream in) throws IOException {
    Map<String, Map<String, Object>> annotations = new HashMap<>();
    Map<String, Map<String, Map<String, Object>>> fieldAnnotations = new HashMap<>();
    String[] name = new String[1];
    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
      @Override public void visit(int version, int access, String className, String signature, String superName, String[] interfaces) {
        name[0] = className.replace('/', '.');
      }

      @Override public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
        return values(annotations.computeIfAbsent(descriptor, d -> new HashMap<>()));
      }

      @Override public FieldVisitor visitField(int access, String fieldName, String descriptor, String signature, Object value) {
        return new FieldVisitor(Opcodes.ASM9) {
          @Override public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
            return values(fieldAnnotations.computeIfAbsent(fieldName, f -> new HashMap<>()).computeIfAbsent(annotation, d -> new HashMap<>()));
          }
        };
      }
    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    return new ScannedClass(name[0], annotations, fieldAnnotations);
  }

  /** Collects an annotation's values: constants as they are, types as class names, enums as their constant names, arrays as lists. */
  private static AnnotationVisitor values(Map<String, Object> into) {
    return new AnnotationVisitor(Opcodes.ASM9) {
      @Override public void visit(String key, Object value) {
        into.put(key, value instanceof Type type ? type.getClassName() : value);
      }

      @Override public void visitEnum(String key, String descriptor, String value) {
        into.put(key, value);
      }

      @Override public AnnotationVisitor visitAnnotation(String key, String descriptor) {
        Map<String, Object> nested = new HashMap<>();
        into.put(key, nested);
        return values(nested);
      }

      @Override public AnnotationVisitor visitArray(String key) {
        List<Object> list = new ArrayList<>();
        into.put(key, list);
        Map<String, Object> element = new HashMap<>();
        return new AnnotationVisitor(Opcodes.ASM9, values(element)) {
          @Override public void visit(String k, Object value) { list.add(value instanceof Type type ? type.getClassName() : value); }
          @Override public void visitEnum(String k, String descriptor, String value) { list.add(value); }
        };
      }
    };
  }
}
