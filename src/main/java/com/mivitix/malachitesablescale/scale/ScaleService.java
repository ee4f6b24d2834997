/*
 * Finds server sub-levels in three ways: by listing a level's container, by id, or by the block a
 * player is looking at. It also applies a validated scale change to one of them. setScale checks
 * the critical patches first, then checks the value against the configured range through
 * SubLevelScale. Only after both checks pass does it hand the value to the scale controller and
 * log the old and new targets. A refusal comes back as a translatable message and success as null.
 */
package com.mivitix.malachitesablescale.scale;

import com.mivitix.malachitesablescale.MalachiteSableScale;
import com.mivitix.malachitesablescale.ScaleConfig;
import com.mivitix.malachitesablescale.patch.ScalePatches;
import com.mivitix.malachitesablescale.pocket.scale.ScaleController;
import com.mivitix.malachitesablescale.pocket.scale.ScaleLimits;
import com.mivitix.malachitesablescale.pocket.scale.ScalePhysicsMode;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

/** Server-side lookup and mutation entry points. */
public final class ScaleService {
    private ScaleService() {}

    /**
     * Returns an empty list when the level has no sub-level container.
     */
    public static List<ServerSubLevel> all(ServerLevel level) {
        ServerSubLevelContainer c = SubLevelContainer.getContainer(level);
        return c == null ? List.of() : c.getAllSubLevels();
    }

    /**
     * Returns null when there is no container, when the id resolves to something other than a
     * server sub-level, or when that sub-level has been removed.
     */
    @Nullable
    public static ServerSubLevel byId(ServerLevel level, UUID id) {
        ServerSubLevelContainer c = SubLevelContainer.getContainer(level);
        if (c == null || !(c.getSubLevel(id) instanceof ServerSubLevel ssl) || ssl.isRemoved()) return null;
        return ssl;
    }

    @Nullable
    public static ServerSubLevel viewed(@Nullable Entity player) {
        if (player == null || !(player.level() instanceof ServerLevel level)) return null;
        // Ray-casts over the configured look distance while ignoring fluids; only a block hit
        // inside a live server sub-level gives a result.
        var hit = player.pick(ScaleConfig.lookDistance(), 1f, false);
        if (hit.getType() != HitResult.Type.BLOCK || !(hit instanceof BlockHitResult br)) return null;
        return Sable.HELPER.getContaining(level, br.getBlockPos()) instanceof ServerSubLevel ssl && !ssl.isRemoved() ? ssl : null;
    }

    /**
     * Returns null on success; otherwise it returns a message explaining the refusal, and nothing
     * has been changed.
     */
    @Nullable
    public static Component setScale(ServerSubLevel subLevel, double scale, String requestedBy) {
        List<String> missing = ScalePatches.missingCritical();
        if (!missing.isEmpty()) {
            MalachiteSableScale.LOGGER.error("Scaling refused: scaling core patches not applied: {}", missing);
            return Component.translatable("message.malachite_sable_scale.core_missing", String.join(", ", missing));
        }
        if (!SubLevelScale.isValid(scale) || !SubLevelScale.inRange(scale)) {
            return Component.translatable("message.malachite_sable_scale.out_of_range",
                    SubLevelScale.format(ScaleConfig.minScale()), SubLevelScale.format(ScaleConfig.maxScale()));
        }
        // Reads the pending requested scale rather than the animated one, so the log shows the
        // previous target.
        double old = SubLevelScale.target(subLevel);
        ScaleController.forceScale(subLevel, scale, subLevel.getLevel().getGameTime(), null, true,
                ScalePhysicsMode.TRACKING, new ScaleLimits(ScaleConfig.minScale(), ScaleConfig.maxScale()));
        MalachiteSableScale.LOGGER.info("Sub-level {} ({}) scale {} -> {} by {}",
                SubLevelScale.describe(subLevel), subLevel.getUniqueId(), SubLevelScale.format(old), SubLevelScale.format(scale), requestedBy);
        return null;
    }
}
