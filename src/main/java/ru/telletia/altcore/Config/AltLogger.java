/*
 * Wraps one log4j logger named AltCore with level gating from AltCoreConfig's logLevel, read on
 * every call, and colours each message with an ANSI prefix and reset. Info and debug need level 3,
 * warnings need 2, and errors and critical errors need 1, so the default of 0 suppresses
 * everything. The OnChange variants share signatureChanged, which keeps the last signature per key
 * and lets a message through only when that signature differs.
 */
package ru.telletia.altcore.Config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Утилита логирования с поддержкой уровней и цветного вывода
 */
public class AltLogger {
    private static final Logger LOGGER = LogManager.getLogger("AltCore");
    /**
     * The debug and warning maps are separate, so one key used for both kinds of message is
     * tracked independently in each.
     */
    private static final Map<String, String> LAST_DEBUG_SIGNATURES = new ConcurrentHashMap<>();
    private static final Map<String, String> LAST_WARN_SIGNATURES = new ConcurrentHashMap<>();
    /**
     * Once a map holds more than this many keys it is emptied whole, and after that each key logs
     * once more on its next call.
     */
    private static final int MAX_SIGNATURE_CACHE = 4096;
    
    // ANSI коды цветов
    private static final String ANSI_RESET = "\u001B[0m";
    /**
     * Each prefix goes before the message and ANSI_RESET after it, so the colour ends with that
     * line.
     */
    private static final String ANSI_INFO = "\u001B[36m";      // голубой
    private static final String ANSI_WARN = "\u001B[33m";      // жёлтый
    private static final String ANSI_DEBUG = "\u001B[38;5;208m"; // оранжевый (256 цветов)
    private static final String ANSI_ERROR = "\u001B[31m";     // красный
    private static final String ANSI_CRITICAL_ERROR = "\u001B[91m"; // светло-красный
    
    public static void logInfo(String message, Object... params) {
        if (AltCoreConfig.GENERAL.logLevel.get() >= 3) {
            LOGGER.info(ANSI_INFO + "[INFO] " + message + ANSI_RESET, params);
        }
    }
    
    public static void logDebug(String message, Object... params) {
        if (AltCoreConfig.GENERAL.logLevel.get() >= 3) {
            // Even at level 3 this output still passes log4j's own level filter for this logger.
            LOGGER.debug(ANSI_DEBUG + "[DEBUG] " + message + ANSI_RESET, params);
        }
    }

    /**
     * Записывает debug-сообщение только при изменении сигнатуры для key.
     */
    public static void logDebugOnChange(String key, String signature, String message, Object... params) {
        // The level check runs before signatureChanged, so below level 3 the cache is neither read
        // nor updated.
        if (AltCoreConfig.GENERAL.logLevel.get() < 3) {
            return;
        }
        if (!signatureChanged(LAST_DEBUG_SIGNATURES, key, signature)) {
            return;
        }
        LOGGER.debug(ANSI_DEBUG + "[DEBUG] " + message + ANSI_RESET, params);
    }
    
    public static void logWarning(String message, Object... params) {
        if (AltCoreConfig.GENERAL.logLevel.get() >= 2) {
            LOGGER.warn(ANSI_WARN + "[WARN] " + message + ANSI_RESET, params);
        }
    }

    /**
     * Записывает warning только при изменении сигнатуры для key.
     */
    public static void logWarningOnChange(String key, String signature, String message, Object... params) {
        if (AltCoreConfig.GENERAL.logLevel.get() < 2) {
            return;
        }
        if (!signatureChanged(LAST_WARN_SIGNATURES, key, signature)) {
            return;
        }
        LOGGER.warn(ANSI_WARN + "[WARN] " + message + ANSI_RESET, params);
    }
    
    public static void logError(String message, Object... params) {
        if (AltCoreConfig.GENERAL.logLevel.get() >= 1) {
            LOGGER.error(ANSI_ERROR + "[ERROR] " + message + ANSI_RESET, params);
        }
    }
    
    public static void logCriticalError(String message, Throwable t) {
        if (AltCoreConfig.GENERAL.logLevel.get() >= 1) {
            // The Throwable is passed as the last argument, so log4j prints its stack trace after
            // the message.
            LOGGER.error(ANSI_CRITICAL_ERROR + "[CRITICAL ERROR] " + message + ANSI_RESET, t);
        }
    }

    private static boolean signatureChanged(Map<String, String> cache, String key, String signature) {
        // The size is checked before put, so a map can reach MAX_SIGNATURE_CACHE + 1 entries
        // before a later call clears it.
        if (cache.size() > MAX_SIGNATURE_CACHE) {
            cache.clear();
        }
        // A null signature and the literal string "null" count as the same value.
        String safeKey = key == null ? "unknown" : key;
        String safeSignature = signature == null ? "null" : signature;
        // put stores the new signature and returns the old one. Example: key k with "a" logs, a
        // second "a" is skipped, then "b" logs.
        String previous = cache.put(safeKey, safeSignature);
        return !safeSignature.equals(previous);
    }
}
