// Stand-in for Minecraft's Options: the client settings the project reads.
package net.minecraft.client;

public class Options {
    public boolean hideGui;
}
