/*
 * Enables the plugin in a StandInServer and reads what it writes to the "Minecraft" logger.
 * Without Vault it stops before its success line. With Vault it first writes its data files and
 * logs success, then the licence check turns it off. The handler is attached before each test and
 * removed after, because the logger is shared across the whole JVM.
 */
package me.resources.skyhoes;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;
import standin.StandInVault;

/**
 * Main.onEnable itself, in the stand-in server: it ends disabled, here by the licence check.
 */
public class StartTest {
	private static final Logger LOG = Logger.getLogger("Minecraft");
	private final List<String> logged = new ArrayList<String>();
	private final Handler handler = new Handler() {
		// Only the raw message text is kept, so the checks compare exact strings with no level or
		// timestamp.
		public void publish(LogRecord record) { logged.add(record.getMessage()); }
		public void flush() {}
		public void close() {}
	};

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void listen() { LOG.addHandler(handler); }

	@After
	public void stopListening() { LOG.removeHandler(handler); }

	@Test
	public void withoutVaultThePluginDisablesItself() throws Exception {
		StandInServer server = new StandInServer(folder.getRoot());
		Plugin plugin = server.loadPlugin(getClass().getClassLoader());
		// No Vault is loaded here, so enabling should end at the dependency check.
		server.getPluginManager().enablePlugin(plugin);
		assertFalse(plugin.isEnabled());
		assertTrue(logged.contains("[SkyHoesReborn] - Disabled due to no Vault dependency found!"));
		assertFalse(logged.contains("[SkyHoesReborn] The plugin has been enabled successfully."));
	}

	@Test
	public void withVaultTheFilesAppearAndTheLicenceCheckDisablesThePlugin() throws Exception {
		StandInServer server = new StandInServer(folder.getRoot());
		server.loadStandIn("Vault", StandInVault.class);
		Plugin plugin = server.loadPlugin(getClass().getClassLoader());
		// enablePlugins enables both loaded plugins, so the Vault lookup succeeds.
		server.enablePlugins();
		for (String file : new String[] {"data.yml", "settings.yml", "gui.yml", "captcha.yml"}) {
			assertTrue(file, new File(plugin.getDataFolder(), file).isFile());
		}
		assertTrue(logged.contains("[SkyHoesReborn] The plugin has been enabled successfully."));
		assertTrue(logged.contains("YOU MUST AGREE TO OUR TERMS OF SERVICE!"));
		assertTrue(logged.contains("ERROR CODE: 16 [License Error]"));
		// It ends disabled even though the success line was logged, so the licence check runs
		// after that line.
		assertFalse(plugin.isEnabled());
		server.dispatchCommand(server.getConsoleSender(), "license");
		// A disabled plugin's command is answered by the server itself with this message, not by
		// the plugin.
		assertEquals("Cannot execute command 'license' in plugin SkyHoesReborn - plugin is disabled.", server.getConsoleSender().messages.get(0));
	}
}
