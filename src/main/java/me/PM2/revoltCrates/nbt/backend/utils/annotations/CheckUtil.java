/*
 * Checks whether a method marked with the AvaliableSince annotation may be used on the running
 * server version, and throws NbtApiException when that version is too old. A static boolean flag,
 * cleared while the class initializes, decides whether the check runs: a() returns the inverse of
 * the flag, and isAvailable compares versions only while a() is true. The three strings used in
 * the exception text are built once by the static initializer. It splits an encoded string into
 * parts and passes each part through the two private a helpers.
 */
package me.PM2.revoltCrates.nbt.backend.utils.annotations;

import java.lang.reflect.Method;

import me.PM2.revoltCrates.nbt.backend.NBTCompound;
import me.PM2.revoltCrates.nbt.backend.NbtApiException;
import me.PM2.revoltCrates.nbt.backend.utils.MinecraftVersion;

public class CheckUtil {
	
	private static boolean b;
	private static final String[] a;
	
	static {
		String[] decoded = new String[3];
		int index = 0;
		String encoded = "";
		int length = "".length();
		b(false);
		char partLength = '\u0018';
		int offset = -1;
		while (true) {
			offset++;
			String part = a(69, a(encoded.substring(offset, offset + partLength)));
			decoded[index++] = part;
			if ((offset += partLength) >= length) {
				break;
			}
			partLength = encoded.charAt(offset);
		}
		a = decoded;
	}
	
	public static boolean isAvailable(Method method) {
		boolean enforced = a();
		int versionId = MinecraftVersion.getVersion().getVersionId();
		// the version requirement is only enforced while the flag is off
		if(enforced) {
			// Compares numeric version ids, so any server version at or above the one named by the
			// annotation passes. The error message is put together as a[1], the method name, a[2],
			// the required version and then a[0].
			if(versionId >= method.getAnnotation(AvaliableSince.class).version().getVersionId()){
				return true;
			} else {
				throw new NbtApiException(a[1] + method.getName() + a[2] + method.getAnnotation(AvaliableSince.class).version() + a[0]);
			}
		}
		
		NBTCompound.b(NBTCompound.e());
		return true;
	}
	
	public static void b(boolean b) {
		CheckUtil.b = b;
	}
	
	public static boolean b() {
		return b;
	}
	
	public static boolean a() {
		return !b();
	}
	
	private static char[] a(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x63;
		}
		return chars;
	}
	
	/**
	 * XORs each character with the key combined with a mask picked by its position modulo 7, then
	 * interns the result. The one-argument overload first gives single-character parts an extra
	 * XOR.
	 */
	private static String a(int key, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 28;
					break;
				case 1:
					mask = 5;
					break;
				case 2:
					mask = 11;
					break;
				case 3:
					mask = 103;
					break;
				case 4:
					mask = 14;
					break;
				case 5:
					mask = 127;
					break;
				default:
					mask = 99;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
