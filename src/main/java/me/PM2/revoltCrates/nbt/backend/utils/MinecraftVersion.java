package me.PM2.revoltCrates.nbt.backend.utils;

import java.lang.reflect.Method;

import me.PM2.revoltCrates.nbt.backend.MethodNameResolver;
import me.PM2.revoltCrates.nbt.backend.NbtApiException;

import org.bukkit.Bukkit;

/**
 * Server versions, numbered so that a later version has a larger number.
 */
public enum MinecraftVersion {
    /**
     * Numbered 1000 + minor × 10 + revision: 1.8 R3 gives 1083.
     */
    MC1_8_R3(1083),
    MC1_9_R1(1091),
    MC1_13_R1(1131);

    private static MinecraftVersion running;
    private final int number;

    MinecraftVersion(int number) {
        this.number = number;
    }

    public int getVersionId() {
        return this.number;
    }

    /**
     * The running server's version: the latest of these that it has reached. A server whose class name
     * carries no version counts as the latest.
     */
    public static MinecraftVersion getVersion() {
        // Worked out once, then cached for later calls.
        if (running == null) {
            String version = getPackageVersion();
            MinecraftVersion found = values()[values().length - 1];
            if (version.matches("v\\d+_\\d+_R\\d+")) {
                String[] parts = version.substring(1).split("_");
                // The first part is ignored. v1_12_R1 gives 12 × 10 + 1 + 1000 = 1121, which
                // settles on MC1_9_R1.
                int number = Integer.parseInt(parts[1]) * 10 + Integer.parseInt(parts[2].substring(1)) + 1000;
                for (MinecraftVersion candidate : values()) {
                    // The constants are in rising order, so the last match is the latest reached.
                    if (candidate.number <= number) {
                        found = candidate;
                    }
                }
            }
            running = found;
        }
        return running;
    }

    /**
     * The server's package version as in its class name, such as v1_8_R3; empty when it has none.
     */
    public static String getPackageVersion() {
        String name = Bukkit.getServer().getClass().getPackage().getName();
        String last = name.substring(name.lastIndexOf('.') + 1);
        // For a package such as org.bukkit.craftbukkit.v1_8_R3 this is v1_8_R3.
        return last.startsWith("v") ? last : "";
    }

    public static boolean isAtLeastVersion(MinecraftVersion version) {
        return getVersion().getVersionId() >= version.getVersionId();
    }

    public static Class<?> findClass(String name) {
        try {
            return Class.forName(MethodNameResolver.resolveClassName(name));
        } catch (ClassNotFoundException ex) {
            // The checked lookup failure is rethrown unchecked, keeping only its text.
            throw new NbtApiException(ex.toString());
        }
    }

    public static Method findMethod(Class<?> owner, String name, Class<?>... parameterTypes) {
        try {
            return owner.getMethod(MethodNameResolver.resolveMethodName(name, owner, parameterTypes), parameterTypes);
        } catch (NoSuchMethodException ex) {
            throw new NbtApiException(ex.toString());
        }
    }
}
