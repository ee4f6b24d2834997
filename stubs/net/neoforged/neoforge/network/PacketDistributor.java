// NeoForge stand-in: only what the mod calls.
package net.neoforged.neoforge.network;

import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/** Packets travel in-process: encoded, decoded and handled at once by the other side's handler. */
public final class PacketDistributor {
	public static void sendToServer(CustomPacketPayload payload) {
		deliver(PayloadRegistrar.TO_SERVER, payload, Minecraft.getInstance().getConnection().player);
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		// The player argument is ignored: the payload goes to the one in-process client handler,
		// while NeoForge sends it to that player only.
		deliver(PayloadRegistrar.TO_CLIENT, payload, null);
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void deliver(Map<CustomPacketPayload.Type<?>, PayloadRegistrar.Handler<?>> side, T payload, Player player) {
		PayloadRegistrar.Handler<T> handler = (PayloadRegistrar.Handler<T>) side.get(payload.type());
		if (handler != null) {
			RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
			handler.codec().encode(buf, payload);
			handler.handler().handle(handler.codec().decode(buf), () -> player);
		}
	}
}
