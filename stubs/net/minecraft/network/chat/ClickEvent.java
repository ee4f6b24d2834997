// Minecraft stand-in: only what the mod calls.
package net.minecraft.network.chat;

public record ClickEvent(Action action, String value) {
	public enum Action {
		SUGGEST_COMMAND
	}
}
