/*
 * An unchecked exception that carries only a message.
 */
package me.PM2.revoltCrates.nbt.backend;

public class NbtApiException extends RuntimeException {

    public NbtApiException(String message) {
        super(message);
    }
}
