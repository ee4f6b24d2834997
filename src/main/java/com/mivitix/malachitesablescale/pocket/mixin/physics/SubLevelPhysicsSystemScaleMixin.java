/*
 * Wraps each tick of Sable's sub-level physics system. The head hook first advances every running
 * resize, which rebuilds colliders and mass, then records each sub-level's velocity and spin. The
 * return hook compares the stepped values with that record and, for scaled sub-levels only, limits
 * the gain per step and then the absolute speed and spin by whichever limits the config enables.
 * The map carries the record from one hook to the other.
 */
package com.mivitix.malachitesablescale.pocket.mixin.physics;

import com.mivitix.malachitesablescale.ScaleConfig;
import com.mivitix.malachitesablescale.pocket.scale.ScaleController;
import com.mivitix.malachitesablescale.pocket.scale.ScaleState;
import com.mivitix.malachitesablescale.scale.ScaleService;
import com.mivitix.malachitesablescale.scale.SubLevelScale;

import dev.ryanhcode.sable.physics.impl.rapier.RapierPhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.system.SubLevelPhysicsSystem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Advances the resizes before each physics step, and after it holds scaled sub-levels to the
 * enabled safety limits.
 */
@Mixin(SubLevelPhysicsSystem.class)
public abstract class SubLevelPhysicsSystemScaleMixin {
    /** Each sub-level's linear and angular velocity before this step. */
    @Unique
    private final Map<UUID, Vector3d[]> malachite$before = new HashMap<>();

    @Inject(method = "tick", at = @At("HEAD"))
    private void malachite$beforeStep(CallbackInfo ci) {
        SubLevelPhysicsSystem system = (SubLevelPhysicsSystem) (Object) this;
        // Resizes advance before the record is taken, so a resize finishing in this call has
        // already dropped its server state when the return hook picks a guard: its last tick gets
        // the step guard.
        ScaleController.tick(system.level());
        // Cleared each tick so sub-levels gone since the last step leave no stale entry.
        malachite$before.clear();
        for (ServerSubLevel subLevel : ScaleService.all(system.level())) {
            RapierPhysicsPipeline.Body body = system.pipeline().body(subLevel);
            // Copies, because the return hook modifies the body's own vectors and the record must
            // keep the values from before the step.
            malachite$before.put(subLevel.getUniqueId(), new Vector3d[]{new Vector3d(body.velocity), new Vector3d(body.spin)});
        }
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void malachite$afterStep(CallbackInfo ci) {
        SubLevelPhysicsSystem system = (SubLevelPhysicsSystem) (Object) this;
        for (ServerSubLevel subLevel : ScaleService.all(system.level())) {
            Vector3d[] before = malachite$before.get(subLevel.getUniqueId());
            // A sub-level without a record appeared during the step and is left alone this tick.
            if (before == null || SubLevelScale.isUnit(ScaleState.getScale(subLevel))) {
                continue;
            }
            RapierPhysicsPipeline.Body body = system.pipeline().body(subLevel);
            // While resizing the stricter guard applies, unless it is switched off.
            ScaleConfig.Limit guard = ScaleState.hasServerState(subLevel.getUniqueId()) && ScaleConfig.RESIZE_STEP_GUARD.enabled()
                    ? ScaleConfig.RESIZE_STEP_GUARD : ScaleConfig.STEP_GUARD;
            if (guard.enabled()) {
                malachite$limitGain(body.velocity, before[0], guard.value());
                malachite$limitGain(body.spin, before[1], guard.angular());
            }
            // The caps run after the gain limit, so they bound the final speed and spin whatever
            // the guard let through.
            if (ScaleConfig.SPEED_CAP.enabled()) {
                ScaleController.limitLength(body.velocity, ScaleConfig.SPEED_CAP.value());
            }
            if (ScaleConfig.SPIN_CAP.enabled()) {
                ScaleController.limitLength(body.spin, ScaleConfig.SPIN_CAP.value());
            }
        }
    }

    @Unique
    private static void malachite$limitGain(Vector3d velocity, Vector3d before, double max) {
        // Limits the change, not the speed: before (0, 0, 80), after the step (0, 0, 200), max 12
        // gives a change of (0, 0, 120), shortened to (0, 0, 12), and adding back yields (0, 0,
        // 92), written into the passed vector.
        ScaleController.limitLength(velocity.sub(before), max);
        velocity.add(before);
    }
}
