// Minecraft stand-in: only what the mod calls.
package net.minecraft.network.chat;

public record HoverEvent(Action action, Component value) {
	public enum Action {
		SHOW_TEXT
	}
}
