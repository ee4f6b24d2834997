// Minecraft stand-in: only what the mod calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public abstract class Screen {
	public int width;
	public int height;
	public final List<GuiEventListener> children = new ArrayList<>();

	/**
	 * The title is dropped in this stub, unlike Minecraft, whose Screen keeps it and returns it
	 * from getTitle.
	 */
	protected Screen(Component title) {
	}

	/** Lays the screen out for the size, then lets the mods change it. */
	public void init(int width, int height) {
		this.width = width;
		this.height = height;
		children.clear();
		init();
		NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
	}

	protected abstract void init();

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		children.add(widget);
		return widget;
	}

	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		for (GuiEventListener child : List.copyOf(children)) {
			if (child instanceof AbstractWidget widget) {
				widget.render(graphics, mouseX, mouseY, partialTick);
			}
		}
	}
}
