// Sable Schematic API stand-in: only what this mod calls.
package dev.rew1nd.sableschematicapi.api.blueprint;

import java.util.ArrayList;
import java.util.List;

public final class SableBlueprintEventRegistry {
	public static final List<SableBlueprintEvent> EVENTS = new ArrayList<>();

	public static void register(SableBlueprintEvent event) {
		EVENTS.add(event);
	}
}
