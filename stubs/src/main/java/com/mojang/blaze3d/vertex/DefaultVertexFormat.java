// Stand-in for Minecraft's DefaultVertexFormat: the vertex formats the mod names.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    public static final VertexFormat f_85817_ = new VertexFormat("POSITION_TEX");
}
