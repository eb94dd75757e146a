package me.PM2.revoltCrates.cratesHandler;

import java.util.HashSet;

public class CrateHandler {

    /**
     * Crates are kept unordered, so when two names differ only by case, which one getCrate
     * returns is not fixed.
     */
    private final HashSet<Crate> crates = new HashSet<>();

    /**
     * Matches names ignoring case and returns null when no crate has the name.
     */
    public Crate getCrate(String d) {
        return crates.stream().filter(t -> t.getName().equalsIgnoreCase(d)).findFirst().orElse(null);
    }

    public void addCrate(Crate crate) {
        crates.add(crate);
    }

    public void clearCrates() {
        this.crates.clear();
    }

    /**
     * Hands out the live set, so callers that add or remove change this handler's crates.
     */
    public HashSet<Crate> getCrates() {
        return crates;
    }
}
