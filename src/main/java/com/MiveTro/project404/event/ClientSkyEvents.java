/*
 * Draws a square textured with BLOOD_MOON after the sky stage of level rendering. It uses the same
 * conditions as the fog tint: effects enabled, f_91073_ not null, path "overworld" and day count
 * of at least 7. Each drawing call pushes the pose stack, sets blend and shader state, and applies
 * two rotations. It then builds and draws four vertices, disables blend and pops, so the stack
 * ends balanced.
 */
package com.MiveTro.project404.event;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "project404", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientSkyEvents {

    private static final ResourceLocation BLOOD_MOON = new ResourceLocation(
        "project404", "textures/environment/blood_moon.png");

    @SubscribeEvent
    public static void onRenderSky(RenderLevelStageEvent event) {
        if (ClientEvents.project404EffectsDisabled) return;
        // RenderLevelStageEvent fires once per stage, so without this check the quad would be
        // drawn several times each frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        if (!mc.f_91073_.m_46472_().m_135782_().m_135815_().equals("overworld")) return;

        // BLOOD MOON FROM DAY 7 ON
        int currentDay = (int) (mc.f_91073_.m_46468_() / 24000L);
        // This uses the same threshold as ClientEvents.onFogColor; if only one is changed, the red
        // fog and the quad will appear on different days.
        if (currentDay < 7) return;

        // QUAD RENDERING
        PoseStack poseStack = event.getPoseStack();
        // Every early return comes before this push, so no path leaves the stack pushed without
        // the matching pop at the end.
        poseStack.m_85836_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        RenderSystem.setShaderTexture(0, BLOOD_MOON);

        poseStack.m_252781_(Axis.f_252436_.m_252977_(-90F));
        // The value from m_46942_ at the partial tick is scaled by 360, so 0.25 rotates the quad
        // by 90 degrees.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(mc.f_91073_.m_46942_(event.getPartialTick()) * 360F));

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);

        // This is half the edge length: corners run from -20 to 20 on two axes, giving a 40-unit
        // square at a fixed -100 on the third axis.
        float size = 20F;

        // Corners go around the square in order with texture coordinates from (0,0) to (1,1), so
        // the whole texture maps once onto the quad.
        builder.m_252986_(matrix, -size, -100F, size).m_7421_(0F, 0F).m_5752_();
        builder.m_252986_(matrix, size, -100F, size).m_7421_(1F, 0F).m_5752_();
        builder.m_252986_(matrix, size, -100F, -size).m_7421_(1F, 1F).m_5752_();
        builder.m_252986_(matrix, -size, -100F, -size).m_7421_(0F, 1F).m_5752_();

        Tesselator.m_85913_().m_85914_();

        // Blending is reset for later rendering, but the shader colour and texture set above are
        // left as they are.
        RenderSystem.disableBlend();
        poseStack.m_85849_();
    }
}
