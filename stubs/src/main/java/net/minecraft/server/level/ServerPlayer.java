// Stand-in for Minecraft's ServerPlayer: opens menus (and the joined client's screen) and moves between levels.
package net.minecraft.server.level;

import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.server = server;
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(this); }

    @Override
    public OptionalInt openMenu(MenuProvider provider) { return openMenu(provider, buf -> { }); }

    /** Makes the server menu; the joined client gets its own copy, made from the extra data, and its screen. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        if (containerMenu != null) closeContainer();
        int id = containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        Minecraft mc = Minecraft.getInstance();
        // No packets pass here. The client menu and screen are made directly, and only when the
        // shared client's player is this same object; Minecraft instead sends the client an
        // open-screen packet that carries the extra data.
        if (mc != null && mc.player == this) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(registryAccess());
            extraData.accept(buf);
            MenuScreens.create(menu.getType(), mc, id, provider.getDisplayName(), buf);
            syncClient();
        }
        return OptionalInt.of(id);
    }

    @Override
    public void closeContainer() {
        super.closeContainer();
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player == this && mc.screen != null) {
            mc.screen.getMenu().removed(this);
            mc.setScreen(null);
        }
    }

    /** The server's end of a tick for the open menu: closed once no longer valid, else copied to the client. */
    public void tickMenu() {
        if (containerMenu == null) return;
        if (!containerMenu.stillValid(this)) closeContainer();
        else syncClient();
    }

    /**
     * Copies each differing server stack straight into the client screen's slot at the same index,
     * up to the shorter slot list, where Minecraft sends slot changes over the network.
     */
    private void syncClient() {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player != this || mc.screen == null) return;
        List<Slot> client = mc.screen.getMenu().slots;
        for (int i = 0; i < client.size() && i < containerMenu.slots.size(); i++) {
            ItemStack s = containerMenu.slots.get(i).getItem();
            if (!ItemStack.matches(client.get(i).getItem(), s)) client.get(i).set(s.copy());
        }
    }

    /** Moves to the position in the given level, the ridden vehicle with it; a change of level is posted. */
    public void teleportTo(ServerLevel dest, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = serverLevel();
        Entity ship = getVehicle();
        for (Entity e : ship == null ? List.<Entity>of(this) : List.of(ship, this)) {
            e.level().removeEntity(e);
            e.moveTo(x, y, z, yRot, xRot);
            dest.addFreshEntity(e);
        }
        Minecraft mc = Minecraft.getInstance();
        if (mc != null && mc.player == this) mc.level = dest;
        if (from != dest) NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from.dimension(), dest.dimension()));
    }
}
