// Stand-in for a PlotSquared plot world: a grid of square plots and roads, plot (0;0) starting at x=z=0, an owner per plot.
package com.intellectualcrafters.plot.object;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class PlotArea {

    public final String worldname;
    public final int PLOT_WIDTH;
    public final int ROAD_WIDTH;
    public final int PLOT_HEIGHT = 64;
    final Map<String, UUID> owners = new HashMap<>();

    public PlotArea(String worldname, int plotWidth, int roadWidth) {
        this.worldname = worldname;
        this.PLOT_WIDTH = plotWidth;
        this.ROAD_WIDTH = roadWidth;
    }

    public Plot getPlotAbs(int x, int z) {
        int size = PLOT_WIDTH + ROAD_WIDTH;
        if (Math.floorMod(x, size) >= PLOT_WIDTH || Math.floorMod(z, size) >= PLOT_WIDTH) {
            return null;
        }
        return new Plot(this, Math.floorDiv(x, size), Math.floorDiv(z, size));
    }
}
