/*
 * Shows a text label to chosen players by building one server entity per instance through
 * reflected constructors and methods and sending packets for it straight to each player's
 * connection. Class loading first fills a string table, then resolves every class, constructor and
 * method handle once into static fields that all instances share. Each instance owns its entity, a
 * spawn and a destroy packet built once, and a set of viewers. show and hide send packets only to
 * players whose membership in that set actually changes, while moveTo and setText update the
 * entity first and then push packets to the current viewers.
 */
package me.PM2.revoltCrates.hologramHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import me.PM2.revoltCrates.nbt.backend.NBTCompound;
import me.PM2.revoltCrates.nbt.backend.MethodNameResolver;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Hologram {

	/**
	 * Set once at class load and used by both class loaders as the middle part of every resolved
	 * class name.
	 */
	private static String serverVersion = "";
	/**
	 * Resolved on the first sendPacket call and then shared by every instance, so later sends skip
	 * the lookup.
	 */
	private static Method sendPacketMethod = null;

	private static final Class<?> craftWorldClass;
	private static final Class<?> worldClass;
	private static final Class<?> armorStandClass;
	private static final Class<?> spawnPacketClass;
	private static final Class<?> destroyPacketClass;
	private static final Class<?> metadataPacketClass;
	private static final Class<?> teleportPacketClass;
	private static final Class<?> entityClass;
	private static final Class<?> dataWatcherClass;
	private static final Class<?> entityLivingClass;

	private static Constructor<?> armorStandConstructor = null;
	private static Constructor<?> spawnPacketConstructor = null;
	private static Constructor<?> destroyPacketConstructor = null;
	private static Constructor<?> metadataPacketConstructor = null;
	private static Constructor<?> teleportPacketConstructor = null;

	private static Method setInvisibleMethod = null;
	private static Method setMarkerMethod = null;
	private static Method setCustomNameMethod = null;
	private static Method getIdMethod = null;
	private static Method getDataWatcherMethod = null;
	private static Method setLocationMethod = null;
	private static Method setSmallMethod = null;

	private Location location;
	private String text;
	private final Object entity;
	private final int entityId;
	private final Object spawnPacket;
	private final Object destroyPacket;

	/**
	 * Players who have been sent the spawn packet and not yet the destroy packet; hide and the
	 * refresh methods rely on it to reach only those players.
	 */
	private final Set<Player> viewers;

	private static String tag = "";

	private static final String[] encodedStrings;

	static {
		setTag("");

		// the string table is stored as two length-prefixed blobs, each decoded with its own key
		String[] decoded = new String[27];
		int count = 0;
		String blob = "";
		int blobLength = blob.length();
		int segmentLength = 27;
		int key = 78;
		boolean secondBlob = false;
		// Starts at -1 so the increment at the top of the loop lands on 0 for the first segment
		// and, later, steps past each length character.
		int index = -1;
		while (true) {
			index++;
			decoded[count++] = decodeString(key, toXorCharArray(blob.substring(index, index + segmentLength)));
			// After skipping the segment, a remaining character gives the length of the next
			// segment; the loop's increment then moves past that character.
			if ((index += segmentLength) < blobLength) {
				segmentLength = blob.charAt(index);
				continue;
			}
			// The first time a blob runs out, the same loop restarts on the second blob with its
			// own key and first segment length; the second time, it stops.
			if (secondBlob) {
				break;
			}
			secondBlob = true;
			blob = "";
			blobLength = blob.length();
			segmentLength = 6;
			key = 3;
			index = -1;
		}
		encodedStrings = decoded;

		serverVersion = Bukkit.getServer().getClass().getName().replace('.', ',').split("").length >= 4 ? Bukkit.getServer().getClass().getName().replace('.', ',').split("")[3] : "";
		sendPacketMethod = null;

		craftWorldClass = loadCraftClass(encodedStrings[5]);
		worldClass = loadNmsClass(encodedStrings[4]);
		armorStandClass = loadNmsClass(encodedStrings[8]);
		spawnPacketClass = loadNmsClass(encodedStrings[24]);
		destroyPacketClass = loadNmsClass(encodedStrings[2]);
		metadataPacketClass = loadNmsClass(encodedStrings[0]);
		teleportPacketClass = loadNmsClass(encodedStrings[6]);
		entityClass = loadNmsClass(encodedStrings[25]);
		dataWatcherClass = loadNmsClass(encodedStrings[22]);
		entityLivingClass = loadNmsClass(encodedStrings[9]);

		armorStandConstructor = null;
		spawnPacketConstructor = null;
		destroyPacketConstructor = null;
		metadataPacketConstructor = null;
		teleportPacketConstructor = null;
		setInvisibleMethod = null;
		setMarkerMethod = null;
		setCustomNameMethod = null;
		getIdMethod = null;
		getDataWatcherMethod = null;
		setLocationMethod = null;

		// If any lookup throws, the lookups after it are skipped and their handles stay null for
		// the rest of the run.
		try {
			armorStandConstructor = armorStandClass.getConstructor(worldClass, double.class, double.class, double.class);
			spawnPacketConstructor = spawnPacketClass.getConstructor(entityLivingClass);
			destroyPacketConstructor = destroyPacketClass.getConstructor(int[].class);
			metadataPacketConstructor = metadataPacketClass.getConstructor(int.class, dataWatcherClass, boolean.class);
			teleportPacketConstructor = teleportPacketClass.getConstructor(entityClass);
			setInvisibleMethod = armorStandClass.getMethod(MethodNameResolver.resolveMethodName(encodedStrings[10], armorStandClass, new Class<?>[] { boolean.class }), boolean.class);
			// setSmallMethod is resolved only on 1.9 R1 or later, and the constructor calls it
			// only under the same check, so it is never used while null.
			if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
				setSmallMethod = armorStandClass.getMethod(MethodNameResolver.resolveMethodName(encodedStrings[19], armorStandClass, new Class<?>[] { boolean.class }), boolean.class);
			}
			setMarkerMethod = armorStandClass.getMethod(MethodNameResolver.resolveMethodName(encodedStrings[3], armorStandClass, new Class<?>[] { boolean.class }), boolean.class);
			setLocationMethod = entityClass.getMethod(MethodNameResolver.resolveMethodName(encodedStrings[7], entityClass, new Class<?>[] { double.class, double.class, double.class, float.class, float.class }), double.class, double.class, double.class, Float.TYPE, float.class);
			// Tries a setter that takes a String first and falls back to one that takes the chat
			// component type; callers check the resolved parameter type to know which argument to
			// pass.
			try {
				setCustomNameMethod = armorStandClass.getMethod(MethodNameResolver.resolveMethodName(encodedStrings[12], armorStandClass, new Class<?>[] { String.class }), String.class);
			} catch (NoSuchMethodException ex) {
				setCustomNameMethod = armorStandClass.getMethod(MethodNameResolver.resolveMethodName(encodedStrings[12], armorStandClass, new Class<?>[] { IChatBaseComponent.chatComponentClass }), IChatBaseComponent.chatComponentClass);
			}
			getIdMethod = armorStandClass.getMethod(MethodNameResolver.resolveMethodName(encodedStrings[26], armorStandClass, new Class<?>[0]));
			getDataWatcherMethod = entityClass.getMethod(MethodNameResolver.resolveMethodName(encodedStrings[16], entityClass, new Class<?>[0]));
		} catch (NoSuchMethodException ex) {
			// Nothing to do here
		}
	}

	/**
	 * Builds the name from a table prefix, serverVersion and the given name, then maps it through
	 * MethodNameResolver; a missing class is printed and rethrown unchecked, which aborts class
	 * initialisation when this runs from a static block.
	 */
	private static Class<?> loadNmsClass(String name) {
		try {
			return Class.forName(MethodNameResolver.resolveClassName(encodedStrings[18] + serverVersion + "" + name));
		} catch (ClassNotFoundException ex) {
			System.out.println(ex);
			throw new RuntimeException(encodedStrings[17], ex);
		}
	}

	private static Class<?> loadCraftClass(String name) {
		try {
			return Class.forName(MethodNameResolver.resolveClassName(encodedStrings[20] + serverVersion + "" + name));
		} catch (ClassNotFoundException ex) {
			System.out.println(ex);
			throw new RuntimeException(encodedStrings[15], ex);
		}
	}

	/**
	 * Calls a no-argument method, resolved by name against the object's runtime class, and returns
	 * its result; used on both a world and a player.
	 */
	private static Object getHandle(Object obj) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		return obj.getClass().getMethod(MethodNameResolver.resolveMethodName(encodedStrings[11], obj.getClass(), new Class<?>[0])).invoke(obj);
	}

	/**
	 * Reads the connection from a field of the player's handle and invokes the cached send method
	 * on it; reflection failures are printed and not rethrown, so a failed send never reaches the
	 * caller.
	 */
	private static void sendPacket(Player player, Object packet) {
		try {
			Object handle = getHandle(player);
			Object connection = handle.getClass().getField(MethodNameResolver.resolveFieldName(handle.getClass(), encodedStrings[13])).get(handle);
			if (sendPacketMethod == null) {
				Class<?>[] parameterTypes = { loadNmsClass(encodedStrings[23]) };
				sendPacketMethod = connection.getClass().getMethod(MethodNameResolver.resolveMethodName(encodedStrings[1], connection.getClass(), parameterTypes), parameterTypes);
			}
			sendPacketMethod.invoke(connection, packet);
		} catch (NoSuchMethodException | NoSuchFieldException | IllegalAccessException | InvocationTargetException ex) {
			System.out.println(ex);
		}
	}

	/**
	 * The world handle passed to the constructor comes from casting location's world to
	 * craftWorldClass, so the world must be an instance of that class. Any reflection failure is
	 * wrapped in a RuntimeException, so a Hologram is never left half built.
	 */
	public Hologram(Location location, String text) {
		this.viewers = new HashSet<>();

		this.location = location;
		this.text = text;

		try {
			final Object entity = armorStandConstructor.newInstance(getHandle(craftWorldClass.cast(location.getWorld())), location.getX(), location.getY(), location.getZ());
			setInvisibleMethod.invoke(entity, true);
			if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_9_R1)) {
				setSmallMethod.invoke(entity, true);
			}
			setMarkerMethod.invoke(entity, true);
			final boolean newV = setCustomNameMethod.getParameterTypes()[0].equals(String.class);
			if (newV) {
				setCustomNameMethod.invoke(entity, text);
			} else {
				setCustomNameMethod.invoke(entity, IChatBaseComponent.toComponent(text));
			}
			this.entity = entity;
			// The id is read once and reused for the destroy packet and every metadata packet.
			this.entityId = (int) getIdMethod.invoke(entity);
			this.spawnPacket = spawnPacketConstructor.newInstance(entity);
			this.destroyPacket = destroyPacketConstructor.newInstance(new int[] { this.entityId });
		} catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException ex) {
			throw new RuntimeException(encodedStrings[21], ex);
		}
	}

	/**
	 * Set.add returns false for a player already viewing, so calling show twice sends nothing the
	 * second time. Metadata follows the spawn packet and reads the entity's current data, so a
	 * late viewer sees the newest text.
	 */
	public void show(Player... players) {
		try {
			for (Player player : players) {
				if (this.viewers.add(player)) {
					sendPacket(player, this.spawnPacket);
					sendMetadata(player);
				}
			}
		} catch (InvocationTargetException | IllegalAccessException | InstantiationException ex) {
		}
	}

	/**
	 * Only players actually removed from the viewer set get the destroy packet; unknown players
	 * are ignored.
	 */
	public void hide(Player... players) {
		for (Player player : players) {
			if (this.viewers.remove(player)) {
				sendPacket(player, this.destroyPacket);
			}
		}
		// When NBTCompound.j() returns false, the shared static tag is replaced by a table entry.
		if (!NBTCompound.j()) {
			setTag(encodedStrings[14]);
		}
	}

	/**
	 * The entity position is changed before sendTeleportToViewers builds packets from that entity.
	 * If the call throws, the exception is swallowed and the stored location keeps its old value.
	 */
	public void moveTo(Location location) {
		try {
			setLocationMethod.invoke(this.entity, location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());

			this.location = location;

			sendTeleportToViewers();
		} catch (InvocationTargetException | IllegalAccessException | InstantiationException ex) {

		}
	}

	/**
	 * Updates the entity's name first so the metadata built in refreshViewers carries it; text is
	 * stored only if that update succeeds.
	 */
	public void setText(String text) {
		try {
			boolean newV = setCustomNameMethod.getParameterTypes()[0].equals(String.class);
			if (newV) {
				setCustomNameMethod.invoke(this.entity, text);
			} else {
				setCustomNameMethod.invoke(this.entity, IChatBaseComponent.toComponent(text));
			}

			this.text = text;

			refreshViewers();
		} catch (InvocationTargetException | IllegalAccessException | InstantiationException ex) {
		}
	}

	public Location getLocation() {
		return this.location;
	}

	public String getText() {
		return this.text;
	}

	/**
	 * Builds one metadata packet and sends the same object to every viewer.
	 */
	private void refreshViewers() throws IllegalAccessException, InstantiationException, InvocationTargetException {
		Object metadata = metadataPacketConstructor.newInstance(this.entityId, getDataWatcherMethod.invoke(this.entity), true);
		for (Player player : this.viewers) {
			sendPacket(player, metadata);
		}
	}

	private void sendMetadata(Player player) throws IllegalAccessException, InstantiationException, InvocationTargetException {
		sendPacket(player, metadataPacketConstructor.newInstance(this.entityId, getDataWatcherMethod.invoke(this.entity), true));
	}

	/**
	 * Unlike refreshViewers, builds a new teleport packet for each viewer.
	 */
	private void sendTeleportToViewers() throws IllegalAccessException, InstantiationException, InvocationTargetException {
		for (Player player : this.viewers) {
			sendPacket(player, teleportPacketConstructor.newInstance(this.entity));
		}
	}

	/**
	 * The tag is static, so setting it affects every Hologram.
	 */
	public static void setTag(String tag) {
		Hologram.tag = tag;
	}

	public static String getTag() {
		return Hologram.tag;
	}


	/**
	 * Holds its own string table and the reflected factory that turns plain text into a chat
	 * component, used by the setter fallback.
	 */
	private static class IChatBaseComponent {
		private static final String[] componentStrings;
		static {
			// same two-blob layout as the outer string table, with its own keys
			String[] decoded = new String[4];
			int count = 0;
			String blob = "";
			int blobLength = blob.length();
			int segmentLength = 2;
			int key = 90;
			boolean secondBlob = false;
			int index = -1;
			while (true) {
				index++;
				decoded[count++] = decodeComponentString(key, toComponentXorChars(blob.substring(index, index + segmentLength)));
				if ((index += segmentLength) < blobLength) {
					segmentLength = blob.charAt(index);
					continue;
				}
				if (secondBlob) {
					break;
				}
				secondBlob = true;
				blob = "";
				blobLength = blob.length();
				segmentLength = 10;
				key = 30;
				index = -1;
			}
			componentStrings = decoded;
		}
		private static final Logger logger = Logger.getLogger(IChatBaseComponent.class.getName());
		private static final Class<?> chatComponentClass = loadNmsClass(componentStrings[3]);
		private static Method fromTextMethod = null;
		static {
			try {
				// Looks only at the first declared nested class of chatComponentClass for a static
				// String factory; if none is found, the error is logged and fromTextMethod stays
				// null.
				fromTextMethod = chatComponentClass.getDeclaredClasses()[0].getMethod(MethodNameResolver.resolveMethodName("", chatComponentClass.getDeclaredClasses()[0], new Class<?>[] { String.class }), String.class);
			} catch (NoSuchMethodException ex) {
				logger.log(Level.SEVERE, componentStrings[1]);
			}
		}

		private static Object toComponent(String text) throws IllegalAccessException, InvocationTargetException {
			// Places the text between two table entries before passing it to the factory, which is
			// invoked statically with a null receiver.
			return fromTextMethod.invoke(null, componentStrings[2] + text + componentStrings[0]);
		}

		/**
		 * A one-character input gets an extra XOR with 50 before the general decode; longer inputs
		 * are returned unchanged.
		 */
		private static char[] toComponentXorChars(String input) {
			char[] chars = input.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 50;
			}
			return chars;
		}

		/**
		 * XORs each character with the key combined with a mask chosen by position modulo 7. With
		 * key 90, position 0 uses 90 ^ 31 = 69.
		 */
		private static String decodeComponentString(int key, char[] chars) {
			for (int i = 0, len = chars.length; i < len; i++) {
				chars[i] ^= key ^ switch (i % 7) {
					case 0 -> 31;
					case 1 -> 44;
					case 2 -> 95;
					case 3 -> 80;
					case 4 -> 77;
					case 5 -> 82;
					default -> 50;
				};
			}
			return new String(chars).intern();
		}
	}

	/**
	 * A one-character input gets an extra XOR with 45 before decodeString runs; longer inputs pass
	 * through unchanged.
	 */
	private static char[] toXorCharArray(String input) {
		char[] chars = input.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 45;
		}
		return chars;
	}

	/**
	 * Each character is XORed with key ^ mask, where the mask repeats every 7 positions. With key
	 * 78, position 0 uses 78 ^ 34 = 108, and position 7 reuses that value. Results are interned.
	 */
	private static String decodeString(int key, char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			chars[i] ^= key ^ switch (i % 7) {
				case 0 -> 34;
				case 1 -> 116;
				case 2 -> 113;
				case 3 -> 16;
				case 4 -> 14;
				case 5 -> 55;
				default -> 45;
			};
		}
		return new String(chars).intern();
	}

}
