/*
 * Takes over the Photon scene view's loadScene at its first Minecraft.getInstance call. It copies
 * the real blocks around the local player into the dummy world, shifted so the player's block
 * lands at the origin. The filled positions become the scene's rendered core, the scene is marked
 * loaded, and the rest of the original method is cancelled. With no player, it returns without
 * cancelling, so the original code runs.
 */
package dev.belnoza.next.extendedmbd.client.mixin;

import com.lowdragmc.lowdraglib2.utils.virtuallevel.TrackedDummyWorld;
import com.lowdragmc.photon.gui.editor.view.scene.SceneView;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SceneView.class)
public class ExtendedSceneView {

    @Final @Shadow public TrackedDummyWorld level;

    @Shadow private int sceneRange;

    @Final @Shadow public SceneView.ParticleSceneEditor sceneEditor;

    @Shadow private boolean isSceneLoaded;

    @Inject(method = "loadScene", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Minecraft;getInstance()" +
            "Lnet/minecraft/client/Minecraft;"), cancellable = true)
    private void expandRealWorldHeight(CallbackInfo ci) {
        var mc = Minecraft.getInstance();

        LocalPlayer player = mc.player;
        if (player == null) return;

        BlockPos center = player.blockPosition();
        // x and z run from -sceneRange+1 to sceneRange-1, and y from -sceneRange to sceneRange-1;
        // with sceneRange 2 that is 3 × 3 × 4 = 36 positions.
        for (int x = -sceneRange + 1; x < sceneRange; x++) {
            for (int z = -sceneRange + 1; z < sceneRange; z++) {
                for (int y = -sceneRange; y < sceneRange; y++) {
                    var pos = center.offset(x, y, z);
                    BlockState state = player.level().getBlockState(pos);
                    // Every state is copied, air included, at its offset from the player rather
                    // than at its world position.
                    level.setBlockAndUpdate(new BlockPos(x, y, z), state);
                }
            }
        }

        // Filled blocks come back as packed longs, which BlockPos::of unpacks into positions.
        sceneEditor.scene.setRenderedCore(
                level.getFilledBlocks().longStream().mapToObj(BlockPos::of).toList());

        isSceneLoaded = true;
        // Cancelling skips the remainder of loadScene, so the scene is loaded only from the copied
        // blocks.
        ci.cancel();
    }
}
