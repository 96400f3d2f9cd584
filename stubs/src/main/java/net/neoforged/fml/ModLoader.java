// Stand-in for FML's mod loading: constructs mods, registers their subscribers, posts the setup events.
package net.neoforged.fml;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private ModLoader() {}

    /** Loads the given @Mod classes as the host does; with client, a Minecraft client is started too. */
    public static void load(boolean client, Class<?>... mods) throws Exception {
        Dist dist = client ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        List<IEventBus> buses = new ArrayList<>();
        for (Class<?> mod : mods) {
            String id = mod.getAnnotation(Mod.class).value();
            ModList.get().ids.add(id);
            IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
            buses.add(bus);
            // Only a constructor taking exactly one IEventBus is found, whereas NeoForge also
            // accepts mod constructors taking ModContainer or Dist.
            mod.getConstructor(IEventBus.class).newInstance(bus);
            for (Class<?> c : classes(mod)) {
                EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
                if (s == null || !s.modid().equals(id) || !Arrays.asList(s.value()).contains(dist)) continue;
                (s.bus() == EventBusSubscriber.Bus.MOD ? bus : NeoForge.EVENT_BUS).register(c);
            }
        }
        // Only these six registries get a RegisterEvent, whereas NeoForge posts one for every
        // registry.
        for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.ENTITY_TYPE, Registries.MENU,
                Registries.SOUND_EVENT, Registries.CREATIVE_MODE_TAB)) {
            post(buses, new RegisterEvent(key, BuiltInRegistries.registry(key)));
        }
        post(buses, new RegisterPayloadHandlersEvent());
        if (client) {
            Minecraft.start();
            post(buses, new RegisterMenuScreensEvent());
            post(buses, new RegisterGuiLayersEvent(Minecraft.getInstance().layers));
        }
    }

    private static void post(List<IEventBus> buses, Event e) { buses.forEach(b -> b.post(e)); }

    /** Every class of the mod's packages, found where the mod's own class was loaded from. */
    private static List<Class<?>> classes(Class<?> mod) throws Exception {
        // Only classes under the mod class's package are scanned, whereas FML scans the whole mod
        // file for subscribers.
        return scan(new File(mod.getProtectionDomain().getCodeSource().getLocation().toURI()),
                mod.getPackageName().replace('.', '/') + "/");
    }

    private static List<Class<?>> scan(File root, String prefix) throws Exception {
        List<String> names = new ArrayList<>();
        if (root.isDirectory()) {
            try (Stream<Path> files = Files.walk(root.toPath())) {
                files.forEach(f -> names.add(root.toPath().relativize(f).toString().replace(File.separatorChar, '/')));
            }
        } else {
            try (JarFile jar = new JarFile(root)) {
                jar.stream().forEach(e -> names.add(e.getName()));
            }
        }
        List<Class<?>> out = new ArrayList<>();
        for (String n : names) {
            if (n.startsWith(prefix) && n.endsWith(".class")) {
                out.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, ModLoader.class.getClassLoader()));
            }
        }
        return out;
    }

    /** The @Mod classes named by each META-INF/neoforge.mods.toml on the class path, by mod id. */
    public static Map<String, Class<?>> discover() throws Exception {
        Map<String, Class<?>> found = new LinkedHashMap<>();
        var tomls = ModLoader.class.getClassLoader().getResources("META-INF/neoforge.mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            String text = new String(toml.openStream().readAllBytes());
            String base = toml.toString().replaceFirst("^jar:", "").replaceFirst("!?/META-INF/neoforge.mods.toml$", "");
            for (String line : text.split("\n")) {
                if (!line.trim().startsWith("modId")) continue;
                String id = line.substring(line.indexOf('"') + 1, line.lastIndexOf('"'));
                for (Class<?> c : scan(new File(new URL(base).toURI()), "")) {
                    Mod m = c.getAnnotation(Mod.class);
                    if (m != null && m.value().equals(id)) found.put(id, c);
                }
            }
        }
        return found;
    }
}
