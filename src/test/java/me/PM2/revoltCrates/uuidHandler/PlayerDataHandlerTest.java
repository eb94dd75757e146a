/*
 * Checks that PlayerDataHandler finds an entry by an equal UUID and gives null for an unknown one,
 * and that a PlayerData counter reads 0 until a value is put.
 */
package me.PM2.revoltCrates.uuidHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class PlayerDataHandlerTest {

    @Test
    void findsTheCreatedEntryByUuidAndNothingForAnUnknownOne() {
        PlayerDataHandler handler = new PlayerDataHandler();
        UUID uuid = UUID.randomUUID();
        PlayerData created = handler.createPlayerData(uuid);

        // The lookup key is a new UUID parsed from the string, so matching goes by equality, not
        // by the same object.
        assertSame(created, handler.getPlayerData(UUID.fromString(uuid.toString())));
        assertNull(handler.getPlayerData(UUID.randomUUID()));
        assertEquals(1, handler.getAllPlayerData().size());
    }

    @Test
    void countersStartAtZeroAndKeepWhatWasPut() {
        PlayerData data = new PlayerData(UUID.randomUUID());

        assertEquals(0, data.getCounter("gold"));
        data.putCounter("gold", 3);
        assertEquals(3, data.getCounter("gold"));
        assertEquals(0, data.getCounter("iron"));
    }
}
