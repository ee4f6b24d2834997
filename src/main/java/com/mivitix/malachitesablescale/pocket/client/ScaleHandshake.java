package com.mivitix.malachitesablescale.pocket.client;

import com.mivitix.malachitesablescale.pocket.network.ScaleNetwork;
import com.mivitix.malachitesablescale.pocket.scale.ScaleState;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.neoforged.neoforge.network.PacketDistributor;

/** Asks the server for its target scales once per connection; the reply fills the client snapshots. */
public final class ScaleHandshake {
    /** The connection the hello went out on; null until then. */
    private static ClientPacketListener helloSent;

    private ScaleHandshake() {
    }

    public static void tick() {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        if (connection != null && connection != helloSent && connection.hasChannel(ScaleNetwork.Hello.TYPE)) {
            helloSent = connection;
            PacketDistributor.sendToServer(new ScaleNetwork.Hello());
        }
    }

    public static void clear() {
        helloSent = null;
        ScaleState.clearClient();
    }
}
