/*
 * Client-only helpers. They add a count line to tooltips of AE generic stacks, add a total RF/t
 * line to solar panel item tooltips, split that total into a long quotient and remainder, and draw
 * a tinted 16x16 chemical icon from Mekanism's sprite.
 */
package dev.belnoza.next.extendedmbd.client.utils;

import appeng.api.stacks.GenericStack;

import com.lowdragmc.lowdraglib2.client.shader.LDLibRenderTypes;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.belnoza.next.extendedmbd.common.utils.AEUtils;
import dev.belnoza.next.extendedmbd.common.utils.NumberFormatter;
import dev.vladzalupich.energy.SolarPanel;

import java.math.BigInteger;
import java.util.List;

import mekanism.api.chemical.ChemicalStack;
import mekanism.client.render.MekanismRenderer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public class MBClientUtils {

    public static @NotNull
    Component getCountTooltip(long amount, boolean isFluid) {
        // Fluids get a millibucket suffix; items show the bare number.
        String units = isFluid ? " mb" : "";
        return Component.literal(
                "Количество: " + amount + units
        ).withStyle(ChatFormatting.DARK_GRAY);
    }

    public static @NotNull List<Component> getTooltips(GenericStack stack) {
        // A null stack yields an empty list with no item lookup.
        if (stack == null) return List.of();
        ItemStack itemStack = AEUtils.toItemStack(stack);
        List<Component> tooltip = Screen.getTooltipFromItem(Minecraft.getInstance(), itemStack);
        Component count = getCountTooltip(stack.amount(), AEUtils.isLiquid(stack));
        if (!tooltip.isEmpty()) {
            // The count goes before the final tooltip line, not after it. An empty tooltip just
            // receives the count as its only line.
            tooltip.add(tooltip.size() - 1, count);
        } else {
            tooltip.add(count);
        }

        return tooltip;
    }

    public static List<Component> getPanelTooltips(ItemStack stack, long count) {
        if (stack.isEmpty()) return List.of();

        List<Component> lines = Screen.getTooltipFromItem(Minecraft.getInstance(), stack);


        MutableComponent countComponent = Component.literal("Количество: " + count);

        // Only the registry path is used, so the namespace plays no part in the SolarPanel lookup.
        String itemId = BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath();

        SolarPanel panel = SolarPanel.byId(itemId);
        // The panel's day value times the item count can exceed a long, so the product is split
        // before formatting. Holding Shift picks the formatter's other variant.
        long[] values = calculateOverflow(panel.day(), count);

        String rf = NumberFormatter.formatWithOverflow(values[0], values[1], Screen.hasShiftDown());

        Component rfComponent = Component.empty()
                .append(Component.literal("RF/t: ").withStyle(ChatFormatting.AQUA))
                .append(Component.literal(rf).withStyle(ChatFormatting.GREEN));


        // Inserting at index 1 puts the RF line right under the first tooltip line and requires at
        // least one line to exist already.
        lines.add(1, rfComponent);

        lines.add(lines.size() - 1, countComponent.withStyle(ChatFormatting.DARK_GRAY));

        return lines;
    }

    /**
     * Returns {quotient, remainder} of daySeconds*count divided by 2^63, so the total equals
     * overflow*2^63 + remainder. Example: day 2^62 and count 4 give 2^64, which yields overflow 2
     * and remainder 0. Small totals such as 100*5 give {0, 500}.
     */
    public static long[] calculateOverflow(long daySeconds, long count) {
        BigInteger day = BigInteger.valueOf(daySeconds);
        BigInteger countBig = BigInteger.valueOf(count);

        BigInteger total = day.multiply(countBig);

        // 2^63 is Long.MAX_VALUE + 1 and is built as a BigInteger because it does not fit in a
        // long.
        BigInteger mod = BigInteger.valueOf(Long.MAX_VALUE).add(BigInteger.ONE);
        BigInteger[] divRem = total.divideAndRemainder(mod);

        long overflow = divRem[0].longValue();
        long remainder = divRem[1].longValue();

        return new long[]{overflow, remainder};
    }

    public static void drawChemical(GuiGraphics graphics, ChemicalStack stack, float x, float y) {
        TextureAtlasSprite sprite = MekanismRenderer.getChemicalTexture(stack);
        // With no sprite for the chemical, nothing is drawn.
        if (sprite != null) {
            int color = stack.getChemicalColorRepresentation();
            // ORs 0xFF into the top byte, making the tint fully opaque whatever alpha the chemical
            // color carried.
            color |= 255 << 24;
            RenderSystem.enableBlend();
            Matrix4f matrix4f = graphics.pose().last().pose();
            VertexConsumer vertexConsumer = graphics.bufferSource().getBuffer(LDLibRenderTypes.guiTexture(InventoryMenu.BLOCK_ATLAS));
            float u0 = sprite.getU0();
            float u1 = sprite.getU1();
            float v0 = sprite.getV0();
            float v1 = sprite.getV1();
            // The four vertices run bottom-left, bottom-right, top-right, top-left. They cover a
            // 16x16 square at (x, y) mapped across the sprite's full UV range in the block atlas.
            vertexConsumer.addVertex(matrix4f, x, y + 16.0F, 0.0F).setUv(u0, v1).setColor(color);
            vertexConsumer.addVertex(matrix4f, x + 16.0F, y + 16.0F, 0.0F).setUv(u1, v1).setColor(color);
            vertexConsumer.addVertex(matrix4f, x + 16.0F, y, 0.0F).setUv(u1, v0).setColor(color);
            vertexConsumer.addVertex(matrix4f, x, y, 0.0F).setUv(u0, v0).setColor(color);
        }
    }
}
