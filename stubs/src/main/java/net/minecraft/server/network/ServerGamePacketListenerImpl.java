// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection; chat comes in here.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;

public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        player.m_7678_(x, y, z, yRot, xRot);
    }

    /** A chat line the player typed: Forge's ServerChatEvent, then broadcast unless canceled. */
    public void handleChat(String text) {
        ServerChatEvent event = new ServerChatEvent(player, text, Component.m_237113_(text));
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            server.m_6846_().m_240416_(Component.m_237113_("<" + player.m_5446_().getString() + "> ").m_7220_(event.getMessage()), false);
        }
    }
}
