/*
 * An empty client-to-server message. On the server thread, its handler moves the sender's saved
 * data from phase 1 to phase 2 and resets the timer.
 */
package com.MiveTro.project404.network;

import com.MiveTro.project404.world.Project404SavedData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

// client -> server: the player closed the day 9 article, phase 2 of the archive begins
public class ArticleClosedPacket {

    public ArticleClosedPacket() {
    }

    /**
     * Reads nothing, since toBytes writes nothing.
     */
    public ArticleClosedPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            // getSender gives null when the message did not arrive from a player connection.
            if (player == null) return;

            Project404SavedData data = Project404SavedData.get(player.m_284548_());
            // Only phase 1 advances, so a repeated or late close changes nothing.
            if (data.day9Phase == 1) {
                data.day9Phase = 2;
                data.day9Timer = 0;
                data.m_77762_();
            }
        });
        return true;
    }
}
