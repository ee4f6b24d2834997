// Sable Schematic API stand-in: only what this mod calls.
package dev.rew1nd.sableschematicapi.api.blueprint;

import java.util.List;

public record BlueprintSaveSession(List<SubLevelSaveFrame> frames) {
}
