// Minecraft stand-in: only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
	AQUA, GRAY, DARK_GRAY, GOLD, RED
}
