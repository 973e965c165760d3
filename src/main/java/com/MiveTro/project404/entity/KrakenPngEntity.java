/*
 * Binds the entity to one player through setChasingPlayer, then on each m_8119_ call either moves
 * toward that player or stops its navigation, depending on whether the player is looking at it.
 * Once close enough, it applies 8.0 to the player through m_6469_, clears an effect, plays a sound
 * and calls m_146870_ on itself. Nothing extra happens until setChasingPlayer has been called.
 */
package com.MiveTro.project404.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class KrakenPngEntity extends PathfinderMob {
    /**
     * Stays null until setChasingPlayer is called; setting null again turns the chase logic off.
     */
    private ServerPlayer chasingPlayer;

    public KrakenPngEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D) // MAX_HEALTH
                .m_22268_(Attributes.f_22279_, 0.4D); // MOVEMENT_SPEED
    }

    public void setChasingPlayer(ServerPlayer player) {
        this.chasingPlayer = player;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Without a chasing player, only the base logic runs.
        if (!this.m_9236_().f_46443_ && chasingPlayer != null) {
            // Return right after m_146870_ so the code below never touches a player who has gone.
            if (chasingPlayer.m_213877_() || !chasingPlayer.m_6084_()) {
                this.m_146870_();
                return;
            }

            // 检查玩家是否正在看着自己，如果是，则停止移动
            boolean isLooking = isPlayerLookingAtMe(chasingPlayer);
            // isLooking is true when the dot product exceeds 0.45. For example, look (1,0,0) and
            // direction (0.6,0,0.8) give 0.6, so the entity stops.
            if (!isLooking) {
                // This is issued again on every call with the player's current coordinates, so the
                // target follows the player as they move.
                this.m_21573_().m_26519_(chasingPlayer.m_20185_(), chasingPlayer.m_20186_(), chasingPlayer.m_20189_(), 2.2D);
            } else {
                // 玩家正在看着，停止寻路
                this.m_21573_().m_26573_();
            }

            // m_146870_ runs after the hit, so each entity hits at most once.
            if (this.m_20280_(chasingPlayer) <= 2.25) {
                chasingPlayer.m_6469_(this.m_269291_().m_269333_(this), 8.0f);
                chasingPlayer.m_21195_(MobEffects.f_216964_);
                chasingPlayer.m_9236_().m_5594_(null, chasingPlayer.m_20183_(), SoundEvents.f_11689_.m_203334_(), SoundSource.HOSTILE, 1.5f, 0.5f);
                this.m_146870_();
            }
        }
    }

    /**
     * 检查服务器端的玩家是否正在看着这个实体。
     * @param player 要检查的玩家
     * @return 如果玩家正在看着实体，则为 true
     */
    private boolean isPlayerLookingAtMe(ServerPlayer player) {
        // 从服务器权威来源获取玩家的视线方向
        Vec3 playerLook = player.m_20252_(1.0F).m_82541_();

        // 计算从玩家眼睛到实体眼睛的方向向量
        Vec3 toTarget = new Vec3(
                this.m_20185_() - player.m_20185_(),
                this.m_20188_() - player.m_20188_(), // 使用 getEyeY() 获取玩家眼睛高度
                this.m_20189_() - player.m_20189_()
        ).m_82541_();

        // 计算两个方向向量的点积
        double dotProduct = playerLook.m_82526_(toTarget);

        // 0.45 意味着检测大约 63 度（半角）的视锥。如果玩家对准实体，此值将非常接近 1.0。
        return dotProduct > 0.45;
    }
}
