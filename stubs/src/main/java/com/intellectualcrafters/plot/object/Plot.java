// Stand-in for a PlotSquared plot: its corners in its world and its owner.
package com.intellectualcrafters.plot.object;

import java.util.UUID;

public class Plot {

    private final PlotArea area;
    private final int idX, idZ;

    public Plot(PlotArea area, int idX, int idZ) {
        this.area = area;
        this.idX = idX;
        this.idZ = idZ;
    }

    public PlotArea getArea() {
        return area;
    }

    public String getWorldName() {
        return area.worldname;
    }

    public Location getExtendedBottomAbs() {
        int size = area.PLOT_WIDTH + area.ROAD_WIDTH;
        return new Location(area.worldname, idX * size, 0, idZ * size);
    }

    public Location getExtendedTopAbs() {
        Location bottom = getExtendedBottomAbs();
        return new Location(area.worldname, bottom.getX() + area.PLOT_WIDTH - 1, 255, bottom.getZ() + area.PLOT_WIDTH - 1);
    }

    public Location getTop() {
        // Same corner as getExtendedTopAbs here; in PlotSquared the extended corner also reaches
        // over merged plots.
        return getExtendedTopAbs();
    }

    public boolean isOwner(UUID uuid) {
        return uuid.equals(area.owners.get(idX + ";" + idZ));
    }

    public void setOwner(UUID owner) {
        area.owners.put(idX + ";" + idZ, owner);
    }

    public String toString() {
        return idX + ";" + idZ;
    }
}
