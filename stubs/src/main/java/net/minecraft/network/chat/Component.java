// Stand-in for Minecraft's Component: chat text, literal or by translation key.
package net.minecraft.network.chat;

public interface Component {
  /** The plain text: the literal, or the key's translation with its arguments filled in. */
  String getString();

  static MutableComponent literal(String text) {
    return new MutableComponent(text, null, new Object[0]);
  }

  static MutableComponent translatable(String key, Object... args) {
    return new MutableComponent(null, key, args);
  }

  static MutableComponent empty() {
    return literal("");
  }
}
