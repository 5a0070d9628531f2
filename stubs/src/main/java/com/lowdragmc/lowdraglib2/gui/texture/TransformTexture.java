// Stand-in for LDLib2's TransformTexture: a texture with an offset, scale and rotation.
package com.lowdragmc.lowdraglib2.gui.texture;
public abstract class TransformTexture implements IGuiTexture {
    public float xOffset, yOffset, scaleX = 1, scaleY = 1, rotation;

    public TransformTexture transform(float xOffset, float yOffset) { this.xOffset = xOffset; this.yOffset = yOffset; return this; }
    public TransformTexture scale(float scale) { return scale(scale, scale); }
    public TransformTexture scale(float x, float y) { scaleX = x; scaleY = y; return this; }
    public TransformTexture rotate(float degrees) { rotation = degrees; return this; }
}
