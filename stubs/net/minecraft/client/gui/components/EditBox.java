// Minecraft stand-in: only what the mod calls.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;
import java.util.function.Predicate;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/** A text field; typed text goes to its end. */
public class EditBox extends AbstractWidget {
	private String value = "";
	private int maxLength = 32;
	private int textColor = 0xE0E0E0;
	private Predicate<String> filter = text -> true;
	private Consumer<String> responder = text -> {
	};

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setFilter(Predicate<String> filter) {
		this.filter = filter;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setHint(Component hint) {
	}

	public String getValue() {
		return value;
	}

	/** Text the filter refuses is left out, as is text past the maximum length. */
	public void setValue(String text) {
		if (filter.test(text)) {
			value = text.length() > maxLength ? text.substring(0, maxLength) : text;
			responder.accept(value);
		}
	}

	public boolean charTyped(char typed, int modifiers) {
		setValue(value + typed);
		return true;
	}

	@Override
	protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
	}
}
