/*
 * Keeps an in-memory set of location entries and finds one by its key, ignoring case. A static
 * counter is set to 50 when the class loads if it is still zero, and lookups may reset it.
 */
package me.PM2.revoltCrates.locationHandler;

import java.util.HashSet;

import me.PM2.revoltCrates.nbt.backend.NBTCompound;

public class LocationHandler {

    private final HashSet<LocationConfigInfo> locations;
    private static int counter = 0;

    static {
        if (getCounter() == 0)
            setCounter(50);
    }

    public LocationHandler() {
        this.locations = new HashSet<>();
    }

    /**
     * Returns the first entry whose key matches name ignoring case, or null if none matches. If
     * the flag check fails, the counter becomes 127 when it was zero before the call, otherwise 1.
     */
    public LocationConfigInfo findByName(String name) {
        int probe = getProbe();
        LocationConfigInfo info = this.locations.stream()
                .filter(loc -> loc.getKey().equalsIgnoreCase(name))
                .findFirst().orElse(null);

        if(!NBTCompound.checkFlag())
            setCounter(probe + 1);

        return info;
    }

    public void addLocation(LocationConfigInfo info) {
        this.locations.add(info);
    }

    public void removeLocation(LocationConfigInfo info) {
        this.locations.remove(info);
    }

    public HashSet<LocationConfigInfo> getLocations() {
        return this.locations;
    }

    public void clearLocations() {
        this.locations.clear();
    }

    public static void setCounter(int counter1) {
        counter = counter1;
    }

    public static int getCounter() {
        return counter;
    }

    public static int getProbe() {
        if (getCounter() == 0)
            return 126;

        return 0;
    }
}
