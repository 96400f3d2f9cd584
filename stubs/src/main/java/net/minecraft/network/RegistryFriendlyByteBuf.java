// Stand-in for Minecraft's RegistryFriendlyByteBuf: a byte buffer that carries the registry access.
package net.minecraft.network;

import net.minecraft.core.HolderLookup;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
    private final HolderLookup.Provider registryAccess;

    public RegistryFriendlyByteBuf(HolderLookup.Provider registryAccess) { this.registryAccess = registryAccess; }
    public HolderLookup.Provider registryAccess() { return registryAccess; }
}
