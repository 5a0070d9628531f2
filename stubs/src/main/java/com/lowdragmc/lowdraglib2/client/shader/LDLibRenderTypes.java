// Stand-in for LDLib2's LDLibRenderTypes: render types for GUI drawing.
package com.lowdragmc.lowdraglib2.client.shader;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class LDLibRenderTypes {
    public static RenderType guiTexture(ResourceLocation texture) { return new RenderType("ldlib2_gui_texture:" + texture); }
    private LDLibRenderTypes() {}
}
