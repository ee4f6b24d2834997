/*
 * Multiplies the half extents Sable computes for a sub-level's entity collision box by the
 * sub-level's current pose scale, so entities collide with a box that shrinks or grows with it.
 */
package com.mivitix.malachitesablescale.pocket.mixin.collision;

import com.mivitix.malachitesablescale.pocket.scale.ScaleState;

import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.ryanhcode.sable.sublevel.entity_collision.SubLevelEntityCollision;

import org.joml.Vector3d;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Entities collide with the sub-level's box at its scale. */
@Mixin(SubLevelEntityCollision.class)
public abstract class SubLevelEntityCollisionMixin {
    @Inject(method = "halfExtents", at = @At("RETURN"))
    private static void malachite$scaleBox(SubLevel subLevel, CallbackInfoReturnable<Vector3d> cir) {
        // Mutates the returned vector in place rather than replacing it: half extents (2, 1, 3) at
        // scale 0.5 become (1, 0.5, 1.5), and at scale 1 nothing changes.
        cir.getReturnValue().mul(ScaleState.getScale(subLevel));
    }
}
