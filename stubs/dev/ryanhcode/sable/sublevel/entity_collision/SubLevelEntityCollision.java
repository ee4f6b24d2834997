// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable.sublevel.entity_collision;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Stops entities at the boxes of sub-levels. */
public final class SubLevelEntityCollision {
	/** Half the size of the sub-level's box, centred on its position: the one block. */
	public static Vector3d halfExtents(SubLevel subLevel) {
		return new Vector3d(0.5);
	}

	/** Where an entity moving in a straight line to the target stops: at the first box on the way. */
	public static Vec3 collide(Entity entity, Vec3 target) {
		Vector3d from = new Vector3d(entity.position().x(), entity.position().y(), entity.position().z());
		Vector3d move = new Vector3d(target.x(), target.y(), target.z()).sub(from);
		double travel = 1;
		for (ServerSubLevel subLevel : SubLevelContainer.getContainer((ServerLevel) entity.level()).getAllSubLevels()) {
			Vector3dc centre = subLevel.logicalPose().position();
			Vector3d half = halfExtents(subLevel);
			double enter = 0, exit = travel;
			for (int axis = 0; axis < 3; axis++) {
				double low = (centre.get(axis) - half.get(axis) - from.get(axis)) / move.get(axis);
				double high = (centre.get(axis) + half.get(axis) - from.get(axis)) / move.get(axis);
				enter = Math.max(enter, Math.min(low, high));
				exit = Math.min(exit, Math.max(low, high));
			}
			if (enter < exit) {
				travel = enter;
			}
		}
		return new Vec3(from.x + move.x * travel, from.y + move.y * travel, from.z + move.z * travel);
	}
}
