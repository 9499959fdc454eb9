// Stand-in for the host class net.minecraft.client.animation.KeyframeAnimations.
package net.minecraft.client.animation;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;

import org.joml.Vector3f;

public class KeyframeAnimations {
    /**
     * Adds the clip's value at elapsedMillis (wrapped when it loops) to each named bone of the model,
     * multiplied by scale.
     */
    public static void animate(HierarchicalModel<?> model, AnimationDefinition animationDefinition,
            long elapsedMillis, float scale, Vector3f animationVecCache) {
        float seconds = getElapsedSeconds(animationDefinition, elapsedMillis);
        for (Map.Entry<String, List<AnimationChannel>> entry : animationDefinition.boneAnimations().entrySet()) {
            ModelPart part = model.getAnyDescendantWithName(entry.getKey()).orElse(null);
            if (part == null) {
                continue;
            }
            for (AnimationChannel channel : entry.getValue()) {
                Keyframe[] keyframes = channel.keyframes();
                if (keyframes.length == 0) {
                    continue;
                }
                // The last keyframe at or before the time, and the one after it.
                int current = 0;
                while (current + 1 < keyframes.length && keyframes[current + 1].timestamp() < seconds) {
                    current++;
                }
                int target = Math.min(keyframes.length - 1, current + 1);
                Keyframe from = keyframes[current];
                Keyframe to = keyframes[target];
                float alpha = 0.0F;
                if (target != current) {
                    float span = to.timestamp() - from.timestamp();
                    alpha = span <= 0.0F ? 1.0F : Math.max(0.0F, Math.min(1.0F, (seconds - from.timestamp()) / span));
                }
                to.interpolation().apply(animationVecCache, alpha, keyframes, current, target, scale);
                channel.target().apply(part, animationVecCache);
            }
        }
    }

    private static float getElapsedSeconds(AnimationDefinition animationDefinition, long elapsedMillis) {
        float seconds = elapsedMillis / 1000.0F;
        // A looping clip of zero length keeps the unwrapped time here, where the game takes the
        // remainder without that check.
        return animationDefinition.looping() && animationDefinition.lengthInSeconds() > 0.0F
                ? seconds % animationDefinition.lengthInSeconds() : seconds;
    }
}
