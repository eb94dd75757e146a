// Stand-in for Mojang's authlib, which no reachable registry serves: only what the plug-in calls.
package com.mojang.authlib.properties;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** A profile's properties, several under one name. */
public class PropertyMap {
    private final HashMap<String, List<Property>> properties = new HashMap<>();

    public boolean put(String name, Property property) {
        return this.properties.computeIfAbsent(name, key -> new ArrayList<>()).add(property);
    }

    public List<Property> get(String name) {
        // Detached list here; authlib's is live.
        return this.properties.getOrDefault(name, new ArrayList<>());
    }
}
