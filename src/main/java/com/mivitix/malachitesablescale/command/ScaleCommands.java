/*
 * Builds the permission-gated "/sablescale" command tree, which sets, resets, reads and lists
 * scale factors of sub-levels in the source's dimension. The set, reset and get branches go
 * through withSubLevel. It picks the target sub-level from what the executor is looking at when no
 * argument is given, or from a typed UUID or name through resolve, and then hands it to a
 * SubLevelAction. Listing and tab suggestions both walk sortedByDistance, so removed sub-levels
 * are left out. Each action's int return becomes the command result.
 */
package com.mivitix.malachitesablescale.command;

import com.mivitix.malachitesablescale.ScaleConfig;
import com.mivitix.malachitesablescale.scale.ScaleService;
import com.mivitix.malachitesablescale.scale.SubLevelScale;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3dc;

public final class ScaleCommands {

	/**
	 * Argument names are used both when building nodes and when reading values back from the
	 * context, so each pair must stay identical.
	 */
	private static final String ARG_SCALE = "scale";

	private static final String ARG_SUB_LEVEL = "sub_level";

	/**
	 * Thrown by viewedOrThrow when a command runs without a sub_level argument and the executor is
	 * not looking at any sub-level.
	 */
	private static final SimpleCommandExceptionType NOT_LOOKING =
			new SimpleCommandExceptionType(Component.translatable("message.malachite_sable_scale.not_looking"));

	/** UUID 没找到、或名字在这个维度匹配不到子级。 */
	private static final DynamicCommandExceptionType NOT_FOUND =
			new DynamicCommandExceptionType((text) -> Component.translatable("message.malachite_sable_scale.not_found", text));

	/**
	 * Thrown by resolve when a typed name matches more than one non-removed sub-level, ignoring
	 * case.
	 */
	private static final DynamicCommandExceptionType AMBIGUOUS =
			new DynamicCommandExceptionType((text) -> Component.translatable("message.malachite_sable_scale.ambiguous", text));

	private ScaleCommands() {
	}

	/**
	 * The requires check sits on the root literal, so it gates every subcommand. Reset reuses set
	 * with 1.0, so it passes through the same ScaleService check and success message.
	 */
	public static void register(final RegisterCommandsEvent event) {
		event.getDispatcher().register(Commands.literal("sablescale")
				.requires((source) -> source.hasPermission(ScaleConfig.permissionLevel()))

				.then(Commands.literal("set")
						.then(withSubLevel(
								Commands.argument(ARG_SCALE, DoubleArgumentType.doubleArg()),
								(context, subLevel) -> set(context, subLevel, DoubleArgumentType.getDouble(context, ARG_SCALE)))))

				.then(withSubLevel(
						Commands.literal("reset"),
						(context, subLevel) -> set(context, subLevel, 1.0)))

				.then(withSubLevel(
						Commands.literal("get"),
						ScaleCommands::get))

				.then(Commands.literal("list")
						.executes(ScaleCommands::list)));
	}

	/** 给 set / reset / get 各挂一个可选的 <sub_level> 参数。 */
	private static <T extends ArgumentBuilder<CommandSourceStack, T>> T withSubLevel(
			final T node,
			final SubLevelAction action) {

		// Each node gets two executes: one on the node itself for the bare form, and one on the
		// appended word argument. A word is a single unquoted token; a UUID, hyphens included,
		// fits in one, but a name containing spaces cannot be typed here.
		return node
				.executes((context) -> action.run(context, viewedOrThrow(context.getSource())))
				.then(Commands.argument(ARG_SUB_LEVEL, StringArgumentType.word())
						.suggests(ScaleCommands::suggestSubLevels)
						.executes((context) -> action.run(context, resolve(context.getSource(), StringArgumentType.getString(context, ARG_SUB_LEVEL)))));
	}

	// --- actions -----------------------------------------------------------

	private static int set(final CommandContext<CommandSourceStack> context, final ServerSubLevel subLevel, final double scale) {
		// setScale returns null on success or a component describing why the change was refused.
		// The source's text name is passed along with the scale.
		final CommandSourceStack source = context.getSource();
		final Component failure = ScaleService.setScale(subLevel, scale, source.getTextName());
		if (failure != null) {
			source.sendFailure(failure);
			// Returning 0 makes the command's result report failure to anything that reads it.
			return 0;
		}
		
		// The true flag also broadcasts the change to other operators.
		source.sendSuccess(() -> Component.translatable("message.malachite_sable_scale.set",
				SubLevelScale.describe(subLevel), SubLevelScale.format(scale)), true);
		return 1;
	}

	private static int get(final CommandContext<CommandSourceStack> context, final ServerSubLevel subLevel) {
		// Target is where the scale is heading and current is where it is now. While they differ,
		// the sub-level is still animating.
		final double target = SubLevelScale.target(subLevel);
		final double current = SubLevelScale.current(subLevel);
		// Animating → show both; at rest there is only one number worth showing.
		final Component message = SubLevelScale.same(current, target)
				? Component.translatable("message.malachite_sable_scale.get",
						SubLevelScale.describe(subLevel), SubLevelScale.format(target))
				: Component.translatable("message.malachite_sable_scale.get_animating",
						SubLevelScale.describe(subLevel), SubLevelScale.format(current), SubLevelScale.format(target));
		// Not broadcast, since nothing changed. The result is the target in thousandths, rounded;
		// for example, a target of 1.25 gives 1250.
		context.getSource().sendSuccess(() -> message, false);
		// 返回目标倍率的千分量作为命令结果。
		return (int) Math.round(target * 1000.0D);
	}

	/**
	 * Returns the number of sub-levels listed, or 0 when there are none in the source's level.
	 */
	private static int list(final CommandContext<CommandSourceStack> context) {
		final CommandSourceStack source = context.getSource();
		final List<ServerSubLevel> subLevels = sortedByDistance(source);

		if (subLevels.isEmpty()) {
			source.sendSuccess(() -> Component.translatable("message.malachite_sable_scale.list_empty"), false);
			return 0;
		}

		// May be null when the source has no entity or isn't looking at anything; then no line
		// gets the marker.
		final ServerSubLevel viewed = ScaleService.viewed(source.getEntity());

		source.sendSuccess(() -> Component.translatable("message.malachite_sable_scale.list_header", subLevels.size()), false);
		for (final ServerSubLevel subLevel : subLevels) {
			// The marker is chosen by reference identity with the viewed instance, not by UUID.
			final Component line = listLine(source, subLevel, subLevel == viewed);
			source.sendSuccess(() -> line, false);
		}
		return subLevels.size();
	}

	private static Component listLine(
			final CommandSourceStack source,
			final ServerSubLevel subLevel,
			final boolean viewed) {

		final String id = subLevel.getUniqueId().toString();
		final double scale = SubLevelScale.target(subLevel);
		// The scale is gray at 1.0 and gold otherwise. The distance is rounded to whole metres, so
		// 12.6 prints as "13m".
		final MutableComponent line = Component.literal(viewed ? "▶ " : "• ")
				.append(Component.literal(SubLevelScale.describe(subLevel)).withStyle(ChatFormatting.AQUA))
				.append(Component.literal("  ×" + SubLevelScale.format(scale)).withStyle(SubLevelScale.isUnit(scale) ? ChatFormatting.GRAY : ChatFormatting.GOLD))
				.append(Component.literal(String.format(Locale.ROOT, "  %.0fm", distance(source, subLevel))).withStyle(ChatFormatting.DARK_GRAY));

		// 点击把带 UUID 的 set 命令填进聊天框，省去手抄。
		final Component hover = Component.literal(id).append("\n").append(Component.translatable("message.malachite_sable_scale.list_click"));
		// The click only fills the chat box with a set command that holds the current target and
		// the UUID. The player must still edit and send it.
		return line.withStyle((style) -> style
				.withClickEvent(new ClickEvent(ClickEvent.Action.SUGGEST_COMMAND, "/sablescale set " + SubLevelScale.format(scale) + " " + id))
				.withHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, hover)));
	}

	// --- suggestions -------------------------------------------------------

	/** UUID 是一长串没人记得住，按正在输入的内容补名字和 UUID。 */
	private static CompletableFuture<Suggestions> suggestSubLevels(
			final CommandContext<CommandSourceStack> context,
			final SuggestionsBuilder builder) {

		final CommandSourceStack source = context.getSource();
		final ServerSubLevel viewed = ScaleService.viewed(source.getEntity());
		// Both the typed text and the name are lower-cased, and UUID strings are already
		// lower-case, so matching ignores case. Empty input matches every sub-level, because every
		// string starts with "".
		final String typed = builder.getRemainingLowerCase();

		for (final ServerSubLevel subLevel : sortedByDistance(source)) {
			final String id = subLevel.getUniqueId().toString();
			final String name = subLevel.getName();
			// A sub-level with no name can still be suggested through its UUID prefix.
			final boolean nameMatches = name != null && name.toLowerCase(Locale.ROOT).startsWith(typed);
			if (!id.startsWith(typed) && !nameMatches) {
				continue;
			}

			MutableComponent tooltip = Component.literal(SubLevelScale.describe(subLevel)
					+ "  ×" + SubLevelScale.format(SubLevelScale.target(subLevel))
					+ String.format(Locale.ROOT, "  %.0fm", distance(source, subLevel)));

			if (subLevel == viewed) {
				tooltip = Component.translatable("message.malachite_sable_scale.looking_at").append("  ").append(tooltip);
			}

			// The inserted text is always the UUID, even when the match came from the name, so
			// accepting a suggestion yields the form that resolve can never find ambiguous.
			builder.suggest(id, tooltip);
		}

		return builder.buildFuture();
	}

	// --- resolution --------------------------------------------------------

	/** 不带参数时只能指执行者注视的那个子级；没注视就报错，绝不替玩家选一个。 */
	private static ServerSubLevel viewedOrThrow(final CommandSourceStack source) throws CommandSyntaxException {
		final ServerSubLevel viewed = ScaleService.viewed(source.getEntity());
		if (viewed == null) {
			throw NOT_LOOKING.create();
		}
		return viewed;
	}

	/**
	 * UUID 是唯一准绳；名字做便利，重名直接拒绝 —— 宁可明确失败，
	 * 也不要随机作用到另一个子级上。名字比较忽略大小写。
	 */
	private static ServerSubLevel resolve(final CommandSourceStack source, final String text) throws CommandSyntaxException {
		// Text that parses as a UUID is looked up only by id and is never tried as a name, even
		// when no sub-level has that id.
		final UUID id = parseUuid(text);
		if (id != null) {
			final ServerSubLevel subLevel = ScaleService.byId(source.getLevel(), id);
			if (subLevel == null) {
				throw NOT_FOUND.create(text);
			}
			return subLevel;
		}

		final List<ServerSubLevel> named = new ArrayList<>();
		// Removed sub-levels are skipped, so they neither satisfy a name nor count toward an
		// ambiguity.
		for (final ServerSubLevel subLevel : ScaleService.all(source.getLevel())) {
			if (subLevel.isRemoved()) {
				continue;
			}
			// Calling equalsIgnoreCase on the typed text returns false for a null name, so unnamed
			// sub-levels never match here.
			if (text.equalsIgnoreCase(subLevel.getName())) {
				named.add(subLevel);
			}
		}

		if (named.isEmpty()) {
			throw NOT_FOUND.create(text);
		}
		if (named.size() > 1) {
			throw AMBIGUOUS.create(text);
		}
		return named.getFirst();
	}

	/** 不是 UUID 时返回 null，交给按名字查找。 */
	@Nullable
	private static UUID parseUuid(final String text) {
		// UUID.fromString throws IllegalArgumentException for text not in UUID form, which becomes
		// null here.
		try {
			return UUID.fromString(text);
		} catch (final IllegalArgumentException e) {
			return null;
		}
	}

	// --- sorting -----------------------------------------------------------

	private static List<ServerSubLevel> sortedByDistance(final CommandSourceStack source) {
		final List<ServerSubLevel> subLevels = new ArrayList<>();
		for (final ServerSubLevel subLevel : ScaleService.all(source.getLevel())) {
			if (!subLevel.isRemoved()) {
				subLevels.add(subLevel);
			}
		}
		// The comparator recomputes the distance on each comparison. List.sort is stable, so
		// sub-levels at equal distance keep the order that ScaleService.all gave them.
		subLevels.sort(Comparator.comparingDouble((subLevel) -> distance(source, subLevel)));
		return subLevels;
	}

	private static double distance(final CommandSourceStack source, final ServerSubLevel subLevel) {
		final Vec3 from = source.getPosition();
		final Vector3dc at = subLevel.logicalPose().position();
		// Straight-line distance from the source position to the sub-level's logical pose
		// position; an offset of (3, 4, 0) gives 5.
		return Math.sqrt(from.distanceToSqr(at.x(), at.y(), at.z()));
	}

	/**
	 * Lets withSubLevel share one resolution path across set, reset and get. run may throw
	 * CommandSyntaxException, so an action can fail with a Brigadier error.
	 */
	@FunctionalInterface
	private interface SubLevelAction {

		int run(CommandContext<CommandSourceStack> context, ServerSubLevel subLevel) throws CommandSyntaxException;
	}
}
