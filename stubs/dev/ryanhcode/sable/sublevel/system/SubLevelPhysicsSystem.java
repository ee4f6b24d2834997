// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable.sublevel.system;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.physics.impl.rapier.RapierPhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import net.minecraft.server.level.ServerLevel;

/** Steps the physics of one level's sub-levels, once per server tick. */
public class SubLevelPhysicsSystem {
	public static final double TICK_SECONDS = 0.05;
	private final ServerLevel level;
	private final RapierPhysicsPipeline pipeline = new RapierPhysicsPipeline();

	public SubLevelPhysicsSystem(ServerLevel level) {
		this.level = level;
	}

	public ServerLevel level() {
		return level;
	}

	public RapierPhysicsPipeline pipeline() {
		return pipeline;
	}

	public void tick() {
		for (ServerSubLevel subLevel : SubLevelContainer.getContainer(level).getAllSubLevels()) {
			level.blocks.remove(subLevel.blockPos());
			pipeline.step(subLevel, TICK_SECONDS);
			level.blocks.add(subLevel.blockPos());
		}
	}
}
