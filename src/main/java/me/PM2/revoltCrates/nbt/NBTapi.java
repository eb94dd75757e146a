/*
 * Reads and writes item NBT in two ways: through the NBTItem wrapper for single string tags, and
 * by reflection, where a Bukkit ItemStack becomes the server's native item, its compound tag is
 * edited or listed, and the item is converted back. Every reflective class and method name comes
 * from a static string table built when the class loads. Each lookup passes the name and parameter
 * types through MethodNameResolver before getMethod. applyNbtString turns "key value" text into
 * one typed tag entry, and the two listing methods render a tag as "key value" lines. A shared
 * static flowFlags array is set by getString and read by setNbtString.
 */
package me.PM2.revoltCrates.nbt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import me.PM2.revoltCrates.nbt.backend.NBTCompound;
import me.PM2.revoltCrates.nbt.backend.NBTItem;
import me.PM2.revoltCrates.nbt.backend.MethodNameResolver;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;
import me.PM2.revoltCrates.utils.Utils;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class NBTapi {
    /**
     * Keys left out of both listing methods; they are compared ignoring case and are filled from
     * the string table at the end of static init.
     */
    private static String[] ignoredKeys;
    /**
     * Keys that the listing methods read through the boolean getter and print as 1 or 0; unlike
     * ignoredKeys, they are matched case-sensitively through Arrays.asList(...).contains.
     */
    private static String[] booleanKeys;
    /**
     * Shared static state: reset to null during class init, replaced with a one-slot array by
     * getString when NBTCompound.e() is true, and tested for null by setNbtString after its write.
     */
    private static NBTCompound[] flowFlags;
    /**
     * The 29 decoded names indexed throughout the class; it is assigned only after the whole table
     * is decoded, so nothing reads it earlier.
     */
    private static final String[] strings;

    // Unpacks the encoded string table in two parts, each with its own key.
    static {
        final String[] decoded = new String[29];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\f';
        int position = -1;
        int key = 57;
        boolean lastPart = false;
        // Clears the shared flags before any public method can run.
        setFlowFlags(null);
        // Each pass decodes one chunk that starts one past the current position and is chunkLength
        // long. The char that follows the chunk gives the next chunk's length. When the end is
        // reached, a second part is loaded once with its own key and starting length, and the loop
        // ends after that part.
        while (true) {
            ++position;
            // count grows by one per chunk, so the two parts must hold 29 chunks in total to fill
            // the array.
            decoded[count++] = decodeChunk(key, prepareChunk(packed.substring(position, position + chunkLength)));
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = "".length();
            chunkLength = '\u0017';
            position = -1;
            key = 84;
        }
        strings = decoded;
        // These arrays read strings, so they must come after the assignment above.
        ignoredKeys = new String[] { strings[19], strings[14], strings[25], strings[24], strings[7], strings[28] };
        booleanKeys = new String[] { strings[10] };
    }
    
    /**
     * Reads the string stored under one fixed table key; any exception from NBTItem reaches the
     * caller.
     */
    public static String getNbt(final ItemStack itemStack) throws Exception {
        return getString(strings[3], itemStack);
    }
    
    /**
     * Flags are read before the write and tested after it. The caller should keep the returned
     * stack, which is whatever nbtItem.getItem() gives back after the write.
     */
    public static ItemStack setNbtString(final String key, final String value, final ItemStack itemStack) throws Exception {
        final NBTCompound[] flags = getFlowFlags();
        final NBTItem nbtItem = new NBTItem(itemStack);
        nbtItem.setString(key, value);
        final ItemStack result = nbtItem.getItem();
        if (flags != null) {
            NBTCompound.b(NBTCompound.j());
        }
        return result;
    }
    
    public static boolean hasKey(final String key, final ItemStack itemStack) {
        // Null or air stacks report no key without building a wrapper.
        if (itemStack == null || itemStack.getType().equals(Material.AIR)) {
            return false;
        }
        try {
            return new NBTItem(itemStack).hasKey(key);
        } catch (NullPointerException e) {
            return false;
        }
    }
    
    public static String getString(final String key, final ItemStack itemStack) throws Exception {
        final NBTItem nbtItem = new NBTItem(itemStack);
        final String value = nbtItem.getString(key);
        // This is the only place flowFlags gets a non-null value, which setNbtString later checks.
        if (NBTCompound.e()) {
            setFlowFlags(new NBTCompound[1]);
        }
        return value;
    }
    
    /**
     * Null or air gives false. Otherwise true when the wrapper reports at least one key. Unlike
     * hasKey, nothing is caught here.
     */
    public static boolean hasNbtData(final ItemStack itemStack) {
        if (itemStack == null || itemStack.getType().equals(Material.AIR)) {
            return false;
        }
        return new NBTItem(itemStack).getKeys().size() != 0;
    }
    
    public static Class<?> getNbtItemClass() {
        try {
            // The class name is prefix + package version + suffix from the table, passed through
            // the resolver; any failure yields null, so callers must expect null.
            return Class.forName(MethodNameResolver.resolveClassName(new StringBuilder(strings[27]).append(MinecraftVersion.getPackageVersion()).append(strings[26]).toString()));
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Converts a Bukkit stack to the native item through a static one-argument method. If
     * getNbtItemClass returns null, getMethod throws, and the catch turns that into null too.
     */
    public static Object asNmsCopy(final ItemStack itemStack) {
        try {
            final Class<?> nbtItemClass = getNbtItemClass();
            final Class<?>[] parameterTypes = { ItemStack.class };
            // The invoke target is the Class object; it is ignored because the resolved method is
            // static.
            return nbtItemClass.getMethod(MethodNameResolver.resolveMethodName(strings[18], nbtItemClass, parameterTypes), parameterTypes).invoke(getNbtItemClass(), itemStack);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Creates an empty native compound with the no-argument constructor, or returns null on any
     * failure.
     */
    public static Object newCompound() {
        try {
            return Class.forName(MethodNameResolver.resolveClassName(new StringBuilder(strings[23]).append(MinecraftVersion.getPackageVersion()).append(strings[9]).toString()))
                    .newInstance();
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * Calls a no-argument getter on the native item. A null argument throws inside the try, so the
     * result is null for that case as well as for failed lookups.
     */
    public static Object getTag(final Object o) {
        try {
            final Class<?> type = o.getClass();
            final Class<?>[] parameterTypes = new Class[0];
            return type.getMethod(MethodNameResolver.resolveMethodName(strings[8], type, parameterTypes), parameterTypes).invoke(o);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    public static ItemStack applyNbtString(final ItemStack itemStack, final String s) throws Exception {
        final Object nmsCopy = asNmsCopy(itemStack);
        // When conversion fails, the caller gets the original stack back untouched.
        if (nmsCopy == null) {
            return itemStack;
        }
        Object newCompound = getTag(nmsCopy);
        // An item without a tag gets a fresh compound, so the setters below always have a target
        // unless newCompound() also failed.
        if (newCompound == null) {
            newCompound = newCompound();
        }
        // The split uses single spaces, so doubled spaces leave empty pieces that come back as
        // extra spaces: "k a  b" gives key "k" and value "a  b".
        final String[] split = s.split(" ");
        String key = null;
        String value = null;
        try {
            key = split[0];
            final StringBuilder sb = new StringBuilder();
            for (int j = 1; j < split.length; ++j) {
                sb.append(split[j]).append(" ");
            }
            // The trailing space added by the loop is cut off here. With no value text, sb is
            // empty, substring(0, -1) throws, the trace is printed and value stays null. The typed
            // store then fails as well, and the tag is still written back below.
            value = sb.substring(0, sb.length() - 1).replace(strings[6], strings[12]);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // Stores the value with the type its text suggests.
        try {
            // Builds one text from key and value, parses it with the table's parser class,
            // extracts the element under key and stores it with the generic base-tag setter.
            if (value.startsWith("") && value.endsWith("")) {
                final Class<?> parserClass = MinecraftVersion.findClass(strings[15]);
                final Class<?>[] parseTypes = { String.class };
                final Object parsed = parserClass.getMethod(MethodNameResolver.resolveMethodName(strings[16], parserClass, parseTypes), parseTypes)
                        .invoke(parserClass, new StringBuilder("").append(key).append("").append(value).append("").toString());
                final Object element = MinecraftVersion.findMethod(parsed.getClass(), strings[11], String.class).invoke(parsed, key);
                final Class<?> tagClass = newCompound.getClass();
                final Class<?>[] setTypes = { String.class, MinecraftVersion.findClass(strings[20]) };
                tagClass.getMethod(MethodNameResolver.resolveMethodName(strings[22], tagClass, setTypes), setTypes).invoke(newCompound, key, element);
            }
            else if (value.startsWith("") && value.endsWith("")) {
                final Class<?> parserClass = MinecraftVersion.findClass(strings[15]);
                final Class<?>[] parseTypes = { String.class };
                final Object parsed = parserClass.getMethod(MethodNameResolver.resolveMethodName(strings[16], parserClass, parseTypes), parseTypes)
                        .invoke(parserClass, value);
                final Class<?> tagClass = newCompound.getClass();
                final Class<?>[] setTypes = { String.class, MinecraftVersion.findClass(strings[20]) };
                tagClass.getMethod(MethodNameResolver.resolveMethodName(strings[22], tagClass, setTypes), setTypes).invoke(newCompound, key, parsed);
            }
            else if ((value.startsWith("") && value.endsWith("")) || (value.startsWith("") && value.endsWith(""))) {
                // The wrapper characters are stripped first. One table word, matched ignoring
                // case, is stored as int 1; any other text is stored as a string.
                value = Utils.unwrap(value);
                if (value.equalsIgnoreCase(strings[17])) {
                    final Class<?> tagClass = newCompound.getClass();
                    final Class<?>[] setTypes = { String.class, int.class };
                    tagClass.getMethod(MethodNameResolver.resolveMethodName(strings[1], tagClass, setTypes), setTypes).invoke(newCompound, key, 1);
                }
                else {
                    final Class<?> tagClass = newCompound.getClass();
                    final Class<?>[] setTypes = { String.class, String.class };
                    tagClass.getMethod(MethodNameResolver.resolveMethodName(strings[2], tagClass, setTypes), setTypes).invoke(newCompound, key, value);
                }
            }
            else if (Utils.isInteger(value, 10)) {
                final Class<?> tagClass = newCompound.getClass();
                final Class<?>[] setTypes = { String.class, int.class };
                tagClass.getMethod(MethodNameResolver.resolveMethodName(strings[1], tagClass, setTypes), setTypes).invoke(newCompound, key, Integer.parseInt(value));
            }
            else if (Utils.isDouble(value)) {
                final Class<?> tagClass = newCompound.getClass();
                final Class<?>[] setTypes = { String.class, double.class };
                tagClass.getMethod(MethodNameResolver.resolveMethodName(strings[4], tagClass, setTypes), setTypes).invoke(newCompound, key, Double.valueOf(value));
            }
            else {
                final Class<?> tagClass = newCompound.getClass();
                final Class<?>[] setTypes = { String.class, String.class };
                tagClass.getMethod(MethodNameResolver.resolveMethodName(strings[2], tagClass, setTypes), setTypes).invoke(newCompound, key, value);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final Class<?> nmsClass = nmsCopy.getClass();
            final Class<?>[] tagTypes = { newCompound.getClass() };
            // The setter is looked up with the compound's runtime class as its parameter type, so
            // the compound must be exactly the type the native item expects.
            nmsClass.getMethod(MethodNameResolver.resolveMethodName(strings[21], nmsClass, tagTypes), tagTypes).invoke(nmsCopy, newCompound);
            final Class<?> nbtItemClass = getNbtItemClass();
            final Class<?>[] nmsTypes = { nmsCopy.getClass() };
            // Converts the edited native item back to a Bukkit stack. On failure this returns
            // null, not the original stack.
            return (ItemStack) nbtItemClass.getMethod(MethodNameResolver.resolveMethodName(strings[0], nbtItemClass, nmsTypes), nmsTypes).invoke(getNbtItemClass(), nmsCopy);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Returns one "key value" line per tag entry. With no tag, tag.getClass() throws inside the
     * try and the list comes back empty.
     */
    public static ArrayList<String> getNbtEntries(final ItemStack itemStack) {
        final ArrayList<String> list = new ArrayList<String>();
        final Object tag = getTag(asNmsCopy(itemStack));
        final Iterator<?> iterator;
        try {
            final Class<?> tagClass = tag.getClass();
            // From 1.13 the key-set getter name comes from the table; older versions pass a
            // different name to the resolver.
            final String keySetName = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_13_R1) ? strings[13] : "";
            final Class<?>[] noTypes = new Class[0];
            iterator = ((Set<?>) tagClass.getMethod(MethodNameResolver.resolveMethodName(keySetName, tagClass, noTypes), noTypes).invoke(tag)).iterator();
        }
        catch (Exception es) {
            return list;
        }
        try {
            while (iterator.hasNext()) {
                final String s = (String) iterator.next();
                // Ignored keys are skipped with a case-insensitive scan of ignoredKeys.
                boolean ignored = false;
                for (int j = 0; j < ignoredKeys.length; ++j) {
                    if (s.equalsIgnoreCase(ignoredKeys[j])) {
                        ignored = true;
                        break;
                    }
                }
                if (ignored) {
                    continue;
                }
                // Boolean keys print as 1 or 0: a true flag on key "k" gives "k 1".
                if (Arrays.asList(booleanKeys).contains(s)) {
                    final Class<?> tagClass = tag.getClass();
                    final Class<?>[] keyTypes = { String.class };
                    final boolean flag = (Boolean) tagClass.getMethod(MethodNameResolver.resolveMethodName(strings[5], tagClass, keyTypes), keyTypes).invoke(tag, s);
                    if (flag) {
                        list.add(new StringBuilder(String.valueOf(s)).append(" ").append(1).toString());
                    }
                    else {
                        list.add(new StringBuilder(String.valueOf(s)).append(" ").append(0).toString());
                    }
                    continue;
                }
                final Class<?> tagClass = tag.getClass();
                final Class<?>[] keyTypes = { String.class };
                // Other values are printed with their toString(), whatever their NBT type.
                final Object value = tagClass.getMethod(MethodNameResolver.resolveMethodName(strings[11], tagClass, keyTypes), keyTypes).invoke(tag, s);
                list.add(new StringBuilder(String.valueOf(s)).append(" ").append(value).toString());
            }
        }
        catch (Exception es) {
            return list;
        }
        return list;
    }
    
    /**
     * Produces the same list as getNbtEntries by the same steps. A change to the filtering or the
     * line format has to go into both methods to keep their output alike.
     */
    public static ArrayList<String> getNbtEntryStrings(final ItemStack itemStack) {
        final ArrayList<String> list = new ArrayList<String>();
        final Object tag = getTag(asNmsCopy(itemStack));
        final Iterator<?> iterator;
        try {
            final Class<?> tagClass = tag.getClass();
            final String keySetName = MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_13_R1) ? strings[13] : "";
            final Class<?>[] noTypes = new Class[0];
            iterator = ((Set<?>) tagClass.getMethod(MethodNameResolver.resolveMethodName(keySetName, tagClass, noTypes), noTypes).invoke(tag)).iterator();
        }
        catch (Exception ex) {
            return list;
        }
        try {
            while (iterator.hasNext()) {
                final String s = (String) iterator.next();
                boolean ignored = false;
                for (int j = 0; j < ignoredKeys.length; ++j) {
                    if (s.equalsIgnoreCase(ignoredKeys[j])) {
                        ignored = true;
                        break;
                    }
                }
                if (ignored) {
                    continue;
                }
                if (Arrays.asList(booleanKeys).contains(s)) {
                    final Class<?> tagClass = tag.getClass();
                    final Class<?>[] keyTypes = { String.class };
                    final boolean flag = (Boolean) tagClass.getMethod(MethodNameResolver.resolveMethodName(strings[5], tagClass, keyTypes), keyTypes).invoke(tag, s);
                    if (flag) {
                        list.add(new StringBuilder(String.valueOf(s)).append(" ").append(1).toString());
                    }
                    else {
                        list.add(new StringBuilder(String.valueOf(s)).append(" ").append(0).toString());
                    }
                    continue;
                }
                final Class<?> tagClass = tag.getClass();
                final Class<?>[] keyTypes = { String.class };
                final Object value = tagClass.getMethod(MethodNameResolver.resolveMethodName(strings[11], tagClass, keyTypes), keyTypes).invoke(tag, s);
                list.add(new StringBuilder(String.valueOf(s)).append(" ").append(value).toString());
            }
        }
        catch (Exception ex) {
            return list;
        }
        return list;
    }
    
    /**
     * Replaces the shared array for every caller; no locking surrounds it.
     */
    public static void setFlowFlags(final NBTCompound[] flags) {
        NBTapi.flowFlags = flags;
    }
    
    public static NBTCompound[] getFlowFlags() {
        return NBTapi.flowFlags;
    }

    /**
     * Only chunks shorter than two chars get their first char XORed with 0x77 before decoding. An
     * empty chunk would throw ArrayIndexOutOfBoundsException at chars[0].
     */
    private static char[] prepareChunk(final String chunk) {
        final char[] chars = chunk.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x77;
        }
        return chars;
    }

    private static String decodeChunk(final int key, final char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            final int mask;
            // The seven masks repeat by position: index 7 reuses the mask of index 0, index 8 that
            // of index 1, and so on.
            switch (i % 7) {
                case 0: {
                    mask = 86;
                    break;
                }
                case 1: {
                    mask = 75;
                    break;
                }
                case 2: {
                    mask = 116;
                    break;
                }
                case 3: {
                    mask = 61;
                    break;
                }
                case 4: {
                    mask = 25;
                    break;
                }
                case 5: {
                    mask = 50;
                    break;
                }
                default: {
                    mask = 119;
                    break;
                }
            }
            // Each char is XORed with key ^ mask. For the first part, key 57 and index 0 give 57 ^
            // 86 = 111.
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        // Interning makes equal decoded names share one String instance.
        return new String(chars).intern();
    }
}
