/*
 * Finds the scale of the sub-level that holds or tracks the camera entity. The containing
 * sub-level is tried first, then the tracking or vehicle one. A missing world, entity or
 * sub-level, a removed or non-client sub-level, or a non-finite or non-positive scale all give
 * 1.0.
 */
package com.mivitix.malachitesablescale.pocket.client;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.ClientSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

public final class CameraSubLevelScale {
    private CameraSubLevelScale() {
    }

    public static double current(float partialTick) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) {
            return 1.0;
        }
        return forEntity(minecraft.cameraEntity, partialTick);
    }

    public static double forEntity(Entity entity, float partialTick) {
        if (entity == null) {
            return 1.0;
        }

        SubLevel subLevel = Sable.HELPER.getContaining(entity);
        if (subLevel == null || subLevel.isRemoved()) {
            subLevel = Sable.HELPER.getTrackingOrVehicleSubLevel(entity);
        }
        if (!(subLevel instanceof ClientSubLevel clientSubLevel) || clientSubLevel.isRemoved()) {
            return 1.0;
        }

        // Only the x component of the interpolated render scale is read. A scale of 0.5 returns
        // 0.5, while 2.0 is capped to 1.0.
        double scale = clientSubLevel.renderPose(partialTick).scale().x();
        if (!Double.isFinite(scale) || scale <= 0.0) {
            return 1.0;
        }
        return Math.min(scale, 1.0);
    }

    public static float partialTick() {
        return Minecraft.getInstance().getTimer().getGameTimeDeltaPartialTick(false);
    }
}
