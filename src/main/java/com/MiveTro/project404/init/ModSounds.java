/*
 * Registers sound events in the "project404" namespace through one helper, so each registry name
 * and sound location come from the same string. The static fields are created when the class is
 * first initialised, but each SoundEvent exists only after register has attached SOUNDS to the mod
 * event bus and the registry event has fired. A sound also needs a matching entry in the mod's
 * sound definitions for anything to play.
 */
package com.MiveTro.project404.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "project404");

    /**
     * SOUNDS is declared above every field that calls this helper. Static fields initialise in
     * text order, so moving SOUNDS below them would leave it null when this runs. Each name must
     * be unique, because DeferredRegister throws when the same name is registered twice.
     */
    private static RegistryObject<SoundEvent> registerSound(String name) {
        return SOUNDS.register(name, () ->
                SoundEvent.m_262824_(new ResourceLocation("project404", name)));
    }

    /**
     * The memory entries are numbered 1 to 3; FINAL_RECOVERY follows the same pattern under its
     * own name.
     */
    public static final RegistryObject<SoundEvent> MEMORY_1 = registerSound("memory_1");
    public static final RegistryObject<SoundEvent> MEMORY_2 = registerSound("memory_2");
    public static final RegistryObject<SoundEvent> MEMORY_3 = registerSound("memory_3");
    public static final RegistryObject<SoundEvent> FINAL_RECOVERY = registerSound("final_recovery");

    /**
     * Ten greeting entries, GREETING_1 to GREETING_10; each field name matches its string in upper
     * case, as every other field here does.
     */
    public static final RegistryObject<SoundEvent> GREETING_1 = registerSound("greeting_1");
    public static final RegistryObject<SoundEvent> GREETING_2 = registerSound("greeting_2");
    public static final RegistryObject<SoundEvent> GREETING_3 = registerSound("greeting_3");
    public static final RegistryObject<SoundEvent> GREETING_4 = registerSound("greeting_4");
    public static final RegistryObject<SoundEvent> GREETING_5 = registerSound("greeting_5");
    public static final RegistryObject<SoundEvent> GREETING_6 = registerSound("greeting_6");
    public static final RegistryObject<SoundEvent> GREETING_7 = registerSound("greeting_7");
    public static final RegistryObject<SoundEvent> GREETING_8 = registerSound("greeting_8");
    public static final RegistryObject<SoundEvent> GREETING_9 = registerSound("greeting_9");
    public static final RegistryObject<SoundEvent> GREETING_10 = registerSound("greeting_10");

    /**
     * Three panic entries, each a separate registry name with its own lookup.
     */
    public static final RegistryObject<SoundEvent> PANIC_ERROR = registerSound("panic_error");
    public static final RegistryObject<SoundEvent> PANIC_INVENTORY = registerSound("panic_inventory");
    public static final RegistryObject<SoundEvent> PANIC_HIT = registerSound("panic_hit");

    public static final RegistryObject<SoundEvent> DEFIANT = registerSound("defiant");
    public static final RegistryObject<SoundEvent> GOOD_ENDING = registerSound("good_ending");
    public static final RegistryObject<SoundEvent> BAD_ENDING = registerSound("bad_ending");
    public static final RegistryObject<SoundEvent> LAB_HELP_1 = registerSound("lab_help_1");

    /**
     * Kraken voice entries, with the five taunts numbered 1 to 5; KNOCKING and VANYA_CLONE_REBIRTH
     * are grouped here but are otherwise ordinary entries.
     */
    public static final RegistryObject<SoundEvent> KRAKEN_FAKE_VOICE = registerSound("kraken_fake_voice");
    public static final RegistryObject<SoundEvent> KRAKEN_LAUGH = registerSound("kraken_laugh");
    public static final RegistryObject<SoundEvent> KRAKEN_TAUNT_1 = registerSound("kraken_taunt_1");
    public static final RegistryObject<SoundEvent> KRAKEN_TAUNT_2 = registerSound("kraken_taunt_2");
    public static final RegistryObject<SoundEvent> KRAKEN_TAUNT_3 = registerSound("kraken_taunt_3");
    public static final RegistryObject<SoundEvent> KRAKEN_TAUNT_4 = registerSound("kraken_taunt_4");
    public static final RegistryObject<SoundEvent> KRAKEN_TAUNT_5 = registerSound("kraken_taunt_5");
    public static final RegistryObject<SoundEvent> KRAKEN_DEATH = registerSound("kraken_death");
    public static final RegistryObject<SoundEvent> KNOCKING = registerSound("knocking");
    public static final RegistryObject<SoundEvent> VANYA_CLONE_REBIRTH = registerSound("vanya_clone_rebirth");

    /**
     * The teleport entries carry day numbers 3, 5, 7 and 9 only in their names; nothing in this
     * class ties them to the day count used by the sky and fog handlers.
     */
    public static final RegistryObject<SoundEvent> TELEPORT_DAY3 = registerSound("teleport_day3");
    public static final RegistryObject<SoundEvent> TELEPORT_DAY5 = registerSound("teleport_day5");
    public static final RegistryObject<SoundEvent> TELEPORT_DAY7 = registerSound("teleport_day7");
    public static final RegistryObject<SoundEvent> TELEPORT_DAY9 = registerSound("teleport_day9");
    public static final RegistryObject<SoundEvent> FINALE_DONE = registerSound("finale_done");

    public static final RegistryObject<SoundEvent> GOOD_ENDING_CRAFT = registerSound("good_ending_craft");

    /**
     * Six ambient kraken entries plus three phrase entries and two animal entries; adding a sound
     * here only needs another registerSound line below SOUNDS.
     */
    public static final RegistryObject<SoundEvent> KRAKEN_AMBIENT_ROOF = registerSound("kraken_ambient_roof");
    public static final RegistryObject<SoundEvent> KRAKEN_AMBIENT_MINE = registerSound("kraken_ambient_mine");
    public static final RegistryObject<SoundEvent> KRAKEN_AMBIENT_SLEEP = registerSound("kraken_ambient_sleep");
    public static final RegistryObject<SoundEvent> KRAKEN_AMBIENT_CHEST = registerSound("kraken_ambient_chest");
    public static final RegistryObject<SoundEvent> KRAKEN_AMBIENT_TURN = registerSound("kraken_ambient_turn");
    public static final RegistryObject<SoundEvent> KRAKEN_AMBIENT_BASEMENT = registerSound("kraken_ambient_basement");
    public static final RegistryObject<SoundEvent> KRAKEN_TRUTH_COMING = registerSound("kraken_truth_coming");
    public static final RegistryObject<SoundEvent> KRAKEN_CAME_OUT_TO_PLAY = registerSound("kraken_came_out_to_play");
    public static final RegistryObject<SoundEvent> KRAKEN_NOT_SO_FAST = registerSound("kraken_not_so_fast");
    public static final RegistryObject<SoundEvent> ANIMALS_LIVE = registerSound("animals_live");
    public static final RegistryObject<SoundEvent> ANIMALS_FAMILY = registerSound("animals_family");

    /**
     * Call this once with the mod event bus during mod setup. Calling it first initialises this
     * class, so every registerSound call above has already queued its entry before SOUNDS is
     * attached to the bus.
     */
    public static void register(IEventBus bus) {
        SOUNDS.register(bus);
    }
}
