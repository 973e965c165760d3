/*
 * Replaces each TitleScreen that is about to open with a BrokenGlassMenuScreen, and tints the fog
 * a fixed dark red during fog colour computation. The tint applies only once the day count reaches
 * 7 and the checked path equals "overworld". The static flag project404EffectsDisabled is also
 * read by ClientSkyEvents, so disableProject404Effects turns off both the fog tint and the sky
 * quad. The title-screen swap ignores the flag.
 */
package com.MiveTro.project404.event;

import com.MiveTro.project404.client.gui.BrokenGlassMenuScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "project404", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClientEvents {

    /**
     * Public and mutable, and nothing here sets it back to false, so once disabled the effects
     * stay off.
     */
    public static boolean project404EffectsDisabled = false;

    public static void disableProject404Effects() {
        project404EffectsDisabled = true;
    }

    @SubscribeEvent
    public static void onScreenOpening(ScreenEvent.Opening event) {
        if (event.getScreen() instanceof TitleScreen) {
            // Only TitleScreen instances are swapped; every other screen opens unchanged.
            event.setNewScreen(new BrokenGlassMenuScreen());
        }
    }

    // 404 RED SKY in the overworld from day 7 on
    @SubscribeEvent
    public static void onFogColor(ViewportEvent.ComputeFogColor event) {
        if (project404EffectsDisabled) return;

        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91073_ != null) {

            long dayTime = mc.f_91073_.m_46468_();
            // Integer division floors the result, so a dayTime of 167999 gives day 6 and 168000
            // gives day 7.
            int currentDay = (int) (dayTime / 24000L);

            if (currentDay >= 7 &&
                mc.f_91073_.m_46472_().m_135782_().m_135815_().equals("overworld")) {

                // Colours are only overwritten when both conditions hold; otherwise the event
                // keeps the colours already computed.
                event.setRed(0.6F);
                event.setGreen(0.0F);
                event.setBlue(0.0F);
            }
        }
    }
}
