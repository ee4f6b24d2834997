// Sable Schematic API stand-in: only what this mod calls.
package dev.rew1nd.sableschematicapi.api.blueprint;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/** Lets a mod keep data of its own in a blueprint: the data tag is this event's alone. */
public interface SableBlueprintEvent {
	ResourceLocation id();

	void onSaveAfterBlocks(BlueprintSaveSession session, CompoundTag data);

	void onPlaceAfterBlocks(BlueprintPlaceSession session, CompoundTag data);
}
