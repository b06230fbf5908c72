// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** A stack of transforms (pose and normal matrices); nothing is drawn with it here. */
public class PoseStack {
    // Kept as the first declared field: the mod reads the stack depth from it.
    private final Deque<Pose> poseStack = new ArrayDeque<>();

    public PoseStack() {
        poseStack.add(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void m_85836_() {
        Pose last = poseStack.getLast();
        poseStack.addLast(new Pose(new Matrix4f(last.pose), new Matrix3f(last.normal)));
    }

    public void m_85849_() {
        if (poseStack.size() <= 1) {
            throw new IllegalStateException("PoseStack underflow");
        }
        poseStack.removeLast();
    }

    public Pose m_85850_() {
        return poseStack.getLast();
    }

    public void m_252880_(float x, float y, float z) {
        poseStack.getLast().pose.translate(x, y, z);
    }

    public void m_85841_(float x, float y, float z) {
        Pose last = poseStack.getLast();
        last.pose.scale(x, y, z);
        if (x != 0.0F && y != 0.0F && z != 0.0F) {
            last.normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }
    }

    public static final class Pose {
        final Matrix4f pose;
        final Matrix3f normal;

        Pose(Matrix4f pose, Matrix3f normal) {
            this.pose = pose;
            this.normal = normal;
        }

        public Matrix4f m_252922_() {
            return pose;
        }
    }
}
