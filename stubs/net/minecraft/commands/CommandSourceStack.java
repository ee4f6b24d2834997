// Minecraft stand-in: only what the mod calls.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A command run by a player. */
public class CommandSourceStack {
	private final ServerPlayer player;

	public CommandSourceStack(ServerPlayer player) {
		this.player = player;
	}

	public boolean hasPermission(int level) {
		return player.hasPermissions(level);
	}

	public String getTextName() {
		return player.getGameProfile().getName();
	}

	public Entity getEntity() {
		return player;
	}

	public ServerLevel getLevel() {
		return (ServerLevel) player.level();
	}

	public Vec3 getPosition() {
		return player.position();
	}

	/**
	 * allowLogging is ignored here, while Minecraft's can also pass the message on to operators
	 * when it is true.
	 */
	public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
		player.sendSystemMessage(message.get());
	}

	public void sendFailure(Component message) {
		player.sendSystemMessage(Component.literal("").append(message).withStyle(ChatFormatting.RED));
	}
}
