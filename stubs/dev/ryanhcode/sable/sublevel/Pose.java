// Sable stand-in: only what this mod calls and patches.
package dev.ryanhcode.sable.sublevel;

import org.joml.Vector3d;

/** Where a sub-level is and how large it is drawn and simulated. */
public record Pose(Vector3d position, Vector3d scale) {
}
