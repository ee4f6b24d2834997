package com.mivitix.malachitesablescale.pocket.scale;

import com.mivitix.malachitesablescale.pocket.network.ScaleNetwork;
import com.mivitix.malachitesablescale.scale.ScaleService;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/** Starts, advances and finishes the resizes of server sub-levels. */
public final class ScaleController {
    /** A resize reaches its target this many ticks after it starts. */
    private static final long RESIZE_TICKS = 20;

    private ScaleController() {
    }

    /**
     * Starts a resize from the current scale toward the scale clamped into the limits, replacing
     * any running one. Without animation the scale is applied at once. In the only mode, TRACKING,
     * the body keeps simulating while its collider and mass follow the scale each tick.
     */
    public static void forceScale(ServerSubLevel subLevel, double scale, long gameTime, @Nullable Vector3dc pivot,
                                  boolean animate, ScalePhysicsMode mode, ScaleLimits limits) {
        double target = Math.clamp(scale, limits.min(), limits.max());
        if (!animate) {
            adoptRestoredScale(subLevel, target);
            return;
        }
        ScaleState.setServerState(subLevel.getUniqueId(),
                new ScaleState.Resize(ScaleState.getServerScale(subLevel), target, gameTime, pivot));
        ScaleNetwork.sendTarget(subLevel, target);
    }

    /** Applies a scale at once, ending any running resize (blueprints, loading a save). */
    public static void adoptRestoredScale(ServerSubLevel subLevel, double scale) {
        ScaleState.setServerState(subLevel.getUniqueId(), null);
        apply(subLevel, scale, null);
        ScaleNetwork.sendTarget(subLevel, scale);
    }

    /** Moves each running resize of the level one tick on; called by the physics system each tick. */
    public static void tick(ServerLevel level) {
        for (ServerSubLevel subLevel : ScaleService.all(level)) {
            ScaleState.Resize resize = ScaleState.serverState(subLevel);
            if (resize == null) {
                continue;
            }
            double progress = Math.min(1.0, (level.getGameTime() - resize.startTime()) / (double) RESIZE_TICKS);
            apply(subLevel, resize.startScale() + (resize.requestedScale() - resize.startScale()) * progress, resize.pivot());
            if (progress >= 1.0) {
                ScaleState.setServerState(subLevel.getUniqueId(), null);
            }
        }
    }

    /** Shortens the vector to at most the length. */
    public static void limitLength(Vector3d vector, double max) {
        if (vector.length() > max) {
            vector.normalize(max);
        }
    }

    private static void apply(ServerSubLevel subLevel, double scale, @Nullable Vector3dc pivot) {
        Vector3d position = subLevel.logicalPose().position();
        Vector3d poseScale = subLevel.logicalPose().scale();
        if (pivot != null) {
            position.sub(pivot).mul(scale / poseScale.x()).add(pivot);
        }
        poseScale.set(scale);
        // The collider and the mass follow the new scale.
        SubLevelContainer.getContainer(subLevel.getLevel()).physics().pipeline().rebuild(subLevel);
    }
}
