/*
 * Brackets Gui.render with calls to the scrambler, so it knows when HUD drawing is in progress.
 * The begin call runs on entry and the end call before each normal return, so everything render
 * draws falls inside the scope.
 */
package com.FenraNo.DesertStorms.mixin.client;

import com.FenraNo.DesertStorms.client.StormCoordinateScrambler;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Begins/ends the HUD-only coordinate spoofing scope for the duration of a client HUD frame.
 */
@Mixin(Gui.class)
public abstract class GuiCoordinateScopeMixin {
    @Inject(method = "render", at = @At("HEAD"))
    private void desertstorms$beginCoordinateSpoof(GuiGraphics graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        StormCoordinateScrambler.beginHudScope();
    }

    @Inject(method = "render", at = @At("RETURN"))
    private void desertstorms$endCoordinateSpoof(GuiGraphics graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        StormCoordinateScrambler.endHudScope();
    }
}
