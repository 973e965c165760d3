/*
 * Draws KrakenEntity with the humanoid mob renderer and a PlayerModel. It picks one of two
 * project404 textures for each entity, so one renderer covers both the normal and the statue look.
 */
package com.MiveTro.project404.client;

import com.MiveTro.project404.entity.KrakenEntity;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class KrakenRenderer extends HumanoidMobRenderer<KrakenEntity, PlayerModel<KrakenEntity>> {
    private static final ResourceLocation KRAKEN_TEXTURE = new ResourceLocation("project404", "textures/entity/kraken.png");
    private static final ResourceLocation KRAKEN_STATUE_TEXTURE = new ResourceLocation("project404", "textures/entity/kraken_statue.png");

    public KrakenRenderer(EntityRendererProvider.Context context) {
        // Используем PlayerModel, чтобы текстура отображалась точно так же, как у скина игрока!
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(KrakenEntity entity) {
        // The choice is made from entity.isStatue() on every call of m_5478_, so changing that
        // flag changes the returned texture on the next call with nothing else to reset.
        return entity.isStatue() ? KRAKEN_STATUE_TEXTURE : KRAKEN_TEXTURE;
    }
}
