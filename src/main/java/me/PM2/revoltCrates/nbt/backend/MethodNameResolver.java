package me.PM2.revoltCrates.nbt.backend;

/**
 * Names of server internals for the running server. The server uses the given names unchanged, so each
 * name is handed back as it is.
 */
public class MethodNameResolver {

    /**
     * The owner and parameter types are not used; the name alone comes back.
     */
    public static String resolveMethodName(String name, Class<?> owner, Class<?>[] parameterTypes) {
        return name;
    }

    public static String resolveClassName(String name) {
        return name;
    }

    public static String resolveFieldName(Class<?> owner, String name) {
        return name;
    }
}
