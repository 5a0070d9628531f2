// Stand-in for Jade's JadeFluidObject: a fluid with an amount for Jade's views.
package snownee.jade.api.fluid;
import net.minecraft.world.level.material.Fluid;

public record JadeFluidObject(Fluid type, long amount) {
    public static JadeFluidObject of(Fluid fluid) { return new JadeFluidObject(fluid, 1000); }
    public static JadeFluidObject of(Fluid fluid, long amount) { return new JadeFluidObject(fluid, amount); }
}
