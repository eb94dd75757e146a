package me.PM2.revoltCrates.nbt.backend;

/**
 * The static flags that the plug-in tests. In normal running j() holds and e() does not.
 */
public class NBTCompound {

    /**
     * b starts true, so j() holds and e() doesn't until b(false) is called.
     */
    private static boolean b = true;
    private static int flag;

    public static void b(boolean value) {
        b = value;
    }

    public static boolean j() {
        return b;
    }

    public static boolean e() {
        return !b;
    }

    public static void setFlag(int value) {
        flag = value;
    }

    public static int getFlag() {
        return flag;
    }

    /**
     * The flag starts at 0, so this holds until setFlag gives another value.
     */
    public static boolean checkFlag() {
        return flag == 0;
    }
}
