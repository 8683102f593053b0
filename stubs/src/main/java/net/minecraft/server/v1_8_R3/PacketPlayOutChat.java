// Stand-in for Minecraft's chat packet: a component and its position (2 is the action bar).
package net.minecraft.server.v1_8_R3;

public class PacketPlayOutChat {

    private final IChatBaseComponent component;
    private final byte type;

    public PacketPlayOutChat(IChatBaseComponent component, byte type) {
        this.component = component;
        this.type = type;
    }

    public IChatBaseComponent getComponent() {
        return component;
    }

    public byte getType() {
        return type;
    }
}
