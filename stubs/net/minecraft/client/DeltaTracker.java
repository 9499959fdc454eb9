// Stand-in for the host class net.minecraft.client.DeltaTracker.
package net.minecraft.client;

/** The time between ticks and frames that rendering reads. */
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    /** The client's timer: whole ticks and the fraction of a tick passed, from elapsed milliseconds. */
    class Timer implements DeltaTracker {
        private float deltaTickResidual;
        private float realtimeDeltaTicks;
        private float pausedDeltaTickResidual;
        private boolean paused;
        private boolean frozen;

        public void updatePauseState(boolean pause) {
            if (pause && !paused) {
                pausedDeltaTickResidual = deltaTickResidual;
            }
            paused = pause;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            if (!runsNormally && frozen) {
                return 1.0F;
            }
            return paused ? pausedDeltaTickResidual : deltaTickResidual;
        }

        @Override
        public float getRealtimeDeltaTicks() {
            return realtimeDeltaTicks > 7.0F ? 0.5F : realtimeDeltaTicks;
        }
    }

    /** A tracker that answers one fixed value for every question. */
    class DefaultValue implements DeltaTracker {
        private final float value;

        DefaultValue(float value) {
            this.value = value;
        }

        @Override
        public float getGameTimeDeltaPartialTick(boolean runsNormally) {
            return value;
        }

        @Override
        public float getRealtimeDeltaTicks() {
            return value;
        }
    }
}
