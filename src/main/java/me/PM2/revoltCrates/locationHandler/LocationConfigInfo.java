package me.PM2.revoltCrates.locationHandler;

import me.PM2.revoltCrates.nbt.backend.NBTCompound;

public class LocationConfigInfo {

    private String worldName;
    private String crateName;
    private String direction;

    double x;
    double y;
    double z;
    private String key;
    private String fullKey;
    private final static String[] lookupStrings;

    public LocationConfigInfo(String locationName) {
        int counter = LocationHandler.getCounter();
        x = 0;
        y = 0;
        z = 0;

        if (counter == 0)
            NBTCompound.setFlag(NBTCompound.getFlag());

        for (String entry : locationName.split("")) {
            String[] sections = entry.split("");
            String name = sections[0];

            // A zero handler counter stores every named entry as the direction value
            if (counter == 0) {
                if (name.hashCode() != 0)
                    direction = sections[1];
                continue;
            }

            switch (name.hashCode()) {
                case -962590849:
                    if (name.equals(lookupStrings[5]))
                        direction = sections[1];
                    break;
                case 120:
                    if (name.equals(""))
                        x = Double.parseDouble(sections[1]);
                    break;
                case 121:
                    if (name.equals(""))
                        y = Double.parseDouble(sections[1]);
                    break;
                case 122:
                    if (name.equals(""))
                        z = Double.parseDouble(sections[1]);
                    break;
                case 94921667:
                    if (name.equals(lookupStrings[8]))
                        crateName = sections[1];
                    break;
                case 113318802:
                    if (name.equals(lookupStrings[7]))
                        worldName = sections[1];
                    break;
            }
        }

        key = new StringBuilder(lookupStrings[6]).append(worldName).append(lookupStrings[4]).append(x).append(lookupStrings[2]).append(y).append(lookupStrings[3]).append(z).toString();
        fullKey = new StringBuilder(lookupStrings[6]).append(worldName).append(lookupStrings[4]).append(x).append(lookupStrings[2]).append(y).append(lookupStrings[3]).append(z).append(lookupStrings[1]).append(crateName).append(lookupStrings[0]).append(direction).toString();
    }

    public String getWorldName() {
        return worldName;
    }

    public String getCrateName() {
        return crateName;
    }

    public String getDirection() {
        return direction;
    }

    public String getKey() {
        return key;
    }

    public String getFullKey() {
        return fullKey;
    }

    static {
        String[] decoded = new String[9];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u000b';
        int position = -1;

        outer:
        while (true) {
            int xorKey = 76;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            boolean secondBlock = false;

            while (true) {
                decoded[count++] = xorDecodeString(xorKey, prepareChars(chunk));
                if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    if (!secondBlock)
                        continue outer;
                } else if (secondBlock) {
                    break outer;
                } else {
                    // switch over to the second encoded block
                    data = "";
                    dataLength = data.length();
                    chunkLength = '\u0005';
                    position = -1;
                }

                xorKey = 118;
                position++;
                chunk = data.substring(position, position + chunkLength);
                secondBlock = true;
            }
        }

        lookupStrings = decoded;
    }

    private static char[] prepareChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length < 2) chars[0] ^= 0x34;

        return chars;
    }

    private static String xorDecodeString(int xorKey, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask = switch (index % 7) {
                case 0 -> 126;
                case 1 -> 39;
                case 2 -> 102;
                case 3 -> 70;
                case 4 -> 37;
                case 5 -> 24;
                default -> 52;
            };

            chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        }

        return new String(chars).intern();
    }
}
