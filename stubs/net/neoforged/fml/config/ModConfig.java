// NeoForge stand-in: only what the mod calls.
package net.neoforged.fml.config;

public final class ModConfig {
	public enum Type {
		SERVER
	}
}
