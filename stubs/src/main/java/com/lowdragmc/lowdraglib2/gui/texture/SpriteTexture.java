// Stand-in for LDLib2's SpriteTexture: a region of an image file.
package com.lowdragmc.lowdraglib2.gui.texture;
import net.minecraft.resources.ResourceLocation;

public class SpriteTexture extends TransformTexture {
    public ResourceLocation imageLocation;
    public int spriteX, spriteY, spriteWidth, spriteHeight;

    public static SpriteTexture of(ResourceLocation location) { SpriteTexture t = new SpriteTexture(); t.imageLocation = location; return t; }
    public static SpriteTexture of(String location) { return of(ResourceLocation.parse(location)); }

    public SpriteTexture setSprite(int x, int y, int width, int height) { spriteX = x; spriteY = y; spriteWidth = width; spriteHeight = height; return this; }
    @Override public SpriteTexture copy() {
        SpriteTexture t = of(imageLocation).setSprite(spriteX, spriteY, spriteWidth, spriteHeight);
        t.transform(xOffset, yOffset).scale(scaleX, scaleY).rotate(rotation);
        return t;
    }
    @Override public String toString() { return imageLocation + "[" + spriteX + "," + spriteY + " " + spriteWidth + "x" + spriteHeight + "]"; }
}
