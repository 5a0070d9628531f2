// Stand-in for Multiblocked2's Content: one recipe content value with its per-tick flag.
package com.lowdragmc.mbd2.api.recipe.content;

public class Content {
  public Object content;
  public boolean perTick;
  public float chance = 1;

  public Content(Object content, boolean perTick) {
    this.content = content;
    this.perTick = perTick;
  }

  public Object getContent() { return content; }
}
