/*
 * Adds a gold, bold button to the game's pause menu that opens the storm settings screen. A
 * client-only listener on the game bus runs after any screen finishes building its widgets and
 * ignores every screen except the pause menu. It places the button near the top-right corner using
 * the scaled window width and registers it through the event, so the button appears alongside the
 * menu's own widgets.
 */
package com.FenraNo.DesertStorms.client.gui;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;

/**
 * Injects a "DESERT STORMS" button into the vanilla pause menu.
 */
@EventBusSubscriber(modid = "desertstorms", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class StormSettingsButtonHandler {

    private StormSettingsButtonHandler() {}

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Init.Post fires for every screen after it builds its widgets, so every screen other than
        // the pause menu is skipped here.
        if (!(event.getScreen() instanceof PauseScreen)) return;

        Minecraft mc = Minecraft.getInstance();
        int screenWidth = mc.getWindow().getGuiScaledWidth();

        // Place the button in the top-right corner of the pause menu.
        int buttonWidth = 118;
        int buttonHeight = 20;
        // The button sits 10 pixels in from the right edge; a 427-wide scaled window gives x = 427
        // - 118 - 10 = 299.
        int x = screenWidth - buttonWidth - 10;
        int y = 8;

        // On click, a new settings screen is built with the pause screen passed to its
        // constructor.
        Button stormBtn = Button.builder(
                Component.literal("DESERT STORMS").withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD),
                (btn) -> mc.setScreen(new StormSettingsScreen(event.getScreen()))
        ).bounds(x, y, buttonWidth, buttonHeight).build();

        // addListener registers the button as a widget of the pause screen so it is drawn and
        // receives input.
        event.addListener(stormBtn);
    }
}
