// Stand-in for Minecraft (the host game): only what the mod calls.
package net.minecraft.client.gui;

public class Font {
}
