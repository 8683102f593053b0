// Stand-in for PlotSquared's plot manager: where a plot's sign stands, on the road beside its bottom corner.
package com.intellectualcrafters.plot.object;

public class PlotManager {

    public Location getSignLoc(PlotArea area, Plot plot) {
        Location bottom = plot.getExtendedBottomAbs();
        return new Location(area.worldname, bottom.getX() - 1, area.PLOT_HEIGHT + 1, bottom.getZ() - 2);
    }
}
