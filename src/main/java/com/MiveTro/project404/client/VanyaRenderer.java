/*
 * Renders the Vanya mob with the standard humanoid model and chooses one of four skins on each
 * lookup from the entity's stage number, falling back to the scared skin for stage 0 or any
 * unexpected value.
 */
package com.MiveTro.project404.client;

import com.MiveTro.project404.entity.VanyaEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class VanyaRenderer extends HumanoidMobRenderer<VanyaEntity, HumanoidModel<VanyaEntity>> {

    // Прописываем все 4 пути к нашим текстурам
    private static final ResourceLocation SCARED_TEXTURE = new ResourceLocation("project404", "textures/entity/vanya_scared.png");
    private static final ResourceLocation STAGE2_TEXTURE = new ResourceLocation("project404", "textures/entity/stage2.png");
    private static final ResourceLocation STAGE3_TEXTURE = new ResourceLocation("project404", "textures/entity/stage3.png");
    private static final ResourceLocation NORMAL_TEXTURE = new ResourceLocation("project404", "textures/entity/vanya_normal.png");

    public VanyaRenderer(EntityRendererProvider.Context context) {
        // 0.5 is the shadow radius handed to the humanoid mob renderer.
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5f);
    }

    @Override
    public ResourceLocation m_5478_(VanyaEntity entity) {
        // Меняем текстуру в зависимости от стадии
        switch (entity.getStage()) {
            // Stage numbers sit one below the texture names: stage 1 shows the stage2 skin, stage
            // 2 shows stage3, and stage 3 switches to the normal skin.
            case 1:
                return STAGE2_TEXTURE;
            case 2:
                return STAGE3_TEXTURE;
            case 3:
                return NORMAL_TEXTURE;
            case 0:
            default:
                // На 0 стадии (Страх) и при неизвестной стадии — испуганная текстура
                return SCARED_TEXTURE;
        }
    }
}
