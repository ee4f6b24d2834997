// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable.api.physics.mass;

import dev.ryanhcode.sable.sublevel.SubLevel;

/** The mass of a sub-level, summed from its blocks. */
public class MergedMassTracker {
	public static final double BLOCK_MASS = 1000;
	private final SubLevel subLevel;

	public MergedMassTracker(SubLevel subLevel) {
		this.subLevel = subLevel;
	}

	public SubLevel subLevel() {
		return subLevel;
	}

	public double getMass() {
		return BLOCK_MASS;
	}
}
