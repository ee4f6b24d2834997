// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class Sable {
	public static final Helper HELPER = new Helper();

	public static final class Helper {
		/** The sub-level whose block is at the position, or null. Entities here are all on the server. */
		public SubLevel getContaining(Level level, BlockPos pos) {
			return SubLevelContainer.getContainer((ServerLevel) level).getAllSubLevels().stream().filter(subLevel -> !subLevel.isRemoved() && subLevel.blockPos().equals(pos)).findFirst().orElse(null);
		}

		public SubLevel getContaining(Entity entity) {
			return getContaining(entity.level(), entity.blockPosition());
		}

		/** Entities here ride nothing and track no sub-level. */
		public SubLevel getTrackingOrVehicleSubLevel(Entity entity) {
			return null;
		}
	}
}
