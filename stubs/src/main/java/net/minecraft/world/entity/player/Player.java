// Stand-in for Minecraft's Player: inventory, game mode, sneaking, permission level, messages and the open menu.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private GameType gameMode = GameType.SURVIVAL;
    /** The menu open on this player's screen, or null. */
    public AbstractContainerMenu containerMenu;
    /** Every chat and action-bar line this player was sent, as plain text. */
    public final List<String> messages = new ArrayList<>();
    public int permissionLevel;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    @Override
    public Component getDisplayName() { return Component.literal(name); }
    public Inventory getInventory() { return inventory; }
    public void setGameMode(GameType mode) { gameMode = mode; }
    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message.getString()); }
    public void sendSystemMessage(Component message) { messages.add(message.getString()); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.getSelected() : inventory.offhand.get(0);
    }

    public ItemStack getMainHandItem() { return getItemInHand(InteractionHand.MAIN_HAND); }
    public ItemStack getOffhandItem() { return getItemInHand(InteractionHand.OFF_HAND); }

    /** Only a server player can open a menu. */
    public OptionalInt openMenu(MenuProvider provider) { return OptionalInt.empty(); }

    /**
     * Leaves no menu open; Minecraft falls back to the player's own inventory menu.
     */
    public void closeContainer() {
        if (containerMenu != null) containerMenu.removed(this);
        containerMenu = null;
    }

    /**
     * A copy drops with no motion while the given stack is zeroed; Minecraft throws the stack
     * itself with a speed.
     */
    public ItemEntity drop(ItemStack stack, boolean thrown) {
        ItemEntity e = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack.copy());
        stack.setCount(0);
        level().addFreshEntity(e);
        return e;
    }
}
