/*
 * Sends a fade message and an effects flag from the network to the client. There it shows a
 * FadeScreen with the message and can switch off the project's client effects. Serialization
 * writes the string and then the boolean, and the buffer constructor reads them back in that same
 * order.
 */
package com.MiveTro.project404.network;

import com.MiveTro.project404.client.gui.FadeScreen;
import com.MiveTro.project404.event.ClientEvents;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class FadeToBlackPacket {
    private final String message;
    private final boolean disableEffects;

    public FadeToBlackPacket(String message) {
        this(message, false);
    }

    public FadeToBlackPacket(String message, boolean disableEffects) {
        this.message = message;
        this.disableEffects = disableEffects;
    }

    /**
     * Reads in exactly the order toBytes writes; swapping the two reads would misparse every
     * packet.
     */
    public FadeToBlackPacket(FriendlyByteBuf buf) {
        this.message = buf.m_130277_();
        this.disableEffects = buf.readBoolean();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130070_(this.message);
        buf.writeBoolean(this.disableEffects);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            Minecraft mc = Minecraft.m_91087_();
            // Runs on the client thread. An empty message skips the fade screen but still applies
            // disableEffects.
            mc.execute(() -> {
                if (!this.message.isEmpty()) {
                    FadeScreen.show(this.message);
                }

                if (this.disableEffects) {
                    ClientEvents.disableProject404Effects();
                    // Guards the call below so it is skipped whenever the client's f_91073_ field
                    // is null.
                    if (mc.f_91073_ != null) {
                        mc.f_91073_.m_104746_(1000L);
                    }
                }
            });
        });
        return true;
    }
}
