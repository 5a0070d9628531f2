// Stand-in for Blaze3D's VertexConsumer: takes vertices with position, colour and normal.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
  VertexConsumer addVertex(float x, float y, float z);

  VertexConsumer setColor(int red, int green, int blue, int alpha);

  VertexConsumer setNormal(float x, float y, float z);

  /**
   * Texture coordinates are dropped in this stub, while Blaze3D declares setUv abstract.
   */
  default VertexConsumer setUv(float u, float v) { return this; }

  default VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
    var v = pose.transformPosition(x, y, z, new org.joml.Vector3f());
    return addVertex(v.x, v.y, v.z);
  }

  default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) { return addVertex(pose.pose(), x, y, z); }

  default VertexConsumer setColor(int argb) { return setColor(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24); }

  default VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
    var n = pose.normal().transform(new org.joml.Vector3f(x, y, z));
    return setNormal(n.x, n.y, n.z);
  }
}
