// Stand-in for Minecraft's ShaderInstance: a shader known only by its name.
package net.minecraft.client.renderer;

public class ShaderInstance {
    public ShaderInstance(String name) {
    }
}
