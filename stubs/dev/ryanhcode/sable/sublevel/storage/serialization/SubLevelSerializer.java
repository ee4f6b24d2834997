// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable.sublevel.storage.serialization;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import org.joml.Vector3dc;

public final class SubLevelSerializer {
	public static CompoundTag save(ServerSubLevel subLevel) {
		CompoundTag tag = new CompoundTag();
		Vector3dc position = subLevel.logicalPose().position();
		tag.putString("id", subLevel.getUniqueId().toString());
		tag.putString("name", subLevel.getName() == null ? "" : subLevel.getName());
		tag.putDouble("x", position.x());
		tag.putDouble("y", position.y());
		tag.putDouble("z", position.z());
		return tag;
	}

	public static ServerSubLevel load(ServerLevel level, CompoundTag tag) {
		String name = tag.getString("name");
		return SubLevelContainer.getContainer(level).assemble(UUID.fromString(tag.getString("id")), name.isEmpty() ? null : name,
				tag.getDouble("x"), tag.getDouble("y"), tag.getDouble("z"));
	}
}
