// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable.sublevel;

import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** A one-block sub-level: its block sits at its position. */
public abstract class SubLevel {
	private final UUID id;
	private final String name;
	private final Level level;
	private final Pose pose;

	protected SubLevel(UUID id, String name, Level level, Pose pose) {
		this.id = id;
		this.name = name;
		this.level = level;
		this.pose = pose;
	}

	public UUID getUniqueId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Level getLevel() {
		return level;
	}

	public abstract boolean isRemoved();

	public Pose logicalPose() {
		return pose;
	}

	public BlockPos blockPos() {
		return BlockPos.containing(pose.position().x, pose.position().y, pose.position().z);
	}
}
