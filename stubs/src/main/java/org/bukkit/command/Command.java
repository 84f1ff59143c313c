// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.command;

public abstract class Command {
	private final String name;
	protected String usageMessage = "";
	private String permission;
	private String permissionMessage;

	protected Command(String name) {
		this.name = name;
	}

	public abstract boolean execute(CommandSender sender, String commandLabel, String[] args);

	public String getName() { return name; }

	public String getUsage() { return usageMessage; }

	public Command setUsage(String usage) {
		this.usageMessage = usage == null ? "" : usage;
		return this;
	}

	public String getPermission() { return permission; }

	public void setPermission(String permission) { this.permission = permission; }

	public String getPermissionMessage() { return permissionMessage; }

	public Command setPermissionMessage(String permissionMessage) {
		this.permissionMessage = permissionMessage;
		return this;
	}

	/** True when the sender holds the permission; otherwise sends the permission message and returns false. */
	public boolean testPermission(CommandSender target) {
		// Bukkit accepts any ';'-separated part; this stub tests the permission whole.
		if (permission == null || permission.isEmpty() || target.hasPermission(permission)) {
			return true;
		}
		if (permissionMessage == null) {
			target.sendMessage("\u00A7cI'm sorry, but you do not have permission to perform this command.");
		} else if (!permissionMessage.isEmpty()) {
			for (String line : permissionMessage.replace("<permission>", permission).split("\n")) {
				target.sendMessage(line);
			}
		}
		return false;
	}
}
