// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable.physics.impl.rapier;

import dev.ryanhcode.sable.api.physics.mass.MergedMassTracker;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.joml.Vector3d;
import org.joml.Vector3dc;

/** One rigid body per sub-level: no gravity, no drag, no contacts. */
public class RapierPhysicsPipeline {
	private final Map<UUID, Body> bodies = new HashMap<>();

	public Body body(ServerSubLevel subLevel) {
		return bodies.computeIfAbsent(subLevel.getUniqueId(), id -> new Body());
	}

	/** Builds the body's collider and mass again from the sub-level's blocks. */
	public void rebuild(ServerSubLevel subLevel) {
		Body body = body(subLevel);
		body.collider = buildCollider(subLevel);
		body.mass = new MergedMassTracker(subLevel).getMass();
	}

	/** The collider box's size: the one block. */
	public Vector3d buildCollider(ServerSubLevel subLevel) {
		return new Vector3d(1);
	}

	/** A force, applied during the next step. */
	public void addForce(ServerSubLevel subLevel, Vector3dc force) {
		body(subLevel).force.add(force);
	}

	/** An impulse from outside (a hit, an explosion): changes the velocities at once. */
	public void applyImpulse(ServerSubLevel subLevel, Vector3d linear, Vector3d angular) {
		Body body = body(subLevel);
		body.velocity.fma(1 / body.mass, linear);
		body.spin.fma(1 / body.mass, angular);
	}

	public void step(ServerSubLevel subLevel, double seconds) {
		Body body = body(subLevel);
		body.velocity.fma(seconds / body.mass, body.force);
		body.force.zero();
		subLevel.logicalPose().position().fma(seconds, body.velocity);
	}

	public static final class Body {
		public final Vector3d velocity = new Vector3d();
		public final Vector3d spin = new Vector3d();
		final Vector3d force = new Vector3d();
		public double mass;
		public Vector3d collider;
	}
}
