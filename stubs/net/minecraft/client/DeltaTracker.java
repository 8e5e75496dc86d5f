// Stand-in for the game's interface of the same name: how far the frame is between two ticks.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    float getGameTimeDeltaPartialTick(boolean runsNormally);

    static DeltaTracker of(float partialTick) {
        return runsNormally -> partialTick;
    }
}
