/*
 * Registers three sound events under the mod's namespace. Each uses a variable range, so how far
 * it can be heard follows the volume it is played at.
 */
package com.selrovia.registry;

import com.selrovia.SelroVia;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModSounds {
    private ModSounds() {}

    public static final DeferredRegister<SoundEvent> SOUNDS =
            DeferredRegister.create(Registries.SOUND_EVENT, SelroVia.MOD_ID);

    public static final DeferredHolder<SoundEvent, SoundEvent> SHIP_WRENCH = register("ship_wrench");
    public static final DeferredHolder<SoundEvent, SoundEvent> HYPERDRIVE_SPOOL = register("hyperdrive_spool");
    public static final DeferredHolder<SoundEvent, SoundEvent> DOGFIGHT_ALARM = register("dogfight_alarm");

    /**
     * The name becomes the id path, so the sound definitions must use the same names.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(SelroVia.id(name)));
    }
}
