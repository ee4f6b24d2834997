// Minecraft stand-in: only what the mod calls.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

/** The client of a singleplayer game: no window, ticks at whole ticks. */
public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();

	public final Font font = new Font();
	public ClientLevel level;
	public Entity cameraEntity;
	public Screen screen;
	private ClientPacketListener connection;
	private MinecraftServer server;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public DeltaTracker getTimer() {
		return runsNormally -> 0f;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public MinecraftServer getSingleplayerServer() {
		return server;
	}

	/** Joins the integrated server (null connection: logged out). */
	public void join(MinecraftServer server, ClientPacketListener connection, ClientLevel level) {
		this.server = server;
		this.connection = connection;
		this.level = level;
		this.cameraEntity = connection == null ? null : connection.player;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
		screen.init(640, 360);
	}
}
