// Stand-in for Minecraft (the host game): only what the mod calls.
package net.minecraft.client;

public interface DeltaTracker {
	float getGameTimeDeltaPartialTick(boolean runsNormally);
}
