// Stand-in for Minecraft's server start: loads the mods, starts a server, prints what was registered, runs console commands from standard input.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class Main {
    /** The companion stand-ins that --with can load, by mod id. */
    private static final Map<String, String> COMPANIONS = Map.of(
            "starwarsmod", "com.starwarsmod.StarWarsMod",
            "starwars_syndicate", "com.starwarsmod.syndicate.StarWarsSyndicate");

    private Main() {}

    /**
     * Unlike Minecraft's Main, this reads no server properties or world files and opens no network
     * port. It loads the found mods plus any --with companions, prints every registration outside
     * the minecraft namespace, then runs console commands.
     */
    public static void main(String[] args) throws Exception {
        Map<String, Class<?>> mods = ModLoader.discover();
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--with")) mods.put(args[i + 1], Class.forName(COMPANIONS.get(args[++i])));
        }
        ModLoader.load(true, mods.values().toArray(Class<?>[]::new));
        MinecraftServer server = new MinecraftServer(0L);
        System.out.println("Mods: " + String.join(", ", mods.keySet()));
        for (var key : new Object[][]{{"block", BuiltInRegistries.BLOCK}, {"item", BuiltInRegistries.ITEM},
                {"entity_type", BuiltInRegistries.ENTITY_TYPE}, {"menu", BuiltInRegistries.MENU},
                {"sound_event", BuiltInRegistries.SOUND_EVENT}, {"creative_mode_tab", BuiltInRegistries.CREATIVE_MODE_TAB}}) {
            for (var id : ((Registry<?>) key[1]).keySet()) {
                if (!id.getNamespace().equals("minecraft")) System.out.println("Registered " + key[0] + " " + id);
            }
        }
        PayloadRegistrar.TO_CLIENT.keySet().forEach(t -> System.out.println("Registered payload " + t.id()));
        server.getCommands().getDispatcher().getRoots().forEach(c -> System.out.println("Registered command /" + c.getName()));
        MenuScreens.SCREENS.keySet().forEach(t -> System.out.println("Registered screen for menu " + BuiltInRegistries.MENU.getKey(t)));
        Minecraft.getInstance().layers.layers.keySet().forEach(id -> System.out.println("Registered HUD layer " + id));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Each non-blank line from standard input runs as a console command until the input ends.
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim());
        }
    }
}
