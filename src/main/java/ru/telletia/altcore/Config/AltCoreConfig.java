/*
 * Declares the Forge config schema for AltCore: one General section holding a log level, a debug
 * flag and a backpack slot cap, compiled into SPEC. The static fields build it in one pass.
 * GENERAL's constructor registers its values on BUILDER, and only afterwards does SPEC freeze the
 * builder, so GENERAL must stay declared before SPEC. The value handles are read live, for example
 * by AltLogger on every log call.
 */
package ru.telletia.altcore.Config;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Основной конфигурационный файл AltCore
 * Использует Forge Config Spec
 */
public class AltCoreConfig {
    /**
     * Java runs static initialisers top to bottom, so every define call made in General's
     * constructor reaches this builder before build() runs below.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    
    // Категории конфигурации
    public static final General GENERAL = new General(BUILDER);

    // Спецификация для регистрации в Forge
    public static final ForgeConfigSpec SPEC = BUILDER.build();

    // Общие настройки
    public static class General {
        /**
         * Read through get() at call time, so callers see the value Forge currently holds rather
         * than a copy taken at startup.
         */
        public final ForgeConfigSpec.IntValue logLevel;
        public final ForgeConfigSpec.BooleanValue debugMode;
        public final ForgeConfigSpec.IntValue backpackMaxSlots;

        public General(ForgeConfigSpec.Builder builder) {
            // This push and the matching pop at the end nest every value defined between them
            // under the General section.
            builder.push("General");

            // Default 0, range 0..3. At 0 every AltLogger method returns without writing, so
            // logging stays off until the file is edited.
            this.logLevel = builder
                    .comment("-----------------------------------------",
                            "Уровень логирования:",
                            "0 - Выключить все логи",
                            "1 - Только критические ошибки и ошибки",
                            "2 - Критические ошибки, ошибки и предупреждения",
                            "3 - Все логи (включая информацию и отладку)",
                            "Logging level:",
                            "0 - Disable all logs",
                            "1 - Only critical errors and errors",
                            "2 - Critical errors, errors and warnings",
                            "3 - All logs (including info and debug)",
                            "-----------------------------------------")
                    .defineInRange("logLevel", 0, 0, 3);

            this.debugMode = builder
                    .comment("-----------------------------------------",
                            "Режим отладки (позволяет использовать специальные функции)",
                            "Debug mode (enables special features)",
                            "-----------------------------------------",
                            "Range: true/false")
                    .define("debugMode", false);

            // The default and the maximum are both 72 and the minimum is 9. A stored value outside
            // 9..72 fails the spec's range check.
            this.backpackMaxSlots = builder
                    .comment(
                            "-----------------------------------------",
                            "Максимальное число слотов рюкзака (фиксированная топология меню)",
                            "Maximum backpack slots (fixed menu topology)",
                            "Range: 9..72",
                            "-----------------------------------------")
                    .defineInRange("backpackMaxSlots", 72, 9, 72);

            builder.pop();
        }
    }
}
