// Stand-in for NeoForge's RenderLevelStageEvent: posted on the game bus at each stage of drawing the level.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;

/**
 * NeoForge's event also carries the level renderer, the matrices, the partial tick and the
 * frustum, which this stub lacks.
 */
public class RenderLevelStageEvent extends Event {
  private final Stage stage;
  private final PoseStack poseStack;
  private final Camera camera;

  public RenderLevelStageEvent(Stage stage, PoseStack poseStack, Camera camera) {
    this.stage = stage;
    this.poseStack = poseStack;
    this.camera = camera;
  }

  public Stage getStage() { return stage; }
  public PoseStack getPoseStack() { return poseStack; }
  public Camera getCamera() { return camera; }

  /**
   * NeoForge defines more stages than these five, such as after entities and after block entities.
   */
  public static final class Stage {
    public static final Stage AFTER_SKY = new Stage("after_sky");
    public static final Stage AFTER_SOLID_BLOCKS = new Stage("after_solid_blocks");
    public static final Stage AFTER_TRANSLUCENT_BLOCKS = new Stage("after_translucent_blocks");
    public static final Stage AFTER_PARTICLES = new Stage("after_particles");
    public static final Stage AFTER_LEVEL = new Stage("after_level");
    private final String name;

    private Stage(String name) {
      this.name = name;
    }

    @Override public String toString() { return name; }
  }
}
