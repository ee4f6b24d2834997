// Stand-in for NeoForge (the host mod loader): only what the mod calls.
package net.neoforged.fml.config;

public final class ModConfig {
	public enum Type {
		SERVER
	}
}
