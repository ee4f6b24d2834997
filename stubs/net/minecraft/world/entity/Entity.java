// Minecraft stand-in: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private final Level level;
	private Vec3 position;
	private Vec3 look = new Vec3(0, 0, 1);

	public Entity(Level level, Vec3 position) {
		this.level = level;
		this.position = position;
	}

	public Level level() {
		return level;
	}

	public Vec3 position() {
		return position;
	}

	public void setPos(Vec3 position) {
		this.position = position;
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(position.x(), position.y(), position.z());
	}

	/** Turns to face the point. */
	public void lookAt(Vec3 target) {
		double dx = target.x() - position.x(), dy = target.y() - position.y(), dz = target.z() - position.z();
		double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
		look = new Vec3(dx / length, dy / length, dz / length);
	}

	/** The first block along the view within the distance, walked in small steps from the eyes. */
	public HitResult pick(double distance, float partialTick, boolean fluids) {
		for (double d = 0; d <= distance; d += 0.05) {
			BlockPos pos = BlockPos.containing(position.x() + look.x() * d, position.y() + look.y() * d, position.z() + look.z() * d);
			if (level.blocks.contains(pos)) {
				return new BlockHitResult(pos);
			}
		}
		return new HitResult(HitResult.Type.MISS);
	}
}
