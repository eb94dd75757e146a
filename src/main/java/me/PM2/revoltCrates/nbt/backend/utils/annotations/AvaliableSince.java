package me.PM2.revoltCrates.nbt.backend.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;

/**
 * The first server version that has the annotated method.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AvaliableSince {

    /**
     * Kept at run time, so it can be read from the method by reflection.
     */
    MinecraftVersion version();
}
