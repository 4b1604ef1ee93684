/*
 * Tests SharedPrefs storing and removing each value type, and its defaults for missing keys. Also
 * tests how CrystalLog maps a short type code to a log level, and the tag and level it uses when
 * they are left out.
 */
package com.crystal.androidtoolkit.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void prefsStoreEachTypeAndReadBack() {
        Set<String> set = new HashSet<>(Collections.singletonList("a"));
        // Values written through one instance are read back through a second instance opened on
        // the same name with MODE_PRIVATE, so they live in the named preferences and not in the
        // object.
        SharedPrefs prefs = new SharedPrefs(context, "settings");
        prefs.add("string", "text");
        prefs.add("set", set);
        prefs.add("int", 7);
        prefs.add("float", 1.5f);
        prefs.add("boolean", true);
        // 1L << 40 is 1099511627776, beyond the int range, so the test catches a store or read
        // that loses the high bits.
        prefs.add("long", 1L << 40);

        SharedPrefs read = new SharedPrefs(context, "settings", Context.MODE_PRIVATE);
        assertEquals("text", read.getString("string"));
        assertEquals(set, read.getStringSet("set"));
        assertEquals(7, read.getInt("int"));
        assertEquals(1.5f, read.getFloat("float"), 0);
        assertTrue(read.getBoolean("boolean"));
        assertEquals(1L << 40, read.getLong("long"));

        prefs.remove("int");
        // A removal through one instance is seen through the other, while the other keys stay.
        assertFalse(read.contain("int"));
        assertTrue(read.contain("long"));
    }

    @Test
    public void prefsGiveDefaultsForMissingKeys() {
        SharedPrefs prefs = new SharedPrefs(context, "empty");
        // Missing keys give an empty string, an empty set, zeros and false rather than null.
        assertEquals("", prefs.getString("none"));
        assertTrue(prefs.getStringSet("none").isEmpty());
        assertEquals(0, prefs.getInt("none"));
        assertEquals(0f, prefs.getFloat("none"), 0);
        assertFalse(prefs.getBoolean("none"));
        assertEquals(0L, prefs.getLong("none"));
    }

    @Test
    public void logUsesLevelOfType() {
        CrystalLog log = new CrystalLog();
        // Each type code is the index of its level: 0 debug, 1 error, 2 info, 3 verbose and 4
        // warn.
        int[] levels = {Log.DEBUG, Log.ERROR, Log.INFO, Log.VERBOSE, Log.WARN};
        for (short type = 0; type < levels.length; type++) {
            log.log("Tag", "message " + type, type);
        }
        // Type 9 matches no level and logs nothing, so the count stays at five.
        log.log("Tag", "unknown", (short) 9);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tag");
        assertEquals(levels.length, logs.size());
        for (int i = 0; i < levels.length; i++) {
            assertEquals(levels[i], logs.get(i).type);
            assertEquals("message " + i, logs.get(i).msg);
        }

        // Without a tag the entries go under "CrystalLog"; without a type the level is debug, and
        // CrystalLog.WARN gives warn.
        log.log("plain");
        log.log("warning", CrystalLog.WARN);
        List<ShadowLog.LogItem> untagged = ShadowLog.getLogsForTag("CrystalLog");
        assertEquals(Log.DEBUG, untagged.get(0).type);
        assertEquals(Log.WARN, untagged.get(1).type);
    }
}
