// Stand-in for NeoForge's game event bus, which refuses mod-bus events as NeoForge 21.1 does.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.IModBusEvent;

public final class NeoForge {
    public static final IEventBus EVENT_BUS = BusBuilder.builder().classChecker(type -> {
        if (IModBusEvent.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Mod bus event " + type.getName() + " can't be listened to on the game bus");
        }
    }).build();

    private NeoForge() {}
}
