// Sable Schematic API stand-in: only what this mod calls.
package dev.rew1nd.sableschematicapi.api.blueprint;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import org.joml.Vector3dc;

/** What a blueprint mod does: saves sub-levels (their blocks) and places copies of them. */
public final class BlueprintTool {
	public static CompoundTag save(List<ServerSubLevel> subLevels) {
		CompoundTag blueprint = new CompoundTag();
		ListTag blocks = new ListTag();
		List<SubLevelSaveFrame> frames = new ArrayList<>();
		for (ServerSubLevel subLevel : subLevels) {
			Vector3dc position = subLevel.logicalPose().position();
			CompoundTag block = new CompoundTag();
			block.putInt("id", frames.size());
			block.putString("name", subLevel.getName() == null ? "" : subLevel.getName());
			block.putDouble("x", position.x());
			block.putDouble("y", position.y());
			block.putDouble("z", position.z());
			blocks.add(block);
			frames.add(new SubLevelSaveFrame(frames.size(), subLevel));
		}
		blueprint.put("sub_levels", blocks);
		CompoundTag events = new CompoundTag();
		for (SableBlueprintEvent event : SableBlueprintEventRegistry.EVENTS) {
			CompoundTag data = new CompoundTag();
			event.onSaveAfterBlocks(new BlueprintSaveSession(frames), data);
			events.put(event.id().toString(), data);
		}
		blueprint.put("events", events);
		return blueprint;
	}

	/** Places the blueprint's sub-levels moved by the offset, as new sub-levels. */
	public static BlueprintPlaceSession place(ServerLevel level, CompoundTag blueprint, double dx, double dy, double dz) {
		Map<Integer, ServerSubLevel> placed = new HashMap<>();
		for (Tag tag : blueprint.getList("sub_levels", Tag.TAG_COMPOUND)) {
			CompoundTag block = (CompoundTag) tag;
			String name = block.getString("name");
			placed.put(block.getInt("id"), SubLevelContainer.getContainer(level).assemble(UUID.randomUUID(), name.isEmpty() ? null : name,
					block.getDouble("x") + dx, block.getDouble("y") + dy, block.getDouble("z") + dz));
		}
		BlueprintPlaceSession session = new BlueprintPlaceSession(placed);
		CompoundTag events = blueprint.getCompound("events");
		for (SableBlueprintEvent event : SableBlueprintEventRegistry.EVENTS) {
			event.onPlaceAfterBlocks(session, events.getCompound(event.id().toString()));
		}
		return session;
	}
}
