// Stand-in for Minecraft's MutableComponent: text or a translation key with arguments, plus appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
  private final String text;
  private final String key;
  private final Object[] args;
  private final List<Component> siblings = new ArrayList<>();
  private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

  MutableComponent(String text, String key, Object[] args) {
    this.text = text;
    this.key = key;
    this.args = args;
  }

  public String getKey() { return key; }
  public Object[] getArgs() { return args; }
  public List<Component> getSiblings() { return siblings; }

  public MutableComponent append(Component sibling) {
    siblings.add(sibling);
    return this;
  }

  public MutableComponent append(String text) {
    return append(Component.literal(text));
  }

  private Style style = Style.EMPTY;

  public Style getStyle() { return style; }
  public MutableComponent setStyle(Style style) { return withStyle(style); }
  /**
   * Replaces the whole style; Minecraft's withStyle merges the given style over the current one
   * and keeps the fields that the given style leaves unset.
   */
  public MutableComponent withStyle(Style style) {
    this.style = style;
    return this;
  }
  public MutableComponent withColor(int rgb) {
    this.style = style.withColor(rgb);
    return this;
  }

  public MutableComponent withStyle(net.minecraft.ChatFormatting... formats) {
    for (net.minecraft.ChatFormatting format : formats) style = style.applyFormat(format);
    return this;
  }

  @Override public String getString() {
    StringBuilder out = new StringBuilder(key == null ? text : format(Language.getInstance().getOrDefault(key), args));
    siblings.forEach(s -> out.append(s.getString()));
    return out.toString();
  }

  /** Fills %s and %1$s with the arguments (%% is a percent sign); any other conversion, or a missing argument, leaves the pattern as it is. */
  private static String format(String pattern, Object[] args) {
    StringBuilder out = new StringBuilder();
    Matcher matcher = FORMAT.matcher(pattern);
    int next = 0;
    int end = 0;
    while (matcher.find()) {
      out.append(pattern, end, matcher.start());
      end = matcher.end();
      String conversion = matcher.group(2);
      if (conversion.equals("%") && matcher.group(1) == null) {
        out.append('%');
        continue;
      }
      if (!conversion.equals("s")) return pattern;
      int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
      if (index < 0 || index >= args.length) return pattern;
      out.append(args[index] instanceof Component c ? c.getString() : String.valueOf(args[index]));
    }
    return out.append(pattern, end, pattern.length()).toString();
  }

  @Override public boolean equals(Object o) {
    // Equal when the rendered text matches, so style is ignored; Minecraft's compares contents,
    // style and siblings.
    return o instanceof MutableComponent m && m.getString().equals(getString());
  }
  @Override public int hashCode() { return getString().hashCode(); }
  @Override public String toString() { return getString(); }
}
