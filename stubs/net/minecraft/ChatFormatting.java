// Stand-in for Minecraft (the host game): only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
	AQUA, GRAY, DARK_GRAY, GOLD, RED
}
