// Stand-in for the host class net.minecraft.client.animation.AnimationChannel.
package net.minecraft.client.animation;

import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

/** The keyframes of one property (position, rotation or scale) of one bone. */
public record AnimationChannel(AnimationChannel.Target target, Keyframe... keyframes) {

    public interface Interpolation {
        Vector3f apply(Vector3f destination, float alpha, Keyframe[] keyframes, int currentFrame, int targetFrame,
                float scale);
    }

    public static class Interpolations {
        public static final Interpolation LINEAR = (destination, alpha, keyframes, current, target, scale) -> {
            Vector3f from = keyframes[current].target();
            Vector3f to = keyframes[target].target();
            return from.lerp(to, alpha, destination).mul(scale);
        };
        public static final Interpolation CATMULLROM = (destination, alpha, keyframes, current, target, scale) -> {
            Vector3f p0 = keyframes[Math.max(0, current - 1)].target();
            Vector3f p1 = keyframes[current].target();
            Vector3f p2 = keyframes[target].target();
            Vector3f p3 = keyframes[Math.min(keyframes.length - 1, target + 1)].target();
            destination.set(
                    catmullRom(alpha, p0.x(), p1.x(), p2.x(), p3.x()) * scale,
                    catmullRom(alpha, p0.y(), p1.y(), p2.y(), p3.y()) * scale,
                    catmullRom(alpha, p0.z(), p1.z(), p2.z(), p3.z()) * scale);
            return destination;
        };

        private static float catmullRom(float t, float p0, float p1, float p2, float p3) {
            return 0.5F * (2.0F * p1 + (p2 - p0) * t + (2.0F * p0 - 5.0F * p1 + 4.0F * p2 - p3) * t * t
                    + (3.0F * p1 - p0 - 3.0F * p2 + p3) * t * t * t);
        }
    }

    public interface Target {
        void apply(ModelPart modelPart, Vector3f value);
    }

    public static class Targets {
        public static final Target POSITION = ModelPart::offsetPos;
        public static final Target ROTATION = ModelPart::offsetRotation;
        public static final Target SCALE = ModelPart::offsetScale;
    }
}
