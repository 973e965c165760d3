// Stand-in for Forge's NetworkEvent with its Context: who sent a packet and where its work runs.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** The player who sent a packet to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }

        /** Runs the work on the receiving side's main thread: in one JVM, that is now. */
        public void enqueueWork(Runnable work) { work.run(); }

        public void setPacketHandled(boolean handled) { this.packetHandled = handled; }
    }
}
