// Stand-in for the host class net.minecraft.client.DeltaTracker.
package net.minecraft.client;

/** The time between ticks and frames that rendering reads. */
public interface DeltaTracker {
    DeltaTracker ZERO = new DefaultValue(0.0F);
    DeltaTracker ONE = new DefaultValue(1.0F);

    float getGameTimeDeltaTicks();

    float getGameTimeDeltaPartialTick(boolean runsNormally);

    float getRealtimeDeltaTicks();

    /** The client's timer: whole ticks and the fraction of a tick passed, from elapsed milliseconds. */
    class Timer implements DeltaTracker {
        private final float msPerTick;
        private float deltaTicks;
        private float deltaTickResidual;
        private float realtimeDeltaTicks;
        private float pausedDeltaTickResidual;
        private long lastMs;
        private boolean paused;
        private boolean frozen;

        public Timer(float ticksPerSecond, long currentMs) {
            this.msPerTick = 1000.0F / ticksPerSecond;
            this.lastMs = currentMs;
        }

        /** Advances to the given time; answers how many whole ticks passed. */
        public int advanceTime(long currentMs, boolean advanceGameTime) {
            realtimeDeltaTicks = (currentMs - lastMs) / msPerTick;
            lastMs = currentMs;
            if (!advanceGameTime) {
                deltaTicks = 0.0F;
                return 0;
            }
            deltaTicks = realtimeDeltaTicks;
            deltaTickResidual += deltaTicks;
            int ticks = (int) deltaTickResidual;
            deltaTickResidual -= ticks;
            return ticks;
        }

        /** Sets the fraction of a tick that has passed (the stand-in renders between ticks this way). */
        public void setPartialTick(float partialTick) {
            deltaTickResidual = partialTick;
        }

        public void updatePauseState(boolean pause) {
            if (pause && !paused) {
                pausedDeltaTickResidual = deltaTickResidual;
            }
            paused = pause;
        }

        public void updateFrozenState(boolean frozen) {
            this.frozen = frozen;
        }

        @Override
        public float getGameTimeDeltaTicks() {
            return deltaTicks;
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
        public float getGameTimeDeltaTicks() {
            return value;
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
