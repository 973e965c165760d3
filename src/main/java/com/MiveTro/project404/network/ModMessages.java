/*
 * Builds one Forge SimpleChannel and registers five message types on it: four go from server to
 * client, and one goes from client to server. Each type has its decoder constructor, encoder and
 * handler. Ids come from a counter in registration order, so both sides must register the same
 * types in the same order to agree on them. register must run before either send helper, because
 * both use the stored channel.
 */
package com.MiveTro.project404.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModMessages {
    /**
     * Stays null until register runs.
     */
    private static SimpleChannel INSTANCE;
    private static int packetId = 0;

    private static int id() {
        // Post-increment: the first call returns 0, the next 1, and so on.
        return packetId++;
    }

    public static void register() {
        SimpleChannel net = NetworkRegistry.ChannelBuilder
                .named(new ResourceLocation("project404", "messages"))
                .networkProtocolVersion(() -> "1.0")
                .clientAcceptedVersions(s -> true)
                .serverAcceptedVersions(s -> true)
                .simpleChannel();

        INSTANCE = net;

        // In registration order, FadeToBlack gets id 0, FlashScreen 1, OpenArticle 2,
        // OpenFakeError 3 and ArticleClosed 4.
        net.messageBuilder(FadeToBlackPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(FadeToBlackPacket::new)
                .encoder(FadeToBlackPacket::toBytes)
                .consumerMainThread(FadeToBlackPacket::handle)
                .add();

        net.messageBuilder(FlashScreenPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(FlashScreenPacket::new)
                .encoder(FlashScreenPacket::toBytes)
                .consumerMainThread(FlashScreenPacket::handle)
                .add();

        net.messageBuilder(OpenArticlePacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(OpenArticlePacket::new)
                .encoder(OpenArticlePacket::toBytes)
                .consumerMainThread(OpenArticlePacket::handle)
                .add();

        net.messageBuilder(OpenFakeErrorPacket.class, id(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(OpenFakeErrorPacket::new)
                .encoder(OpenFakeErrorPacket::toBytes)
                .consumerMainThread(OpenFakeErrorPacket::handle)
                .add();

        // The only message that goes from client to server; ArticleScreen sends it when it closes.
        net.messageBuilder(ArticleClosedPacket.class, id(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(ArticleClosedPacket::new)
                .encoder(ArticleClosedPacket::toBytes)
                .consumerMainThread(ArticleClosedPacket::handle)
                .add();
    }

    public static <MSG> void sendToServer(MSG message) {
        // Throws NullPointerException if register has not run yet.
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(MSG message, ServerPlayer player) {
        // The PLAYER target sends to that one player's connection only.
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }
}
