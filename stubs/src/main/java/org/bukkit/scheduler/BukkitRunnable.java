// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	public synchronized BukkitTask runTaskLater(Plugin plugin, long delay) {
		if (task != null) {
			throw new IllegalStateException("Already scheduled as " + task.getTaskId());
		}
		task = Bukkit.getScheduler().runTaskLater(plugin, this, delay);
		return task;
	}

	public synchronized void cancel() {
		// Unscheduled: NullPointerException here, IllegalStateException in Bukkit.
		task.cancel();
	}
}
