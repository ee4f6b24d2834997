// Sable Schematic API stand-in: only what this mod calls.
package dev.rew1nd.sableschematicapi.api.blueprint;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

/** A sub-level being saved and its id within the blueprint. */
public record SubLevelSaveFrame(int blueprintId, ServerSubLevel subLevel) {
}
