// Stand-in for Minecraft's Font: 6 px per character, formatting codes taking no room.
package net.minecraft.client.gui;

public class Font {
    public static String strip(String s) { return s.replaceAll("\u00a7.", ""); }
    public int width(String s) { return strip(s).length() * 6; }

    public String plainSubstrByWidth(String s, int width) {
        int end = 0;
        while (end < s.length() && width(s.substring(0, end + 1)) <= width) end++;
        return s.substring(0, end);
    }
}
