// Stand-in for NeoForge's ModConfigSpec: commented, defaulted config values, filled from a loaded TOML file.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import java.util.ArrayList;
import java.util.List;
import net.neoforged.fml.config.IConfigSpec;

public final class ModConfigSpec implements IConfigSpec {
  private final List<ConfigValue<?>> values;

  private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

  @Override public boolean load(CommentedConfig config) {
    boolean corrected = false;
    for (ConfigValue<?> value : values) corrected |= value.load(config);
    return corrected;
  }

  public static class ConfigValue<T> {
    private final String path;
    private final String comment;
    private final T defaultValue;
    private T loaded;

    ConfigValue(String path, String comment, T defaultValue) {
      this.path = path;
      this.comment = comment;
      this.defaultValue = defaultValue;
    }

    public String getPath() { return path; }
    public T getDefault() { return defaultValue; }

    /** The value read from the config file, or the default before any file is loaded. */
    public T get() { return loaded != null ? loaded : defaultValue; }

    /**
     * Only changes the in-memory value; NeoForge also writes it into the loaded config.
     */
    public void set(T value) { this.loaded = value; }

    @SuppressWarnings("unchecked")
    boolean load(CommentedConfig config) {
      Object raw = config.get(path);
      T value = null;
      if (raw instanceof Number n && defaultValue instanceof Integer) value = (T) Integer.valueOf(n.intValue());
      else if (raw instanceof Number n && defaultValue instanceof Long) value = (T) Long.valueOf(n.longValue());
      else if (raw instanceof Number n && defaultValue instanceof Double) value = (T) Double.valueOf(n.doubleValue());
      else if (raw != null && defaultValue.getClass().isInstance(raw)) value = (T) raw;
      boolean corrected = value == null;
      if (corrected) {
        value = defaultValue;
        config.set(path, defaultValue);
      }
      if (comment != null) config.setComment(path, comment);
      this.loaded = value;
      return corrected;
    }
  }

  public static class BooleanValue extends ConfigValue<Boolean> implements java.util.function.BooleanSupplier {
    BooleanValue(String path, String comment, Boolean defaultValue) { super(path, comment, defaultValue); }

    @Override public boolean getAsBoolean() { return get(); }
  }

  public static class LongValue extends ConfigValue<Long> {
    LongValue(String path, String comment, Long defaultValue) { super(path, comment, defaultValue); }
  }

  public static class IntValue extends ConfigValue<Integer> {
    IntValue(String path, String comment, Integer defaultValue) { super(path, comment, defaultValue); }
  }

  public static class Builder {
    private final List<ConfigValue<?>> values = new ArrayList<>();
    private String comment;

    public Builder comment(String... lines) { this.comment = String.join("\n", lines); return this; }

    private <V extends ConfigValue<?>> V add(V value) {
      values.add(value);
      comment = null;
      return value;
    }

    public <T> ConfigValue<T> define(String path, T defaultValue) { return add(new ConfigValue<>(path, comment, defaultValue)); }
    public BooleanValue define(String path, boolean defaultValue) { return add(new BooleanValue(path, comment, defaultValue)); }
    /**
     * These overloads ignore min and max, so an out-of-range value in the file is kept; NeoForge
     * replaces it with the default.
     */
    public IntValue defineInRange(String path, int defaultValue, int min, int max) { return add(new IntValue(path, comment, defaultValue)); }
    public LongValue defineInRange(String path, long defaultValue, long min, long max) { return add(new LongValue(path, comment, defaultValue)); }
    /** Sections: kept flat in the stand-in. */
    public Builder push(String path) { comment = null; return this; }
    public Builder pop() { return this; }

    public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
  }
}
