/*
 * Creates a deferred register for entity types in the "project404" namespace and adds three
 * entries to it. Each entry holds a builder lambda that runs only once the register is attached to
 * a mod event bus and the registry event fires. Until then the RegistryObject fields cannot be
 * resolved. ModItems passes VANYA and KRAKEN to its spawn eggs.
 */
package com.MiveTro.project404.init;

import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.entity.KrakenPngEntity;
import com.MiveTro.project404.entity.VanyaEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITIES =
        DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "project404");

    /**
     * VANYA uses MobCategory.CREATURE, while both kraken entries use MONSTER; in every entry the
     * string given to m_20712_ repeats the registry name.
     */
    public static final RegistryObject<EntityType<VanyaEntity>> VANYA =
        ENTITIES.register("vanya", () ->
            EntityType.Builder.m_20704_(VanyaEntity::new, MobCategory.CREATURE)
                .m_20699_(0.6F, 1.95F)
                .m_20702_(8)
                .m_20712_("vanya")
        );

    public static final RegistryObject<EntityType<KrakenEntity>> KRAKEN =
        ENTITIES.register("kraken", () ->
            EntityType.Builder.m_20704_(KrakenEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 1.8F)
                .m_20702_(10)
                .m_20712_("kraken")
        );

    /**
     * This entry uses the same builder numbers as KRAKEN and differs only in the entity class and
     * name.
     */
    public static final RegistryObject<EntityType<KrakenPngEntity>> KRAKEN_PNG =
        ENTITIES.register("kraken_png", () ->
            EntityType.Builder.m_20704_(KrakenPngEntity::new, MobCategory.MONSTER)
                .m_20699_(0.6F, 1.8F)
                .m_20702_(10)
                .m_20712_("kraken_png")
        );
}
