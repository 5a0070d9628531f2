// Stand-in for NeoForge's ConfiguredModel: a model with its rotation, for one block state.
package net.neoforged.neoforge.client.model.generators;

import com.google.gson.JsonObject;

public record ConfiguredModel(ModelFile model, int rotationX, int rotationY, boolean uvLock) {
  public static Builder builder() { return new Builder(); }

  /** The variant's JSON: the model, and the rotations and uvlock that are set. */
  public JsonObject toJson() {
    JsonObject json = new JsonObject();
    json.addProperty("model", model.getLocation().toString());
    if (rotationX != 0) json.addProperty("x", rotationX);
    if (rotationY != 0) json.addProperty("y", rotationY);
    if (uvLock) json.addProperty("uvlock", true);
    return json;
  }

  public static final class Builder {
    private ModelFile model;
    private int rotationX;
    private int rotationY;
    private boolean uvLock;

    public Builder modelFile(ModelFile model) { this.model = model; return this; }
    public Builder rotationX(int degrees) { this.rotationX = degrees; return this; }
    public Builder rotationY(int degrees) { this.rotationY = degrees; return this; }
    public Builder uvLock(boolean uvLock) { this.uvLock = uvLock; return this; }
    public ConfiguredModel[] build() { return new ConfiguredModel[] {new ConfiguredModel(model, rotationX, rotationY, uvLock)}; }
  }
}
