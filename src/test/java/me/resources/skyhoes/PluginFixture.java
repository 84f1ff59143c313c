package me.resources.skyhoes;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.resources.skyhoes.captcha.Captcha;
import me.resources.skyhoes.commands.CanetopCommand;
import me.resources.skyhoes.commands.CanetopStandalone;
import me.resources.skyhoes.commands.CarrottopStandalone;
import me.resources.skyhoes.commands.CropViewCommand;
import me.resources.skyhoes.commands.HoeCommand;
import me.resources.skyhoes.commands.LicenseViewCommand;
import me.resources.skyhoes.commands.PotatotopStandalone;
import me.resources.skyhoes.commands.TokenBalanceShort;
import me.resources.skyhoes.commands.TokensCommand;
import me.resources.skyhoes.commands.UpgradeCommand;
import me.resources.skyhoes.commands.WarttopStandalone;
import me.resources.skyhoes.commands.WheattopStandalone;
import me.resources.skyhoes.hooks.ShopGUIPlus;
import me.resources.skyhoes.hooks.TokenManager;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandExecutor;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInShopGuiPlus;
import standin.StandInTokenManager;
import standin.StandInVault;

/**
 * Loads Main in the stand-in server with the stand-in Vault and does what onEnable does before its
 * licence lines (files, hooks, listeners), and after them the crop-top refresh task and the command
 * wiring. It never calls onEnable, so the licence check is never run, let alone passed. Settings
 * given with setting() are applied after settings.yml is loaded, before the hooks are built.
 */
public class PluginFixture extends ExternalResource {
	private final TemporaryFolder folder = new TemporaryFolder();
	private final Map<String, Object> settings = new LinkedHashMap<String, Object>();
	private final List<String> standIns = new ArrayList<String>();
	public StandInServer server;
	public StandInVault vault;
	public Main plugin;

	public PluginFixture setting(String path, Object value) {
		settings.put(path, value);
		return this;
	}

	/** Also loads the stand-in TokenManager; read and set its balances through hooks.TokenManager. */
	public PluginFixture withTokenManager() {
		standIns.add("TokenManager");
		return this;
	}

	public PluginFixture withShopGuiPlus() {
		standIns.add("ShopGUIPlus");
		return this;
	}

	@Override
	protected void before() throws Throwable {
		folder.create();
		server = new StandInServer(folder.getRoot());
		vault = (StandInVault) enableStandIn("Vault", StandInVault.class);
		if (standIns.contains("TokenManager")) {
			enableStandIn("TokenManager", StandInTokenManager.class);
		}
		if (standIns.contains("ShopGUIPlus")) {
			enableStandIn("ShopGUIPlus", StandInShopGuiPlus.class);
		}
		plugin = (Main) server.loadPlugin(PluginFixture.class.getClassLoader());
		server.markEnabled(plugin);

		plugin.createData();
		plugin.createConfig();
		plugin.createGUI();
		plugin.createCaptcha();
		plugin.createCaptchaData();
		for (Map.Entry<String, Object> e : settings.entrySet()) {
			plugin.getConfig().set(e.getKey(), e.getValue());
		}
		Method setupEconomy = Main.class.getDeclaredMethod("setupEconomy");
		setupEconomy.setAccessible(true);
		setupEconomy.invoke(plugin);
		if (plugin.getConfig().getBoolean("Settings.PluginHooks.TokenManager.enabled")) {
			new TokenManager(plugin);
		}
		new DataHandler(plugin);
		new UpgradeHandler(plugin);
		new ShopGUIPlus(plugin);
		server.getPluginManager().registerEvents(new HoeEvents(plugin), plugin);
		server.getPluginManager().registerEvents(new UpgradeHandler(plugin), plugin);
		server.getPluginManager().registerEvents(new Captcha(plugin), plugin);

		// Main's crop-top refresh task, which onEnable schedules after its licence lines.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable() {
			public void run() {
				Bukkit.broadcastMessage(plugin.translate("&b&lHOES &8» &7Currently &brecalculating &7crop top. Please wait patiently whilst we update everything."));
				Main.canetop = DataHandler.getCaneTop();
				Main.carrottop = DataHandler.getCarrotTop();
				Main.potatotop = DataHandler.getPotatoTop();
				Main.wheattop = DataHandler.getWheatTop();
				Main.warttop = DataHandler.getNetherwartTop();
			}
		}, 60L, 18000L);

		wire("skyhoes", new HoeCommand(plugin), "Settings.Permissions.General.skyhoes-command");
		wire("tokens", new TokensCommand(plugin), "Settings.Permissions.General.economy-command");
		wire("croptop", new CanetopCommand(plugin), "Settings.Permissions.General.croptop-command");
		wire("canetop", new CanetopStandalone(plugin), null);
		wire("carrottop", new CarrottopStandalone(plugin), null);
		wire("potatotop", new PotatotopStandalone(plugin), null);
		wire("wheattop", new WheattopStandalone(plugin), null);
		wire("warttop", new WarttopStandalone(plugin), null);
		wire("cropview", new CropViewCommand(plugin), "Settings.Permissions.General.cropview-command");
		wire("upgrade", new UpgradeCommand(), "Settings.Permissions.General.upgrade-command");
		wire("license", new LicenseViewCommand(plugin), "Settings.Permissions.General.license-command");
		wire("tokenbalance", new TokenBalanceShort(plugin), null);
	}

	private JavaPlugin enableStandIn(String name, Class<? extends JavaPlugin> main) {
		JavaPlugin standIn = (JavaPlugin) server.loadStandIn(name, main);
		server.getPluginManager().enablePlugin(standIn);
		return standIn;
	}

	/** As onEnable: the executor, and where the command has one, its permission and no-permission message. */
	private void wire(String name, CommandExecutor executor, String permissionKey) {
		plugin.getCommand(name).setExecutor(executor);
		if (permissionKey != null) {
			String permission = plugin.getConfig().getString(permissionKey);
			plugin.getCommand(name).setPermission(permission);
			plugin.getCommand(name).setPermissionMessage(plugin.translate(plugin.getConfig().getString("Messages.General.no-permission").replace("%permission%", permission)));
		}
	}

	/** No listener threw while the test ran. */
	@Override
	protected void after() {
		assertEquals("exceptions thrown by listeners", Arrays.asList(), server.getPluginManager().eventErrors);
		folder.delete();
	}

	/** A player joins holding the given permission nodes. */
	public StandInPlayer join(String name, String... permissions) {
		StandInPlayer player = server.join(name);
		player.permissions.addAll(Arrays.asList(permissions));
		return player;
	}

	/** The player runs a command line, as typed without its slash. */
	public void run(Player player, String commandLine) {
		server.dispatchCommand(player, commandLine);
	}

	/** Gives the player one hoe through /skyhoes give 1 and holds it; the command's messages are cleared. */
	public void giveHoe(StandInPlayer player) {
		List<String> held = new ArrayList<String>(player.permissions);
		player.permissions.add(plugin.getConfig().getString("Settings.Permissions.General.skyhoes-command"));
		player.permissions.add(plugin.getConfig().getString("Settings.Permissions.SkyHoes.skyhoe-give-self"));
		run(player, "skyhoes give 1");
		player.permissions.retainAll(held);
		player.messages.clear();
	}

	/** Sets an enchant level in the held hoe's NBT, under the lower-case key, as the upgrade menu does. */
	public void setLevel(Player player, String key, int level) {
		net.minecraft.server.v1_8_R3.ItemStack stack = CraftItemStack.asNMSCopy(player.getItemInHand());
		stack.getTag().setInt(key, level);
		player.getInventory().setItem(player.getInventory().getHeldItemSlot(), CraftItemStack.asCraftMirror(stack));
	}

	/** Sets a block of the stand-in world. */
	public Block block(int x, int y, int z, Material type, int data) {
		Block block = server.getWorld().getBlockAt(x, y, z);
		block.setType(type);
		block.setData((byte) data);
		return block;
	}
}
