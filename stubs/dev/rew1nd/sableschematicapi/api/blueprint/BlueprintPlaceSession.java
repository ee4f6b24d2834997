// Sable Schematic API stand-in: only what this mod calls.
package dev.rew1nd.sableschematicapi.api.blueprint;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import java.util.Map;

/** The sub-levels placed from a blueprint, by their blueprint ids. */
public record BlueprintPlaceSession(Map<Integer, ServerSubLevel> placed) {
	public ServerSubLevel placedSubLevel(int blueprintId) {
		return placed.get(blueprintId);
	}
}
