/*
 * Draws the Kraken entity as one flat textured picture rather than a model. The render method
 * lifts, turns and stretches the pose, then writes a single four-vertex quad using the fixed
 * texture from the texture lookup. The pose changes are wrapped in a push and a pop so that they
 * don't carry into the parent renderer's call that follows.
 */
package com.MiveTro.project404.client;

import com.MiveTro.project404.entity.KrakenPngEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix4f;

public class KrakenPngRenderer extends EntityRenderer<KrakenPngEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("project404", "textures/entity/kraken_png.png");

    public KrakenPngRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(KrakenPngEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();

        // Поднимаем картинку немного выше земли, чтобы центр был на высоте лица
        poseStack.m_85837_(0.0, 0.9, 0.0);

        // Поворачиваем картинку так, чтобы она всегда смотрела в лицо камере игрока
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - this.f_114476_.f_114358_.m_90590_()));

        // Жестко задаем масштаб (1.5 блока в ширину, 1.8 в высоту)
        float width = 1.5f;
        float height = 1.8f;
        // Only x and y are scaled, so the quad stays flat; the corners at ±0.5 become ±0.75 across
        // and ±0.9 up and down, so with the 0.9 lift the picture runs from the entity's feet at 0
        // up to 1.8.
        poseStack.m_85841_(width, height, 1.0f);

        // The render type is built from this renderer's own texture lookup, so changing TEXTURE
        // alone changes what is drawn.
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110458_(this.m_5478_(entity)));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();

        // Вершины (квадрат)
        vertexConsumer.m_252986_(matrix4f, -0.5f, -0.5f, 0.0f).m_6122_(255, 255, 255, 255).m_7421_(0.0f, 1.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(pose.m_252943_(), 0.0f, 1.0f, 0.0f).m_5752_();
        // Every corner is white at full alpha, which leaves the texture untinted; v is 1 at the
        // bottom corners and 0 at the top, so the image stands upright.
        vertexConsumer.m_252986_(matrix4f, 0.5f, -0.5f, 0.0f).m_6122_(255, 255, 255, 255).m_7421_(1.0f, 1.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(pose.m_252943_(), 0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix4f, 0.5f, 0.5f, 0.0f).m_6122_(255, 255, 255, 255).m_7421_(1.0f, 0.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(pose.m_252943_(), 0.0f, 1.0f, 0.0f).m_5752_();
        vertexConsumer.m_252986_(matrix4f, -0.5f, 0.5f, 0.0f).m_6122_(255, 255, 255, 255).m_7421_(0.0f, 0.0f).m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_252939_(pose.m_252943_(), 0.0f, 1.0f, 0.0f).m_5752_();

        // Popping before the parent call restores the pose pushed at the start, so the parent
        // draws with the entity's unmoved pose.
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(KrakenPngEntity entity) {
        return TEXTURE;
    }
}
