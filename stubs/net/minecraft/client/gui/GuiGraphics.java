// Minecraft stand-in: only what the mod calls.
package net.minecraft.client.gui;

/** Nothing is drawn: the console game has no window. */
public class GuiGraphics {
}
