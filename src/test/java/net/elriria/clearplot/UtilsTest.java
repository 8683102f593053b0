/*
 * Checks the helper classes: number formatting and suffix parsing, two-decimal percentages, and
 * the location string round trip. It also covers action-bar sending once or repeated, and skull
 * items carrying a texture profile.
 */
package net.elriria.clearplot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.mojang.authlib.GameProfile;

import java.util.Base64;

import net.elriria.clearplot.utils.ActionBar;
import net.elriria.clearplot.utils.LocationSerializer;
import net.elriria.clearplot.utils.NumberFormatter;
import net.elriria.clearplot.utils.ProgressUtil;
import net.elriria.clearplot.utils.SkullURL;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.meta.SkullMeta;
import org.junit.jupiter.api.Test;

class UtilsTest extends ServerTest {

    @Test
    void numberFormatterFormatsAndParsesSuffixes() throws Exception {
        assertEquals("999", NumberFormatter.formatNumber(999));
        assertEquals("1.5K", NumberFormatter.formatNumber(1500));
        assertEquals(12.5, NumberFormatter.parseString("12.5"));
        // The m suffix multiplies by a million: 2.5m gives 2500000.
        assertEquals(2500000, NumberFormatter.parseString("2.5m"));
        assertEquals("Invalid number format", assertThrows(Exception.class, () -> NumberFormatter.parseString("many")).getMessage());
    }

    @Test
    void progressIsAPercentageWithTwoDecimals() {
        // 1 of 3 is 33.333…%, rounded to two decimals.
        assertEquals("33.33%", ProgressUtil.getProgressPorcentage(1, 3));
    }

    @Test
    void locationSerializerRoundTrip() throws Exception {
        run("world plotworld");
        // Negative and fractional coordinates must survive the round trip unchanged.
        Location location = LocationSerializer.getDeserializedLocation(LocationSerializer.getSerializedLocation(new Location(Bukkit.getWorld("plotworld"), 41, 65.5, -3)));
        assertEquals("plotworld 41.0 65.5 -3.0", location.getWorld().getName() + " " + location.getX() + " " + location.getY() + " " + location.getZ());
    }

    @Test
    void actionBarEscapesQuotesOnceAndRepeated() throws Exception {
        run("world plotworld", "join Steve", "join Alex");
        // The quotes come back intact from the JSON parse, so they were escaped exactly once.
        ActionBar.send(Bukkit.getPlayer("Steve"), "say \"hi\"");
        ActionBar.sendAll("all \"of\" you");
        assertEquals("[Steve actionbar] say \"hi\"\n[Steve actionbar] all \"of\" you\n[Alex actionbar] all \"of\" you\n", run());
        // A count of 1 sends once at once and once more after the first 20 ticks.
        ActionBar.send(Bukkit.getPlayer("Alex"), "again", 1);
        assertEquals("[Alex actionbar] again\n", run("tick 20"));
        assertEquals("[Alex actionbar] again\n", run("tick 100"));
        ActionBar.send(Bukkit.getPlayer("Steve"), "timed", 3);
        ActionBar.sendAll("all", 3);
        // A count of 3 gives four sends per player within 61 ticks, consistent with one now and
        // one every 20 ticks after.
        assertEquals("[Steve actionbar] timed\n[Steve actionbar] all\n[Alex actionbar] all\n".repeat(4), run("tick 61"));
        // Nothing more is sent once the counts run out.
        assertEquals("", run("tick 200"));
    }

    @Test
    void skullCarriesTheTextureProfile() throws Exception {
        GameProfile profile = ((SkullMeta) SkullURL.getSkull("abc").getItemMeta()).getProfile();
        String texture = new String(Base64.getDecoder().decode(profile.getProperties().get("textures").getValue()));
        // The property value is Base64 of JSON holding the skin URL built from the given id.
        assertEquals("{\"textures\":{\"SKIN\":{\"url\":\"http://textures.minecraft.net/texture/abc\"}}}", texture);
        // An empty id gives a skull with no profile at all.
        assertNull(((SkullMeta) SkullURL.getSkull("").getItemMeta()).getProfile());
    }
}
