// Stand-in for Blaze3D's RenderSystem: render state switches; no-ops without a GPU.
package com.mojang.blaze3d.systems;
public final class RenderSystem {
    private RenderSystem() {}
    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void depthMask(boolean flag) {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    public static void setShaderColor(float r, float g, float b, float a) {}
}
