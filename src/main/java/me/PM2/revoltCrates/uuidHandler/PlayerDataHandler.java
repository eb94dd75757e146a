/*
 * Keeps every PlayerData record in one set and finds a record by its UUID. createPlayerData builds
 * a record and registers it, and getPlayerData scans the set for it, returning null when none
 * matches.
 */
package me.PM2.revoltCrates.uuidHandler;

import java.util.HashSet;
import java.util.UUID;

public class PlayerDataHandler {

    /**
     * PlayerData declares no equals or hashCode, so this set compares records by reference and
     * accepts two records with the same UUID.
     */
    private final HashSet<PlayerData> players;

    public PlayerDataHandler() {
        this.players = new HashSet<>();
    }

    public PlayerData getPlayerData(UUID uuid) {
		// A linear scan comparing UUID strings; if several records share a UUID, which one comes
		// back depends on the set's iteration order.
		return players.stream().filter(playerData -> playerData.getUuid().toString().equalsIgnoreCase(uuid.toString())).findFirst().orElse(null);
    }

    public void addPlayerData(PlayerData player) {
        players.add(player);
    }

    public HashSet<PlayerData> getAllPlayerData() {
        if (players == null) return new HashSet<>();
        return players;
    }

    public void clearPlayers() {
        players.clear();
    }

    public PlayerData createPlayerData(UUID uuid) {
        PlayerData player = new PlayerData(uuid);
        addPlayerData(player);
        return player;
    }

}
