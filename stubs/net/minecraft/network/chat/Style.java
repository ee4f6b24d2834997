// Minecraft stand-in: only what the mod calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Only color, click and hover are kept; Minecraft's Style also has bold and italic.
 */
public record Style(ChatFormatting color, ClickEvent clickEvent, HoverEvent hoverEvent) {
	public static final Style EMPTY = new Style(null, null, null);

	public Style withColor(ChatFormatting color) {
		return new Style(color, clickEvent, hoverEvent);
	}

	public Style withClickEvent(ClickEvent clickEvent) {
		return new Style(color, clickEvent, hoverEvent);
	}

	public Style withHoverEvent(HoverEvent hoverEvent) {
		return new Style(color, clickEvent, hoverEvent);
	}
}
