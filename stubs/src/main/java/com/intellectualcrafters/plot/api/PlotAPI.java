// Stand-in for PlotSquared's PlotAPI: the plot at a Bukkit location, and whether a world is a plot world.
package com.intellectualcrafters.plot.api;

import com.intellectualcrafters.plot.PS;
import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotArea;

import org.bukkit.Location;
import org.bukkit.World;

public class PlotAPI {

    public Plot getPlot(Location location) {
        PlotArea area = PS.get().getPlotArea(location.getWorld().getName());
        return area == null ? null : area.getPlotAbs(location.getBlockX(), location.getBlockZ());
    }

    public boolean isPlotWorld(World world) {
        return PS.get().getPlotArea(world.getName()) != null;
    }
}
