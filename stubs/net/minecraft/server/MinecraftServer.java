// Minecraft stand-in: only what the mod calls.
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** A server with one level, the overworld. */
public class MinecraftServer {
	private final ServerLevel overworld = new ServerLevel(Level.OVERWORLD);

	public ServerLevel overworld() {
		return overworld;
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return overworld.dimension().equals(dimension) ? overworld : null;
	}
}
