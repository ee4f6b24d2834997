// Minecraft stand-in: only what the mod calls.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;

/** A literal text, or a translation key with its arguments, resolved from the mod's en_us lang file. */
public class MutableComponent implements Component {
	@SuppressWarnings("unchecked")
	private static final Map<String, String> LANG = new Gson().fromJson(new InputStreamReader(
			MutableComponent.class.getResourceAsStream("/assets/malachite_sable_scale/lang/en_us.json"), StandardCharsets.UTF_8), Map.class);

	private final String text;
	private final Object[] args;
	public final List<Component> siblings = new ArrayList<>();
	public Style style = Style.EMPTY;

	MutableComponent(String text, Object[] args) {
		this.text = text;
		this.args = args;
	}

	/** This component's own text, without its siblings. */
	public String contents() {
		if (args == null) {
			return text;
		}
		Object[] resolved = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			resolved[i] = args[i] instanceof Component component ? component.getString() : String.valueOf(args[i]);
		}
		// Keys are looked up only in the mod's en_us file and filled in with String.format here,
		// whereas Minecraft resolves them through the active language and keeps Component
		// arguments as components.
		return String.format(Locale.ROOT, LANG.getOrDefault(text, text), resolved);
	}

	@Override
	public String getString() {
		StringBuilder out = new StringBuilder(contents());
		siblings.forEach(sibling -> out.append(sibling.getString()));
		return out.toString();
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String sibling) {
		return append(Component.literal(sibling));
	}

	public MutableComponent withStyle(ChatFormatting color) {
		return withStyle(current -> current.withColor(color));
	}

	public MutableComponent withStyle(UnaryOperator<Style> change) {
		style = change.apply(style);
		return this;
	}
}
