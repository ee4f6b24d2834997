// NeoForge stand-in: only what the mod calls.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
	/** The handlers of each side, by payload type. */
	public static final Map<CustomPacketPayload.Type<?>, Handler<?>> TO_CLIENT = new HashMap<>(), TO_SERVER = new HashMap<>();

	public static boolean isRegistered(CustomPacketPayload.Type<?> type) {
		return TO_CLIENT.containsKey(type) || TO_SERVER.containsKey(type);
	}

	public <T extends CustomPacketPayload> void playToClient(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		// Registering a type again silently replaces its handler here; NeoForge rejects a
		// duplicate payload type.
		TO_CLIENT.put(type, new Handler<>(codec, handler));
	}

	public <T extends CustomPacketPayload> void playToServer(CustomPacketPayload.Type<T> type,
			StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		TO_SERVER.put(type, new Handler<>(codec, handler));
	}

	public record Handler<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
	}
}
