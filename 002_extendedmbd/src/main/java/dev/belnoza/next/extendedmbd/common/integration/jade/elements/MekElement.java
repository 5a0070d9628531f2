/*
 * Draws a Mekanism chemical as one tinted 16×16 Jade tooltip icon. The chemical stack is wrapped
 * in Mekanism's ChemicalElement; render reads the stored stack back from it, looks up its texture
 * and emits one textured quad from the block atlas.
 */
package dev.belnoza.next.extendedmbd.common.integration.jade.elements;

import com.lowdragmc.lowdraglib2.client.shader.LDLibRenderTypes;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import mekanism.api.chemical.ChemicalStack;
import mekanism.client.render.MekanismRenderer;
import mekanism.common.integration.lookingat.ChemicalElement;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.phys.Vec2;

import org.joml.Matrix4f;

import snownee.jade.api.ui.Element;

public class MekElement extends Element {

    private final ChemicalElement element;

    @Override
    public void render(GuiGraphics guiGraphics, float x, float y, float maxX, float maxY) {
        int size = 16;
        int ix = Mth.floor(x);
        int iy = Mth.floor(y);
        ChemicalStack stack = element.getStored();
        TextureAtlasSprite icon = MekanismRenderer.getChemicalTexture(stack);
        if (icon != null) {
            // The tint gets full alpha forced on, so the quad is always drawn opaque.
            int tint = stack.getChemicalTint() | 0xFF000000;
            RenderSystem.enableBlend();
            // Vertices go bottom-left, bottom-right, top-right, top-left, with V1 at the bottom so
            // the sprite is upright.
            Matrix4f matrix4f = guiGraphics.pose().last().pose();
            VertexConsumer vc = guiGraphics.bufferSource().getBuffer(LDLibRenderTypes.guiTexture(InventoryMenu.BLOCK_ATLAS));
            vc.addVertex(matrix4f, ix, iy + size, 0).setUv(icon.getU0(), icon.getV1()).setColor(tint);
            vc.addVertex(matrix4f, ix + size, iy + size, 0).setUv(icon.getU1(), icon.getV1()).setColor(tint);
            vc.addVertex(matrix4f, ix + size, iy, 0).setUv(icon.getU1(), icon.getV0()).setColor(tint);
            vc.addVertex(matrix4f, ix, iy, 0).setUv(icon.getU0(), icon.getV0()).setColor(tint);
        }
    }

    @Override
    public Vec2 getSize() {
        return new Vec2(16, 16);
    }

    public MekElement(ChemicalStack chemicalStack) {
        // The 1000 capacity is passed only to ChemicalElement; render reads just the stored stack,
        // so it does not change what is drawn.
        this.element = new ChemicalElement(chemicalStack, 1000);
    }
}
