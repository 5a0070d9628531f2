// Stand-in for Blaze3D's PoseStack: a stack of model transforms (position and normal matrices).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

public class PoseStack {
  private final Deque<Pose> poses = new ArrayDeque<>();

  public PoseStack() {
    poses.add(new Pose(new Matrix4f(), new Matrix3f()));
  }

  public void pushPose() {
    Pose last = last();
    poses.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
  }

  public void popPose() { poses.removeLast(); }

  public Pose last() { return poses.getLast(); }

  public boolean clear() { return poses.size() == 1; }

  public void translate(float x, float y, float z) { last().pose.translate(x, y, z); }

  public void translate(double x, double y, double z) { translate((float) x, (float) y, (float) z); }

  /**
   * Only the position matrix changes here; Blaze3D's scale also adjusts the normal matrix for
   * uneven or negative factors.
   */
  public void scale(float x, float y, float z) { last().pose.scale(x, y, z); }

  public static final class Pose {
    private final Matrix4f pose;
    private final Matrix3f normal;

    Pose(Matrix4f pose, Matrix3f normal) {
      this.pose = pose;
      this.normal = normal;
    }

    public Matrix4f pose() { return pose; }
    public Matrix3f normal() { return normal; }
  }
}
