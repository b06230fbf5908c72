// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY,
    LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK;

    public String getName() {
        return name().toLowerCase(java.util.Locale.ROOT);
    }

    // The colour named by an item id path such as "red_dye" or "light_blue_banner", or null.
    public static DyeColor byItemPath(String path, String suffix) {
        if (path == null || !path.endsWith(suffix)) {
            return null;
        }
        String name = path.substring(0, path.length() - suffix.length());
        for (DyeColor color : values()) {
            if (color.getName().equals(name)) {
                return color;
            }
        }
        return null;
    }
}
