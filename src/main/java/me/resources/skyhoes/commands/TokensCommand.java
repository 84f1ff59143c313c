/*
 * Handles a command with these forms: a balance lookup for the sender or for a named player, and
 * set, add and remove, each on the sender's own balance or, with a player name after the amount,
 * on an online player. Each form checks a permission node read from the plugin config. Balances
 * for the set, add and remove forms go through getTokens and setTokens, which use one config flag
 * to pick the store. Replies come from DataHandler templates whose %tokens% and %player%
 * placeholders are filled in. The static plugin field must be set, by constructing the class,
 * before the static methods run, since isTMEnabled dereferences it.
 */
package me.resources.skyhoes.commands;

import java.io.IOException;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;
import me.resources.skyhoes.hooks.TokenManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TokensCommand implements CommandExecutor {
	
	/**
	 * Static, so the static balance helpers can reach the config; each new instance overwrites it.
	 */
	private static Main plugin;
	
	public TokensCommand(Main instance) {
		plugin = instance;
	}
	public static Boolean isTMEnabled() {
		// Bukkit's getBoolean gives false when the path is absent, so a missing setting means the
		// data.yml store is used.
		return (plugin.getConfig().getBoolean("Settings.PluginHooks.TokenManager.enabled"));
	}
	/**
	 * set, add and remove, and the upgrade menu, keep the tokens where the balance lines read them:
	 * in TokenManager when its hook is on, in data.yml otherwise.
	 */
	public static Integer getTokens(Player p) throws IOException {
		// intValue keeps only the low 32 bits of the TokenManager balance, so a balance above
		// Integer.MAX_VALUE does not come back as the same number.
		return isTMEnabled() ? Integer.valueOf(TokenManager.getTMTokens(p).intValue()) : DataHandler.getTokens(p);
	}
	public static void setTokens(Player p, Integer i) throws IOException {
		if (isTMEnabled()) {
			// The int amount is widened to long for TokenManager; the data.yml path keeps the
			// Integer as given.
			TokenManager.setTMTokens(p, i.longValue());
		} else {
			DataHandler.setTokens(p, i);
		}
	}
	public boolean onCommand(CommandSender sender, Command cmd, String label, final String[] args) {
		// Null for the console, which is refused below the forms that act on the sender; replies to
		// the forms that name a player go to the sender.
		final Player p = sender instanceof Player ? (Player)sender : null;
		// Two arguments is "balance <player>" or "set|add|remove <amount>"; anything that is not a
		// balance lookup falls through to the subcommand checks below.
		if (args.length == 2) {
			if (sender instanceof Player) {
				if (args.equals(null)) {
					return false;
				}
				if (args[0].equalsIgnoreCase("balance")){
					// Null when no online player matches the name.
					final Player s = Bukkit.getPlayer(args[1].toString());
					// Without the permission, or with no match, nothing is sent here; no later
					// check matches "balance", so the method ends with false.
					if (sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.Economy.economy-balance-other")) && s != null) {						
						try {
							// The template is colour-translated first and its placeholders are
							// replaced afterwards.
							String line = translate(DataHandler.tokenMessage6());	
							if (isTMEnabled() == false) {
								line = line.replace("%tokens%", DataHandler.getTokens(s).toString());
							}
							else if (isTMEnabled() == true) {
								line = line.replace("%tokens%", TokenManager.getTMTokens(s).toString());
							}
							line = line.replace("%player%", s.getName());
							p.sendMessage(line);
							return true;
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
			else {
				sender.sendMessage("[SkyHoes] The console cannot run this command.");
				return true;
			}
		}
		// No arguments: the not-enough-args lines are sent and false also makes Bukkit show the
		// usage text.
		if(args.length < 1) {
			for (String s : plugin.getConfig().getStringList("Messages.Tokens.not-enough-args")) {
				sender.sendMessage(translate(s));
			}
			return false;
		} else if (args.length == 1) {
			if (sender instanceof Player) {
				if (args.equals(null)) {
					return false;
				}
				else {
					// "set", "add" or "remove" on their own also reach here, fail this test and
					// drop to their own not-enough-args branch below.
					if (args[0].equalsIgnoreCase("balance") && sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.Economy.economy-balance"))) {
						try {
							if (isTMEnabled() == false) {
								p.sendMessage(translate(DataHandler.tokenMessage2().replace("%tokens%", DataHandler.getTokens(p).toString())));
							}
						else if (isTMEnabled() == true) {
							p.sendMessage(translate(DataHandler.tokenMessage2().replace("%tokens%", TokenManager.getTMTokens(p).toString())));
						}								
						return true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			}
			else {
				sender.sendMessage("[SkyHoes] The console cannot run this command.");
				return true;
			}
		}
		
		// Each subcommand needs both the matching first word and the permission; otherwise it is
		// skipped and the next one is tested.
		if(args[0].equalsIgnoreCase("set") && sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.Economy.economy-set-tokens"))) {
			// Exactly two arguments: "/tokens set 50" stores 50 as the sender's own balance and
			// replies with message 4.
			if (args.length > 1 && args.length < 3) {				
				Integer tokens = 0;
				try {
					// parseInt rejects anything but an optional sign and digits, and any value
					// outside the int range; null then marks the failure so nothing is stored.
					tokens = Integer.parseInt(args[1].toString());	
				} catch (NumberFormatException e) {
					p.sendMessage(translate(DataHandler.tokenMessage5()));
					tokens = null;
				}
				if (tokens != null) {
					try {
						setTokens(p, tokens);								
						p.sendMessage(translate(DataHandler.tokenMessage4().replace("%tokens%", tokens.toString())));
						return true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (args.length == 1) {
					for (String s : plugin.getConfig().getStringList("Messages.Tokens.not-enough-args")) {
						p.sendMessage(translate(s));
					}
			}
			// Three or more arguments read args[1] as the amount and args[2] as the target; any
			// further arguments are ignored.
			if (args.length >= 3 && args[2] != null) {
				Integer tokens = 0;
				try {
					tokens = Integer.parseInt(args[1].toString());
				} catch (NumberFormatException e) {
					sender.sendMessage(translate(DataHandler.tokenMessage5()));
					tokens = null;
				}
				Player s = Bukkit.getPlayer(args[2].toString());
				System.out.println(tokens);
				// An offline or unknown target gets the not-a-player lines and the method ends
				// with false.
				if(s == null) {
					for(String s1 : DataHandler.getNotAPlayer()) {
						sender.sendMessage(translate(s1));
					}
				}
				else if (tokens != null) {
					try {
						setTokens(s, tokens);
						String message = DataHandler.tokenMessage3();
						message = message.replace("%tokens%", tokens.toString());
						message = message.replace("%player%", s.getName());
						sender.sendMessage(translate(message));
						return true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} 
		// Add reads the current balance first and stores the sum; the reply shows the amount
		// added, not the new total.
		if (args[0].equalsIgnoreCase("add") && sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.Economy.economy-add-tokens"))) {
			if (args.length > 1 && args.length < 3) {
				Integer tokens = 0;
				Integer tokensNow = 0;
				try {
					tokens = Integer.parseInt(args[1].toString());	
				} catch (NumberFormatException e) {
					p.sendMessage(translate(DataHandler.tokenMessage5()));
					tokens = null;
				}
				// If the read throws, tokensNow stays 0 and the stored balance becomes just the
				// amount.
				try {
					tokensNow = getTokens(p);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if (tokens != null) {
					try {
						// Plain int addition: a balance of 30 plus 20 stores 50, and a sum past
						// Integer.MAX_VALUE wraps to a negative number.
						setTokens(p, tokensNow + tokens);								
						p.sendMessage(translate(DataHandler.tokenMessage8().replace("%tokens%", tokens.toString())));
						return true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (args.length == 1) {
					for (String s : plugin.getConfig().getStringList("Messages.Tokens.not-enough-args")) {
						p.sendMessage(translate(s));
					}
			}
			if (args.length >= 3 && args[2] != null) {
				Integer tokens = 0;
				Integer tokensNow = 0;
				try {
					tokens = Integer.parseInt(args[1].toString());
				} catch (NumberFormatException e) {
					sender.sendMessage(translate(DataHandler.tokenMessage5()));
					tokens = null;
				}
				Player s = Bukkit.getPlayer(args[2].toString());
				try {
					// Read only when a player matched; a null s gets the not-a-player message below.
					tokensNow = s == null ? 0 : getTokens(s);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				System.out.println(tokens);
				if(s == null) {
					for(String s1 : DataHandler.getNotAPlayer()) {
						sender.sendMessage(translate(s1));
					}
				}
				else if (tokens != null) {
					try {
						setTokens(s, tokensNow + tokens);
						String message = DataHandler.tokenMessage7();
						message = message.replace("%tokens%", tokens.toString());
						message = message.replace("%player%", s.getName());
						sender.sendMessage(translate(message));
						return true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}			
		}
		// Remove subtracts with no lower bound: removing 50 from a balance of 30 stores -20.
		if (args[0].equalsIgnoreCase("remove") && sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.Economy.economy-remove-tokens"))) {
			if (args.length > 1 && args.length < 3) {
				Integer tokens = 0;
				try {
					tokens = Integer.parseInt(args[1].toString());	
				} catch (NumberFormatException e) {
					p.sendMessage(translate(DataHandler.tokenMessage5()));
					tokens = null;
				}
				Integer tokensNow = 0;
				try {
					tokensNow = getTokens(p);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if (tokens != null) {
					try {
						setTokens(p, tokensNow - tokens);								
						p.sendMessage(translate(DataHandler.tokenMessage9().replace("%tokens%", tokens.toString())));
						return true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (args.length == 1) {
					for (String s : plugin.getConfig().getStringList("Messages.Tokens.not-enough-args")) {
						p.sendMessage(translate(s));
					}
			}
			if (args.length >= 3 && args[2] != null) {
				Integer tokens = 0;
				Integer tokensNow = 0;
				try {
					tokens = Integer.parseInt(args[1].toString());
				} catch (NumberFormatException e) {
					sender.sendMessage(translate(DataHandler.tokenMessage5()));
					tokens = null;
				}
				Player s = Bukkit.getPlayer(args[2].toString());
				try {
					tokensNow = s == null ? 0 : getTokens(s);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				System.out.println(tokens);
				if(s == null) {
					for(String s1 : DataHandler.getNotAPlayer()) {
						sender.sendMessage(translate(s1));
					}
					// Returns false at once here; set and add reach the same result by falling
					// through to the final return.
					return false;
				}
				else if (tokens != null) {
					try {
						setTokens(s, tokensNow - tokens);
						String message = DataHandler.tokenMessage10();
						message = message.replace("%tokens%", tokens.toString());
						message = message.replace("%player%", s.getName());
						sender.sendMessage(translate(message));
						return true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}		
		// Every use that did its job returned true above; false makes Bukkit also send the usage text.
		return false;		
	}
	/**
	 * Turns & colour codes into Bukkit's chat colour codes; text without them is returned
	 * unchanged.
	 */
	public String translate(String message) {
		return ChatColor.translateAlternateColorCodes('&', message);
	}
}
