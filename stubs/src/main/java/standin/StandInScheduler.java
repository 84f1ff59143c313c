// Stand-in (stubs/): the scheduler of the stand-in server; tasks run on tick(), and those of a disabled plug-in never run.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int nextId = 1;

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		return schedule(plugin, task, delay, period).getTaskId();
	}

	public BukkitTask runTask(Plugin plugin, Runnable task) {
		return schedule(plugin, task, 0, -1);
	}

	public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
		return schedule(plugin, task, delay, -1);
	}

	public void cancelTasks(Plugin plugin) {
		for (Task task : tasks) {
			if (task.owner == plugin) {
				task.cancel();
			}
		}
	}

	/** A task of a disabled plug-in is refused: it comes back cancelled, with id -1. */
	private Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
		// Unlike CraftBukkit, which throws IllegalPluginAccessException for a disabled plug-in,
		// this stub hands the task back.
		Task task = new Task(plugin.isEnabled() ? nextId++ : -1, plugin, runnable, currentTick + Math.max(1, delay), period);
		if (plugin.isEnabled()) {
			tasks.add(task);
		} else {
			task.cancel();
		}
		return task;
	}

	/** Advances one tick and runs the tasks that are due. */
	public void tick() {
		currentTick++;
		for (Task task : new ArrayList<Task>(tasks)) {
			if (!task.cancelled && task.nextRun <= currentTick) {
				// A period of 0 runs once here, where CraftBukkit treats 0 as 1 and repeats every
				// tick.
				if (task.period > 0) {
					task.nextRun += task.period;
				} else {
					task.cancel();
				}
				if (task.owner.isEnabled()) {
					task.runnable.run();
				}
			}
		}
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (tasks.get(i).cancelled) {
				tasks.remove(i);
			}
		}
	}

	static class Task implements BukkitTask {
		final int id;
		final Plugin owner;
		final Runnable runnable;
		final long period;
		long nextRun;
		boolean cancelled;

		Task(int id, Plugin owner, Runnable runnable, long nextRun, long period) {
			this.id = id;
			this.owner = owner;
			this.runnable = runnable;
			this.nextRun = nextRun;
			this.period = period;
		}

		public int getTaskId() { return id; }

		public Plugin getOwner() { return owner; }

		public boolean isCancelled() { return cancelled; }

		public void cancel() { cancelled = true; }
	}
}
