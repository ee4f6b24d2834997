// The console game (the start): a singleplayer game, that is a server, one operator player and its
// client in one process, that starts the mod the way NeoForge would and is played by text lines.
package game;

import com.mivitix.malachitesablescale.MalachiteSableScale;
import com.mivitix.malachitesablescale.client.MalachiteSableScaleClient;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.swigbox.sablecleanup.client.SableListScreen;
import com.swigbox.sablecleanup.network.SubLevelEntry;
import dev.rew1nd.sableschematicapi.api.blueprint.BlueprintTool;
import dev.ryanhcode.sable.api.sublevel.ServerSubLevelContainer;
import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.physics.impl.rapier.RapierPhysicsPipeline;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.entity_collision.SubLevelEntityCollision;
import dev.ryanhcode.sable.sublevel.storage.serialization.SubLevelSerializer;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Function;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import org.joml.Vector3d;
import org.joml.Vector3dc;
import org.lwjgl.glfw.GLFW;

public final class ConsoleGame implements Function<String, String> {
	private final StringBuilder out = new StringBuilder();
	private final ModContainer container = new ModContainer();
	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
	private final MinecraftServer server = new MinecraftServer();
	private final ServerLevel level = server.overworld();
	private final ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Dev"), new Vec3(0, 64, 0));
	private final Minecraft client = Minecraft.getInstance();

	/** Options "--without-MODID" leave sablecleanup or sable_schematic_api out. */
	public ConsoleGame(String[] options) {
		ModList.get().mods.addAll(List.of("neoforge", "minecraft", "sable", MalachiteSableScale.MOD_ID, "sablecleanup", "sable_schematic_api"));
		for (String option : options) {
			ModList.get().mods.remove(option.replace("--without-", ""));
		}
		// NeoForge finds the mods and fires these events itself; here they are posted by hand,
		// once each, in this order.
		IEventBus modBus = BusBuilder.builder().build();
		new MalachiteSableScale(modBus, container);
		new MalachiteSableScaleClient();
		modBus.post(new RegisterPayloadHandlersEvent());
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
		container.configs.values().forEach(ModConfigSpec::load);
		NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
		player.chat = line -> print(render(line));
		join();
	}

	@Override
	public String apply(String line) {
		out.setLength(0);
		try {
			run(line.stripLeading(), line.trim().split(" +"));
		} catch (CommandSyntaxException e) {
			print("<red>" + e.getMessage() + "</>");
		} catch (RuntimeException e) {
			print("error: " + e);
		}
		return out.toString();
	}

	private void run(String line, String[] words) throws CommandSyntaxException {
		if (line.startsWith("/")) {
			print("result " + dispatcher.execute(line.strip().substring(1), new CommandSourceStack(player)));
			return;
		}
		switch (words[0]) {
			case "suggest" -> dispatcher.getCompletionSuggestions(dispatcher.parse(line.substring(9), new CommandSourceStack(player))).join().getList()
					.forEach(suggestion -> print(suggestion.getText() + (suggestion.getTooltip() == null ? "" : "  (" + suggestion.getTooltip().getString() + ")")));
			case "sublevel" -> print(container().assemble(UUID.randomUUID(), words[1].equals("-") ? null : words[1],
					number(words, 2), number(words, 3), number(words, 4)).getUniqueId().toString());
			case "at" -> {
				player.setPos(SubLevelEntityCollision.collide(player, new Vec3(number(words, 1), number(words, 2), number(words, 3))));
				print("at " + player.position());
			}
			case "look" -> player.lookAt(new Vec3(number(words, 1), number(words, 2), number(words, 3)));
			case "op" -> player.permissionLevel = Integer.parseInt(words[1]);
			case "config" -> config(words[1], words[2]);
			case "tick" -> {
				for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
					tick();
				}
			}
			case "impulse" -> pipeline().applyImpulse(find(words[1]), vector(words), new Vector3d());
			case "push" -> pipeline().addForce(find(words[1]), vector(words));
			case "status" -> {
				ServerSubLevel subLevel = find(words[1]);
				RapierPhysicsPipeline.Body body = pipeline().body(subLevel);
				print(String.format(Locale.ROOT, "scale %.3f velocity %s mass %.3f collider %s",
						subLevel.logicalPose().scale().x(), text(body.velocity), body.mass, text(body.collider)));
			}
			case "restart" -> {
				// A real restart starts a new server; here only the sub-levels are saved and
				// assembled again, in the same level, container and physics pipeline.
				List<CompoundTag> saved = container().getAllSubLevels().stream().map(SubLevelSerializer::save).toList();
				container().getAllSubLevels().forEach(container()::remove);
				saved.forEach(tag -> SubLevelSerializer.load(level, tag));
				print("reloaded " + saved.size() + " sub-levels");
			}
			case "cleanup" -> cleanup(find(words[1]), words.length > 2 ? words[2] : "");
			case "blueprint" -> blueprint(find(words[1]));
			case "logout" -> {
				NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
				NeoForge.EVENT_BUS.post(new LevelEvent.Unload(client.level));
				join();
			}
			default -> print("unknown line; see the README");
		}
	}

	/** The client joins (again) and ticks once. */
	private void join() {
		// No connection is made: the client is handed the server, the player and a new client
		// level directly.
		client.join(server, new ClientPacketListener(player), new ClientLevel(Level.OVERWORLD));
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}

	/**
	 * One call runs a server tick, a client tick and one frame on this thread, while the real game
	 * ticks the integrated server on its own thread and draws frames independently of ticks.
	 */
	private void tick() {
		// Only game time and sub-level physics advance, while a real server tick also runs
		// entities, blocks and the rest of the level.
		level.gameTime++;
		container().physics().tick();
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
		NeoForge.EVENT_BUS.post(new RenderFrameEvent.Pre());
		if (client.screen != null) {
			// Drawn with the mouse at 0,0 and partial tick 0, not the real cursor and frame time.
			client.screen.render(new GuiGraphics(), 0, 0, 0f);
		}
	}

	@SuppressWarnings("unchecked")
	private void config(String path, String text) {
		ModConfigSpec.ConfigValue<Object> value = (ModConfigSpec.ConfigValue<Object>) Objects.requireNonNull(
				container.configs.get(ModConfig.Type.SERVER).values.get(path), "no config value " + path);
		Object old = value.get();
		value.set(old instanceof Boolean ? (Object) Boolean.valueOf(text) : old instanceof Integer ? (Object) Integer.valueOf(text) : Double.valueOf(text));
		print(path + " = " + value.get());
	}

	/** Opens the Sable Cleanup Tools list, selects the sub-level, types the text in the scale box and presses Enter. */
	private void cleanup(ServerSubLevel subLevel, String text) {
		SableListScreen screen = new SableListScreen(container().getAllSubLevels().stream()
				.map(each -> new SubLevelEntry(each.getUniqueId(), level.dimension().location(), each.getName())).toList());
		client.setScreen(screen);
		screen.select(subLevel.getName());
		screen.render(new GuiGraphics(), 0, 0, 0f);
		if (!(screen.children.getLast() instanceof Button button) || !(screen.children.get(screen.children.size() - 2) instanceof EditBox box)) {
			print("no scale controls");
			return;
		}
		print("box: " + box.getValue());
		box.setValue("");
		text.chars().forEach(typed -> box.charTyped((char) typed, 0));
		box.setFocused(true);
		box.keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
		print("box: " + box.getValue() + (box.getTextColor() == 0xFF5555 ? " (red)" : ""));
		print("button: " + button.getMessage().getString() + "  [tooltip: " + button.getTooltip().message().getString() + "]");
	}

	private void blueprint(ServerSubLevel subLevel) {
		if (!ModList.get().isLoaded("sable_schematic_api")) {
			print("Sable Schematic API is absent");
			return;
		}
		CompoundTag blueprint = BlueprintTool.save(List.of(subLevel));
		print("saved " + blueprint.getCompound("events"));
		print("copy " + BlueprintTool.place(level, blueprint, 5, 0, 0).placedSubLevel(0).getUniqueId());
	}

	/** The sub-level with the name (any case) or UUID. */
	private ServerSubLevel find(String name) {
		return container().getAllSubLevels().stream().filter(subLevel -> name.equalsIgnoreCase(subLevel.getName())
				|| subLevel.getUniqueId().toString().equals(name)).findFirst().orElseThrow(() -> new IllegalArgumentException("no sub-level " + name));
	}

	private ServerSubLevelContainer container() {
		return SubLevelContainer.getContainer(level);
	}

	private RapierPhysicsPipeline pipeline() {
		return container().physics().pipeline();
	}

	private static double number(String[] words, int index) {
		return Double.parseDouble(words[index]);
	}

	private static Vector3d vector(String[] words) {
		return new Vector3d(number(words, 2), number(words, 3), number(words, 4));
	}

	private static String text(Vector3dc vector) {
		return String.format(Locale.ROOT, "(%.3f, %.3f, %.3f)", vector.x(), vector.y(), vector.z());
	}

	/** Chat as text: colours as {@code <gold>...</>}, then where a click and a hover lead. */
	private static String render(Component component) {
		MutableComponent node = (MutableComponent) component;
		Style style = node.style;
		StringBuilder text = new StringBuilder(node.contents());
		node.siblings.forEach(sibling -> text.append(render(sibling)));
		String shown = style.color() == null ? text.toString() : "<" + style.color().name().toLowerCase(Locale.ROOT) + ">" + text + "</>";
		if (style.clickEvent() != null) {
			shown += "  [click: " + style.clickEvent().value() + "]";
		}
		if (style.hoverEvent() != null) {
			shown += "  [hover: " + style.hoverEvent().value().getString().replace("\n", " / ") + "]";
		}
		return shown;
	}

	private void print(String line) {
		out.append(line).append('\n');
	}
}
