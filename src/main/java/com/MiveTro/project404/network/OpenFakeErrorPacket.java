/*
 * An empty server-to-client message whose handler opens a FakeErrorScreen on the client.
 */
package com.MiveTro.project404.network;

import com.MiveTro.project404.client.gui.FakeErrorScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class OpenFakeErrorPacket {

    public OpenFakeErrorPacket() {
    }

    public OpenFakeErrorPacket(FriendlyByteBuf buf) {
    }

    public void toBytes(FriendlyByteBuf buf) {
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // The screen is set through mc.execute, on the client's thread.
            mc.execute(() -> mc.m_91152_(new FakeErrorScreen()));
        });
        return true;
    }
}
