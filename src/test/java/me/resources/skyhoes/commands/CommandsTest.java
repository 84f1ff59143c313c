/*
 * Runs the plugin's player and console commands through PluginFixture and compares the messages
 * sent with the translated config texts. Tokens are read straight from data.yml under the player's
 * UUID, so each sequence of commands can be checked against its running total. Every refused form
 * is expected to send its error text followed by the command's usage line. The hoe test also
 * inspects the NBT tags of the given item.
 */
package me.resources.skyhoes.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.PluginFixture;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Rule;
import org.junit.Test;

import standin.StandInConsole;
import standin.StandInPlayer;

/** /skyhoes give, /tokens, /tokenbalance, /cropview and /license run by a player, with data.yml tokens. */
public class CommandsTest {
	/**
	 * Sent after each refused /tokens form, so it appears in many expected lists.
	 */
	private static final String TOKENS_USAGE = "/tokens <balance|set|add|remove> [amount] [player]";

	@Rule
	public PluginFixture fx = new PluginFixture();

	/**
	 * Reads a single config message and applies the colour-code translation the plugin uses.
	 */
	private String msg(String key) {
		return DataHandler.translate(fx.plugin.getConfig().getString(key));
	}

	private int tokens(Player p) {
		// getInt gives 0 for a player with no tokens entry yet.
		return fx.plugin.getData().getInt("Players." + p.getUniqueId() + ".tokens");
	}

	@Test
	public void skyhoesGiveBuildsTheTaggedHoeForSelfAndOthers() {
		StandInPlayer a = fx.join("Alice", "skyhoes.command.skyhoes", "skyhoes.give.self", "skyhoes.give.other");
		StandInPlayer b = fx.join("Bob");
		// The levels set here show up on the next hoe given. The lore lists Cane Fortune before
		// Autosell although Autosell was added first.
		HoeCommand.addHash("Autosell", 2);
		HoeCommand.addHash("Canefortune", 1);
		fx.run(a, "skyhoes give 2");
		ItemStack hoe = a.getInventory().getItem(0);
		assertEquals(Material.DIAMOND_HOE, hoe.getType());
		// The first argument sets the stack size.
		assertEquals(2, hoe.getAmount());
		ItemMeta meta = hoe.getItemMeta();
		assertEquals(DataHandler.translate("&b&lHARVESTER HOE"), meta.getDisplayName());
		assertEquals(Arrays.asList(DataHandler.translate("&7Harvests crops and replants them."), DataHandler.translate("&7Upgrade it with &b/upgrade&7."),
				DataHandler.translate("&6Cane Fortune 1"), DataHandler.translate("&aAutosell 2")), meta.getLore());
		assertEquals(EnumSet.of(ItemFlag.HIDE_ENCHANTS, ItemFlag.HIDE_UNBREAKABLE, ItemFlag.HIDE_ATTRIBUTES), meta.getItemFlags());
		// A single hidden Unbreaking enchant, together with the unbreakable flag.
		assertEquals(Collections.singletonMap(Enchantment.DURABILITY, 1), meta.getEnchants());
		assertTrue(meta.spigot().isUnbreakable());
		NBTTagCompound tag = CraftItemStack.asNMSCopy(hoe).getTag();
		// xp is stored as the string "1", not as a number.
		assertEquals("1", tag.getString("xp"));
		assertEquals("yes", tag.getString("harvesterhoe"));
		assertEquals(Arrays.asList(msg("Messages.HoeCommand.given-hoe")), a.messages);

		a.messages.clear();
		fx.run(a, "skyhoes give 1 Bob");
		ItemStack given = b.getInventory().getItem(0);
		// The hoe given to Bob must have the same meta as the one Alice received.
		assertEquals(meta, given.getItemMeta());
		assertEquals("yes", CraftItemStack.asNMSCopy(given).getTag().getString("harvesterhoe"));
		assertEquals(msg("Messages.HoeCommand.given-hoe"), b.messages.get(0));
		assertEquals(msg("Messages.HoeCommand.given-hoe-to").replace("%player_name%", "Bob"), a.messages.get(0));

		a.messages.clear();
		// Each refusal is followed by the usage line, giving four messages in all.
		fx.run(a, "skyhoes give x");
		fx.run(a, "skyhoes give 1 Nobody");
		assertEquals(Arrays.asList(msg("Messages.HoeCommand.must-insert-number"), "/skyhoes give <amount> [player]",
				msg("Messages.HoeCommand.not-a-player"), "/skyhoes give <amount> [player]"), a.messages);
	}

	@Test
	public void tokensSetAddRemoveAndBalancesKeptInData() {
		StandInPlayer a = fx.join("Alice", "skyhoes.command.tokens", "skyhoes.tokens.balance", "skyhoes.tokens.balance.other",
				"skyhoes.tokens.set", "skyhoes.tokens.add", "skyhoes.tokens.remove");
		StandInPlayer b = fx.join("Bob");
		// Alice: set 50, +30 = 80, −20 = 60. Bob: set 10, +5 = 15, −3 = 12. Both balance forms
		// then run twice, through /tokens and through /tokenbalance.
		for (String line : new String[] {"set 50", "add 30", "remove 20", "set 10 Bob", "add 5 Bob", "remove 3 Bob", "balance", "balance Bob"}) {
			fx.run(a, "tokens " + line);
		}
		fx.run(a, "tokenbalance");
		fx.run(a, "tokenbalance Bob");
		assertEquals(60, tokens(a));
		assertEquals(12, tokens(b));
		String self = msg("Messages.Tokens.balance").replace("%tokens%", "60");
		String other = msg("Messages.Tokens.balance-other").replace("%tokens%", "12").replace("%player%", "Bob");
		assertEquals(Arrays.asList(msg("Messages.Tokens.set-balance-self").replace("%tokens%", "50"),
				msg("Messages.Tokens.tokens-added-self").replace("%tokens%", "30"),
				msg("Messages.Tokens.tokens-removed-self").replace("%tokens%", "20"),
				msg("Messages.Tokens.set-balance").replace("%tokens%", "10").replace("%player%", "Bob"),
				msg("Messages.Tokens.tokens-added-other").replace("%tokens%", "5").replace("%player%", "Bob"),
				msg("Messages.Tokens.tokens-removed-other").replace("%tokens%", "3").replace("%player%", "Bob"),
				self, other, self, other), a.messages);

		a.messages.clear();
		fx.run(a, "tokens set x");
		fx.run(a, "tokens set 5 Nobody");
		assertEquals(Arrays.asList(msg("Messages.Tokens.must-insert-number"), TOKENS_USAGE,
				DataHandler.translate(fx.plugin.getConfig().getStringList("Messages.Tokens.not-a-player").get(0)), TOKENS_USAGE), a.messages);
		assertEquals(60, tokens(a));
	}

	/** The console changes a named player's tokens and is refused the forms that act on the sender. */
	@Test
	public void consoleChangesAPlayersTokensAndIsRefusedItsOwn() {
		StandInPlayer b = fx.join("Bob");
		StandInConsole console = fx.server.getConsoleSender();
		// The named-player forms succeed (Bob ends at 12), an unknown name is refused, the forms
		// that act on the sender are refused to the console, and the empty form sends every
		// not-enough-args line and then the usage.
		for (String line : new String[] {"set 10 Bob", "add 5 Bob", "remove 3 Bob", "set 5 Nobody", "balance", "add 5", ""}) {
			fx.server.dispatchCommand(console, "tokens " + line);
		}
		assertEquals(12, tokens(b));
		List<String> expected = new ArrayList<String>(Arrays.asList(msg("Messages.Tokens.set-balance").replace("%tokens%", "10").replace("%player%", "Bob"),
				msg("Messages.Tokens.tokens-added-other").replace("%tokens%", "5").replace("%player%", "Bob"),
				msg("Messages.Tokens.tokens-removed-other").replace("%tokens%", "3").replace("%player%", "Bob"),
				DataHandler.translate(fx.plugin.getConfig().getStringList("Messages.Tokens.not-a-player").get(0)), TOKENS_USAGE,
				"[SkyHoes] The console cannot run this command.", "[SkyHoes] The console cannot run this command."));
		for (String line : fx.plugin.getConfig().getStringList("Messages.Tokens.not-enough-args")) {
			expected.add(DataHandler.translate(line));
		}
		expected.add(TOKENS_USAGE);
		assertEquals(expected, console.messages);
	}

	/** Before the fix the tokens of the unmatched (null) player were read first and threw. */
	@Test
	public void tokensAddAndRemoveForAnOfflineNameSayNotAPlayer() {
		StandInPlayer a = fx.join("Alice", "skyhoes.command.tokens", "skyhoes.tokens.add", "skyhoes.tokens.remove");
		fx.run(a, "tokens add 5 Nobody");
		fx.run(a, "tokens remove 5 Nobody");
		String notAPlayer = DataHandler.translate(fx.plugin.getConfig().getStringList("Messages.Tokens.not-a-player").get(0));
		// Each unknown name gives only the not-a-player line and the usage line, with no token
		// message.
		assertEquals(Arrays.asList(notAPlayer, TOKENS_USAGE, notAPlayer, TOKENS_USAGE), a.messages);
	}

	@Test
	public void cropviewPrintsAnOnlinePlayersFiveCounts() {
		StandInPlayer a = fx.join("Alice", "skyhoes.command.cropview");
		StandInPlayer b = fx.join("Bob");
		// Counts 1 to 5 are stored in this order, so netherwart holds 4 and wheat 5.
		String[] crops = {"cane", "carrot", "potato", "netherwart", "wheat"};
		for (int i = 0; i < crops.length; i++) {
			fx.plugin.getData().set("Players." + b.getUniqueId() + "." + crops[i] + "broken", i + 1);
		}
		// Carl is in data.yml but not online, so /cropview refuses him.
		fx.plugin.getData().set("Players.offline.name", "Carl");
		fx.run(a, "cropview Bob");
		// The header uses the name exactly as typed, followed by 'S.
		assertEquals(DataHandler.translate("&8&m-------&r &b&lBob'S CROPS &8&m-------"), a.messages.get(0));
		for (int i = 0; i < crops.length; i++) {
			assertEquals(msg("Messages.CropView." + crops[i] + "-line").replace("%crop_amount%", "" + (i + 1)), a.messages.get(i + 1));
		}
		assertEquals(6, a.messages.size());

		a.messages.clear();
		fx.run(a, "cropview Carl");
		assertEquals(Arrays.asList(DataHandler.translate("&b&lSKYHOES &8» &7You must include a &bplayer name &7here!"), "/cropview <player>"), a.messages);
	}

	@Test
	public void licensePrintsTheConfiguredKeyAndDetails() {
		StandInPlayer a = fx.join("Alice", "skyhoes.command.license");
		fx.plugin.getConfig().set("Settings.License.license", "KEY-123");
		fx.run(a, "license");
		// The licence key is on the second line and the plugin version on the fourth.
		assertEquals(7, a.messages.size());
		assertEquals(DataHandler.translate("&7Your current license is: &eKEY-123"), a.messages.get(1));
		assertEquals(DataHandler.translate("&7The plugin version is: &e" + fx.plugin.getDescription().getVersion()), a.messages.get(3));

		a.messages.clear();
		fx.run(a, "license x");
		// Any extra argument sends only the usage line.
		assertEquals(Arrays.asList("/license"), a.messages);
	}
}
