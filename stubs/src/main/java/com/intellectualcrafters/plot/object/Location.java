// Stand-in for PlotSquared's Location: a world name and block coordinates.
package com.intellectualcrafters.plot.object;

public class Location implements Cloneable {

    private final String world;
    private final int x, y, z;

    public Location(String world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public String getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public float getYaw() {
        // Always 0 here; PlotSquared's Location keeps its own yaw and pitch.
        return 0F;
    }

    public float getPitch() {
        return 0F;
    }

    public Location clone() {
        return new Location(world, x, y, z);
    }
}
