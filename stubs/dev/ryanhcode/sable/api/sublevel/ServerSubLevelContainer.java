// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.Pose;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.server.level.ServerLevel;
import org.joml.Vector3d;

public class ServerSubLevelContainer extends SubLevelContainer<ServerSubLevel> {
	private final Map<UUID, ServerSubLevel> subLevels = new LinkedHashMap<>();
	private final ServerLevel level;
	private final SubLevelPhysicsSystem physics;

	ServerSubLevelContainer(ServerLevel level) {
		this.level = level;
		this.physics = new SubLevelPhysicsSystem(level);
	}

	public SubLevelPhysicsSystem physics() {
		return physics;
	}

	/** Turns the block at the position into a sub-level of its own, at scale 1. */
	public ServerSubLevel assemble(UUID id, String name, double x, double y, double z) {
		ServerSubLevel subLevel = new ServerSubLevel(id, name, level, new Pose(new Vector3d(x, y, z), new Vector3d(1)));
		subLevels.put(id, subLevel);
		level.blocks.add(subLevel.blockPos());
		physics.pipeline().rebuild(subLevel);
		return subLevel;
	}

	public void remove(ServerSubLevel subLevel) {
		subLevel.markRemoved();
		subLevels.remove(subLevel.getUniqueId());
		level.blocks.remove(subLevel.blockPos());
	}

	@Override
	public ServerSubLevel getSubLevel(UUID id) {
		return subLevels.get(id);
	}

	public List<ServerSubLevel> getAllSubLevels() {
		return new ArrayList<>(subLevels.values());
	}
}
