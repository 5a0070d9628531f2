// Stand-in for Minecraft's MutableComponent: text or a translation key with arguments, plus appended parts.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MutableComponent implements Component {
  private final String text;
  private final String key;
  private final Object[] args;
  private final List<Component> siblings = new ArrayList<>();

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
    StringBuilder out = new StringBuilder(key == null ? text : key);
    if (key != null && args.length > 0) {
      out.append(Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toList());
    }
    siblings.forEach(s -> out.append(s.getString()));
    return out.toString();
  }

  @Override public boolean equals(Object o) {
    return o instanceof MutableComponent m && m.getString().equals(getString());
  }
  @Override public int hashCode() { return getString().hashCode(); }
  @Override public String toString() { return getString(); }
}
