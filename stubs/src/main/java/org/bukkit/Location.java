// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit;

import org.bukkit.block.Block;

/**
 * Unlike Bukkit's Location, this stub keeps no yaw or pitch and does not override equals or
 * hashCode, so two locations with the same coordinates are not equal.
 */
public class Location implements Cloneable {
	private World world;
	private double x;
	private double y;
	private double z;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }

	public Block getBlock() { return world.getBlockAt(this); }

	public double getX() { return x; }

	public double getY() { return y; }

	public double getZ() { return z; }

	public void setX(double x) { this.x = x; }

	public void setY(double y) { this.y = y; }

	public void setZ(double z) { this.z = z; }

	public int getBlockX() { return (int) Math.floor(x); }

	public int getBlockY() { return (int) Math.floor(y); }

	public int getBlockZ() { return (int) Math.floor(z); }

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z);
	}

	@Override
	public String toString() { return "Location{" + x + "," + y + "," + z + "}"; }
}
