/*
 * Produces 0xAARRGGBB colour ints from fixed 0xRRGGBB bases. Each colour method passes its base
 * and a 0–100 transparency percent to colorWithAlpha. That helper clamps the percent, turns (100 −
 * percent) × 2.55 into an alpha by truncation, and ORs it above the RGB bits. The UI colour fields
 * at the top are built from these methods during class initialisation. This works despite the
 * declaration order because the BASE_ fields are compile-time constants, set before any other
 * static initialiser runs.
 */
package ru.telletia.altcore;

public class ColorsConstants {

    /**
     * GOLD(30) gives alpha (int)(70 * 2.55) = 178 = 0xB2, so the colour is 0xB2FFD700. Any alpha
     * of 128 or more sets the sign bit, so values like this are negative ints that still carry the
     * right ARGB bits.
     */
    public static final int TEXT_COLOR = GOLD(30);
    /**
     * BLACK(50) gives alpha (int)(50 * 2.55) = 127 = 0x7F, so the colour is 0x7F000000,
     * half-transparent black.
     */
    public static final int SLOT_COLOR = BLACK(50);
    /**
     * GRAY(90) gives alpha (int)(10 * 2.55) = 25 = 0x19, so the edge is faint at 0x19808080.
     */
    public static final int SLOT_EDGE_COLOR = GRAY(90);
    /**
     * Active arrows are more opaque than inactive ones: GRAY(23) gives alpha 196 (0xC4), while
     * GRAY(65) gives alpha 89 (0x59).
     */
    public static final int ARROW_COLOR_ACTIVE = GRAY(23);
    public static final int ARROW_COLOR_INACTIVE = GRAY(65);

    // Цвета для зон инвентаря
    public static final int ACCESSORY_ZONE_COLOR = WHITE(0);
    /**
     * Transparency 0 puts these zone colours at the top of the alpha range. The accessory and
     * backpack zones share the same white, so they cannot be told apart by colour.
     */
    public static final int INVENTORY_ZONE_COLOR = RED(0);
    public static final int CRAFTING_ZONE_COLOR = BLUE(0);
    public static final int BACKPACK_ZONE_COLOR = WHITE(0);
    public static final int UNIVERSAL_ZONE_COLOR = CYAN(0);

    // Основные цвета (только RGB, без альфа-канала)
    public static final int BASE_WHITE = 0xFFFFFF;
    public static final int BASE_LIGHT_GRAY = 0xD3D3D3;
    public static final int BASE_SILVER = 0xC0C0C0;
    /**
     * The grey base is shared by SLOT_EDGE_COLOR and both arrow colours, which differ only in
     * alpha.
     */
    public static final int BASE_GRAY = 0x808080;
    public static final int BASE_DARK_GRAY = 0x555555;
    public static final int BASE_BLACK = 0x000000;

    public static final int BASE_PINK = 0xFFC0CB;
    public static final int BASE_LIGHT_CORAL = 0xF08080;
    public static final int BASE_SALMON = 0xFA8072;
    public static final int BASE_RED = 0xFF0000;
    public static final int BASE_CRIMSON = 0xDC143C;
    public static final int BASE_DARK_RED = 0x8B0000;

    public static final int BASE_ORANGE = 0xFFA500;
    public static final int BASE_GOLD = 0xFFD700;
    public static final int BASE_YELLOW = 0xFFFF00;
    public static final int BASE_LIME = 0x00FF00;
    public static final int BASE_CHARTREUSE = 0x7FFF00;
    public static final int BASE_GREEN = 0x008000;
    public static final int BASE_FOREST_GREEN = 0x228B22;
    public static final int BASE_DARK_GREEN = 0x006400;

    public static final int BASE_CYAN = 0x00FFFF;
    public static final int BASE_TURQUOISE = 0x40E0D0;
    public static final int BASE_TEAL = 0x008080;
    public static final int BASE_BLUE = 0x0000FF;
    public static final int BASE_NAVY = 0x000080;

    public static final int BASE_LAVENDER = 0xE6E6FA;
    public static final int BASE_VIOLET = 0xEE82EE;
    public static final int BASE_PURPLE = 0x800080;
    public static final int BASE_INDIGO = 0x4B0082;

    public static final int BASE_TAN = 0xD2B48C;
    public static final int BASE_BROWN = 0xA52A2A;
    public static final int BASE_CHOCOLATE = 0xD2691E;
    public static final int BASE_MAROON = 0x800000;

    /**
     * Создает цвет с указанной прозрачностью
     * @param baseColor базовый цвет (0xRRGGBB)
     * @param percentTransparency 0-100, где 0 = непрозрачный, 100 = полностью прозрачный
     * @return цвет в формате 0xAARRGGBB
     */
    private static int colorWithAlpha(int baseColor, int percentTransparency) {
        // Ограничиваем процент до 0-100
        percentTransparency = Math.max(0, Math.min(100, percentTransparency));

        // Вычисляем alpha (0 = полностью прозрачный, 255 = непрозрачный)
        int alpha = (int)((100 - percentTransparency) * 2.55); // 0% -> ~255, 100% -> 0

        // Извлекаем RGB из базового цвета (убираем alpha если была)
        int rgb = baseColor & 0xFFFFFF;

        // Объединяем alpha с RGB
        return (alpha << 24) | rgb;
    }

    // Методы для каждого цвета

    // Белый
    public static int WHITE(int transparency) {
        // Every colour method passes its argument to colorWithAlpha unchanged, so clamping applies
        // to all of them. WHITE(150) equals WHITE(100), which is alpha 0 and 0x00FFFFFF, and
        // WHITE(-5) equals WHITE(0).
        return colorWithAlpha(BASE_WHITE, transparency);
    }

    // Светло-серый
    public static int LIGHT_GRAY(int transparency) {
        // Each percent step moves alpha by about 2.55 before truncation. For example, 1 gives
        // (int)(99 * 2.55) = 252.
        return colorWithAlpha(BASE_LIGHT_GRAY, transparency);
    }

    // Серебряный
    public static int SILVER(int transparency) {
        return colorWithAlpha(BASE_SILVER, transparency);
    }

    // Серый
    public static int GRAY(int transparency) {
        return colorWithAlpha(BASE_GRAY, transparency);
    }

    // Темно-серый
    public static int DARK_GRAY(int transparency) {
        return colorWithAlpha(BASE_DARK_GRAY, transparency);
    }

    // Черный
    public static int BLACK(int transparency) {
        // BASE_BLACK has no RGB bits, so the result is only the alpha byte shifted into the top
        // eight bits.
        return colorWithAlpha(BASE_BLACK, transparency);
    }

    // Розовый
    public static int PINK(int transparency) {
        return colorWithAlpha(BASE_PINK, transparency);
    }

    // Светло-коралловый
    public static int LIGHT_CORAL(int transparency) {
        return colorWithAlpha(BASE_LIGHT_CORAL, transparency);
    }

    // Лососевый
    public static int SALMON(int transparency) {
        return colorWithAlpha(BASE_SALMON, transparency);
    }

    // Красный
    public static int RED(int transparency) {
        // A high byte in a base would be masked off by & 0xFFFFFF, but every BASE_ value here
        // already fits in 24 bits.
        return colorWithAlpha(BASE_RED, transparency);
    }

    // Малиновый
    public static int CRIMSON(int transparency) {
        return colorWithAlpha(BASE_CRIMSON, transparency);
    }

    // Темно-красный
    public static int DARK_RED(int transparency) {
        return colorWithAlpha(BASE_DARK_RED, transparency);
    }

    // Оранжевый
    public static int ORANGE(int transparency) {
        return colorWithAlpha(BASE_ORANGE, transparency);
    }

    // Золотой
    public static int GOLD(int transparency) {
        return colorWithAlpha(BASE_GOLD, transparency);
    }

    // Желтый
    public static int YELLOW(int transparency) {
        return colorWithAlpha(BASE_YELLOW, transparency);
    }

    // Лаймовый
    public static int LIME(int transparency) {
        return colorWithAlpha(BASE_LIME, transparency);
    }

    // Шартрез
    public static int CHARTREUSE(int transparency) {
        return colorWithAlpha(BASE_CHARTREUSE, transparency);
    }

    // Зеленый
    public static int GREEN(int transparency) {
        return colorWithAlpha(BASE_GREEN, transparency);
    }

    // Лесной зеленый
    public static int FOREST_GREEN(int transparency) {
        return colorWithAlpha(BASE_FOREST_GREEN, transparency);
    }

    // Темно-зеленый
    public static int DARK_GREEN(int transparency) {
        return colorWithAlpha(BASE_DARK_GREEN, transparency);
    }

    // Голубой
    public static int CYAN(int transparency) {
        return colorWithAlpha(BASE_CYAN, transparency);
    }

    // Бирюзовый
    public static int TURQUOISE(int transparency) {
        return colorWithAlpha(BASE_TURQUOISE, transparency);
    }

    // Сине-зеленый
    public static int TEAL(int transparency) {
        return colorWithAlpha(BASE_TEAL, transparency);
    }

    // Синий
    public static int BLUE(int transparency) {
        // The result is recomputed on each call. Only the fields at the top hold precomputed
        // values.
        return colorWithAlpha(BASE_BLUE, transparency);
    }

    // Темно-синий
    public static int NAVY(int transparency) {
        return colorWithAlpha(BASE_NAVY, transparency);
    }

    // Лавандовый
    public static int LAVENDER(int transparency) {
        return colorWithAlpha(BASE_LAVENDER, transparency);
    }

    // Фиолетовый
    public static int VIOLET(int transparency) {
        return colorWithAlpha(BASE_VIOLET, transparency);
    }

    // Пурпурный
    public static int PURPLE(int transparency) {
        return colorWithAlpha(BASE_PURPLE, transparency);
    }

    // Индиго
    public static int INDIGO(int transparency) {
        return colorWithAlpha(BASE_INDIGO, transparency);
    }

    // Загар
    public static int TAN(int transparency) {
        return colorWithAlpha(BASE_TAN, transparency);
    }

    // Коричневый
    public static int BROWN(int transparency) {
        return colorWithAlpha(BASE_BROWN, transparency);
    }

    // Шоколадный
    public static int CHOCOLATE(int transparency) {
        return colorWithAlpha(BASE_CHOCOLATE, transparency);
    }

    // Бордовый
    public static int MAROON(int transparency) {
        // At 100 the alpha is 0, so MAROON(100) is 0x00800000: fully transparent, but with its RGB
        // kept.
        return colorWithAlpha(BASE_MAROON, transparency);
    }

}
