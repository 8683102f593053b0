// Stand-in for PlotSquared's core: the plot worlds by name and their plot manager.
package com.intellectualcrafters.plot;

import java.util.HashMap;
import java.util.Map;

import com.intellectualcrafters.plot.object.Plot;
import com.intellectualcrafters.plot.object.PlotArea;
import com.intellectualcrafters.plot.object.PlotManager;

public class PS {

    private static final PS INSTANCE = new PS();

    private final Map<String, PlotArea> areas = new HashMap<>();
    private final PlotManager manager = new PlotManager();

    public static PS get() {
        return INSTANCE;
    }

    public void addPlotArea(PlotArea area) {
        areas.put(area.worldname, area);
    }

    public PlotArea getPlotArea(String world) {
        return areas.get(world);
    }

    public PlotManager getPlotManager(Plot plot) {
        return manager;
    }
}
