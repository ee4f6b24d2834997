/*
 * Hooks into blueprint save and place through a registered event with this ID. On save, it writes
 * a "sub_levels" list of {id, scale} compounds. On place, it reads that list back, matches each
 * blueprint id to the sub-level that was placed for it, and passes validated, clamped scales to
 * ScaleController.
 */
package com.mivitix.malachitesablescale.compat.photomancy;

import com.mivitix.malachitesablescale.MalachiteSableScale;
import com.mivitix.malachitesablescale.pocket.scale.ScaleController;
import com.mivitix.malachitesablescale.scale.SubLevelScale;

import dev.rew1nd.sableschematicapi.api.blueprint.BlueprintPlaceSession;
import dev.rew1nd.sableschematicapi.api.blueprint.BlueprintSaveSession;
import dev.rew1nd.sableschematicapi.api.blueprint.SableBlueprintEvent;
import dev.rew1nd.sableschematicapi.api.blueprint.SableBlueprintEventRegistry;
import dev.rew1nd.sableschematicapi.api.blueprint.SubLevelSaveFrame;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;

/**
 * 在蓝图中保存并恢复 sub-level 的缩放倍率。
 *
 * <p>只有调用 {@link #init()} 注册后才生效。保存时在方块之后记下每个非 1.0 倍率，
 * 放置时在方块之后按蓝图 id 找回对应的 sub-level 并恢复倍率。
 */
public final class PhotomancyCompat implements SableBlueprintEvent {

	private static final ResourceLocation ID = MalachiteSableScale.id("scale");

	/**
	 * Save and place both use this key, so changing it stops older blueprints from restoring their
	 * scales.
	 */
	private static final String SUB_LEVELS = "sub_levels";

	private PhotomancyCompat() {
	}

	public static void init() {
		SableBlueprintEventRegistry.register(new PhotomancyCompat());
	}

	@Override
	public ResourceLocation id() {
		return ID;
	}

	@Override
	public void onSaveAfterBlocks(final BlueprintSaveSession session, final CompoundTag data) {
		final ListTag list = new ListTag();

		// 记 1.0 没有信息量，且会让每份蓝图都带一个无用字段。
		for (final SubLevelSaveFrame frame : session.frames()) {
			// The target is saved rather than the current value, so a sub-level caught
			// mid-animation is stored at its destination scale.
			final double scale = SubLevelScale.target(frame.subLevel());
			if (SubLevelScale.isUnit(scale)) {
				continue;
			}

			final CompoundTag entry = new CompoundTag();
			// The blueprint id links this entry to its frame, which is what placedSubLevel looks
			// up on placement.
			entry.putInt("id", frame.blueprintId());
			entry.putDouble("scale", scale);
			list.add(entry);
		}

		if (list.isEmpty()) {
			// 没有需要记的倍率时不写该字段。
			data.remove(SUB_LEVELS);
		} else {
			data.put(SUB_LEVELS, list);
		}
	}

	@Override
	public void onPlaceAfterBlocks(final BlueprintPlaceSession session, final CompoundTag data) {
		// getList returns an empty list when the key is missing or holds another element type, so
		// blueprints without scales do nothing here. The type filter is what makes the cast below
		// hold.
		for (final Tag tag : data.getList(SUB_LEVELS, Tag.TAG_COMPOUND)) {
			final CompoundTag entry = (CompoundTag) tag;

			final ServerSubLevel placed = session.placedSubLevel(entry.getInt("id"));
			final double scale = entry.getDouble("scale");
			// Entries with no matching placed sub-level, or with a scale that fails isValid, are
			// skipped entirely. Only valid scales reach the clamping step.
			if (placed == null || !SubLevelScale.isValid(scale)) {
				continue;
			}

			// 按蓝图恢复倍率，超出范围的值先夹到允许范围内。
			ScaleController.adoptRestoredScale(placed, SubLevelScale.clampToRange(scale));
		}
	}
}
