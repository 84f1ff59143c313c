/*
 * Bootstraps the plugin. On enable it loads its YAML configurations from the plugin data folder,
 * binds a Vault economy provider, builds hooks and handlers, registers listeners, checks the
 * license setting and key, schedules a periodic rebuild of the crop leaderboards, and wires
 * commands to permissions and messages read from settings. getConfig is overridden to return the
 * settings.yml configuration, so every config read in onEnable depends on createConfig having run
 * first. The static leaderboard maps are shared with any class that reads them, and only the
 * scheduled task refreshes them.
 */
package me.resources.skyhoes;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.logging.Logger;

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

import net.milkbowl.vault.economy.Economy;

import org.bstats.bukkit.Metrics;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	
	//Files for plugins
	private File dataFile;
	/**
	 * Each File is paired with the FileConfiguration parsed from it by the matching create method,
	 * and both stay null until that method runs.
	 */
	private FileConfiguration data;
	
	private File settingsFile;
	private FileConfiguration settings;
	
	private File guiFile;
	private FileConfiguration gui;
	
	private File captchaFile;
	private FileConfiguration captcha;
	
	private File captchaDataFile;
	private FileConfiguration captchaData;
	
	//Variables for methods etc.
	private Logger log = Logger.getLogger("Minecraft");
	/**
	 * Set only by setupEconomy and static so getEconomy can serve callers without a plugin
	 * reference; stays null when no provider is found.
	 */
	private static Economy econ = null;

	/**
	 * Leaderboards from string keys to integer values, replaced wholesale by the repeating task in
	 * onEnable. They are null until that task first runs, about three seconds after enable, and as
	 * LinkedHashMaps they iterate in insertion order.
	 */
	public static LinkedHashMap<String, Integer> canetop;
	public static LinkedHashMap<String, Integer> carrottop;
	public static LinkedHashMap<String, Integer> potatotop;
    public static LinkedHashMap<String, Integer> wheattop;
    public static LinkedHashMap<String, Integer> warttop;
	
	@SuppressWarnings({ "deprecation", "unused" })
	public void onEnable(){
		// Registers with bStats under this id; the Metrics object is not kept, which is what the
		// unused suppression covers.
		int pluginId = 8945;
		Metrics metrics = new Metrics(this, pluginId);
		// Files load first because everything below reads settings through getConfig, which
		// returns null until createConfig runs.
		createData();
		createConfig();
		createGUI();
		createCaptcha();
		createCaptchaData();
		// Without an economy provider the plugin disables itself and returns before any listener,
		// task or command is set up.
		if(!setupEconomy()){
			log.severe(String
					.format("[%s] - Disabled due to no Vault dependency found!", getDescription().getName()));
			getServer().getPluginManager().disablePlugin(this);
			return;
		}
		// The TokenManager hook is built only when this setting is true; a missing key reads as
		// false.
		if(getConfig().getBoolean("Settings.PluginHooks.TokenManager.enabled") == true){
			//Token Manager
			new TokenManager(this);
		}
		log.info("[SkyHoesReborn] The plugin has been enabled successfully.");
		new DataHandler(this);
		new UpgradeHandler(this);
		new ShopGUIPlus(this);
		getServer().getPluginManager().registerEvents(new HoeEvents(this), this);
		getServer().getPluginManager().registerEvents(new UpgradeHandler(this), this);
		getServer().getPluginManager().registerEvents(new Captcha(this), this);
		
		//Licensing for SkyHoes
		Boolean agree = getConfig().getBoolean("Settings.License.accept-license-terms");
		// A false or missing accept-license-terms setting disables the plugin, but execution still
		// continues past this block.
		if(agree == false){
			getServer().getPluginManager().disablePlugin(this);
			log.warning("------------[ SKYHOES LICENSE ]------------");
			log.warning("YOU MUST AGREE TO OUR TERMS OF SERVICE!");
			log.warning("DO THIS BY SETTING 'accept-license-terms' to 'true'");
			log.warning("WITHIN THE SETTINGS.YML FILE OF THE PLUGIN!");
			log.warning("------------[ SKYHOES LICENSE ]------------");
		}
		String license = DataHandler.getLicense();
		// Validation runs only when DataHandler holds a key; a null key skips every branch below.
		if(license != null){
			// isValid yields a ValidationType; KEY_NOT_FOUND, NOT_VALID_IP and any other non-VALID
			// result disable the plugin, while VALID only logs.
			SkyLicense.ValidationType vt = new SkyLicense(license, "http://license-server.example/verify.php", this).isValid();
			if(vt == SkyLicense.ValidationType.KEY_NOT_FOUND){
				getServer().getPluginManager().disablePlugin(this);
				log.warning("------------[ SKYHOES LICENSE ]------------");
				log.warning("LICENSE KEY HAS BEEN REJECTED");
				log.warning("AS A RESULT THE SERVER WILL NOW SHUT DOWN.");
				log.warning("------------[ SKYHOES LICENSE ]------------");
			}else if(vt == SkyLicense.ValidationType.NOT_VALID_IP){
				getServer().getPluginManager().disablePlugin(this);
				log.warning("------------[ SKYHOES LICENSE ]------------");
				log.warning("LICENSE ALREADY ON MAX NUMBER OF IPs!");
				log.warning("AS A RESULT THE PLUGIN WILL NOW SHUT DOWN.");
				log.warning("------------[ SKYHOES LICENSE ]------------");				
			}else if(vt == SkyLicense.ValidationType.VALID){
				log.info("------------[ SKYHOES LICENSE ]------------");
				log.info("LICENSE KEY HAS BEEN ACCEPTED.");
				log.info("THANK YOU FOR PURCHASING SKYHOESREBORN.");
				log.info("------------[ SKYHOES LICENSE ]------------");				
			}else{
				getServer().getPluginManager().disablePlugin(this);
				log.warning("------------[ SKYHOES LICENSE ]------------");
				log.warning("THERE IS AN ISSUE WITH YOUR LICENSE");
				log.warning("PLEASE CONTACT THE DEVELOPER FOR ASSISTANCE");
				log.warning("ERROR CODE: 16 [License Error]");
				log.warning("------------[ SKYHOES LICENSE ]------------");
			}
		}
		
		// Runs on the main thread after 60 ticks and then every 18000 ticks; at the standard 20
		// ticks per second that is 3 seconds, then every 15 minutes. Each run broadcasts a notice
		// to all players, then replaces all five leaderboard maps with fresh results from
		// DataHandler.
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			public void run(){
				Bukkit.broadcastMessage(translate("&b&lHOES &8» &7Currently &brecalculating &7crop top. Please wait patiently whilst we update everything."));
				canetop = DataHandler.getCaneTop();
				carrottop = DataHandler.getCarrotTop();
				potatotop = DataHandler.getPotatoTop();
				wheattop = DataHandler.getWheatTop();
				warttop = DataHandler.getNetherwartTop();
			}
		}, 60L, 18000L);
		//Executor Handler
		//SkyHoes Command Handler
		String noPermissionSkyHoes = getConfig().getString("Messages.General.no-permission");
		// For each command, the permission node comes from settings and the shared no-permission
		// message gets its %permission% placeholder replaced by that node before color
		// translation. Both keys must be present, since getString returns null for a missing key.
		String permissionSkyHoes = getConfig().getString("Settings.Permissions.General.skyhoes-command");
		noPermissionSkyHoes = translate(noPermissionSkyHoes.replace("%permission%", permissionSkyHoes));
		//Token Economy Handler
		String noPermissionTokens = getConfig().getString("Messages.General.no-permission");
		String permissionTokens = getConfig().getString("Settings.Permissions.General.economy-command");
		noPermissionTokens = translate(noPermissionTokens.replace("%permission%", permissionTokens));
		//Top Crop Handler
		String noPermissionCropTop = getConfig().getString("Messages.General.no-permission");
		String permissionCropTop = getConfig().getString("Settings.Permissions.General.croptop-command");
		noPermissionCropTop = translate(noPermissionCropTop.replace("%permission%", permissionCropTop));
		//Crop View Handler
		String noPermissionCropView = getConfig().getString("Messages.General.no-permission");
		String permissionCropView = getConfig().getString("Settings.Permissions.General.cropview-command");
		noPermissionCropView = translate(noPermissionCropView.replace("%permission%", permissionCropView));
		//Upgrade Handler
		String noPermissionUpgrade = getConfig().getString("Messages.General.no-permission");
		String permissionUpgrade = getConfig().getString("Settings.Permissions.General.upgrade-command");
		noPermissionUpgrade = translate(noPermissionUpgrade.replace("%permission%", permissionUpgrade));
		//License Handler
		String noPermissionLicense = getConfig().getString("Messages.General.no-permission");
		String permissionLicense = getConfig().getString("Settings.Permissions.General.license-command");
		noPermissionLicense = translate(noPermissionLicense.replace("%permission%", permissionLicense));
		//End of Message String Translation
		
		//Command Executor Handler
		//SkyHoes Command Handler
		getCommand("skyhoes").setExecutor(new HoeCommand(this));
		// getCommand returns null for a name not declared in plugin.yml, so every command name
		// used here must be declared there.
		getCommand("skyhoes").setPermission(permissionSkyHoes);
		getCommand("skyhoes").setPermissionMessage(noPermissionSkyHoes);
		//Token Economy Handler
		getCommand("tokens").setExecutor(new TokensCommand(this));
		getCommand("tokens").setPermission(permissionTokens);
		getCommand("tokens").setPermissionMessage(noPermissionTokens);
		//Crop Top Handler
		getCommand("croptop").setExecutor(new CanetopCommand(this));
		getCommand("croptop").setPermission(permissionCropTop);
		getCommand("croptop").setPermissionMessage(noPermissionCropTop);
		
		// The per-crop top commands receive only executors; no permission or permission message is
		// set on them here.
		getCommand("canetop").setExecutor(new CanetopStandalone(this));
		getCommand("carrottop").setExecutor(new CarrottopStandalone(this));
		getCommand("potatotop").setExecutor(new PotatotopStandalone(this));
		getCommand("wheattop").setExecutor(new WheattopStandalone(this));
		getCommand("warttop").setExecutor(new WarttopStandalone(this));
		//Crop View Handler
		getCommand("cropview").setExecutor(new CropViewCommand(this));
		getCommand("cropview").setPermission(permissionCropView);
		getCommand("cropview").setPermissionMessage(noPermissionCropView);
		//Upgrade Handler
		getCommand("upgrade").setExecutor(new UpgradeCommand());
		// UpgradeCommand is the one executor built without the plugin instance.
		getCommand("upgrade").setPermission(permissionUpgrade);
		getCommand("upgrade").setPermissionMessage(noPermissionUpgrade);
		//License Handler
		getCommand("license").setExecutor(new LicenseViewCommand(this));
		getCommand("license").setPermission(permissionLicense);
		getCommand("license").setPermissionMessage(noPermissionLicense);
		// Like the per-crop commands, tokenbalance gets no permission or message here.
		getCommand("tokenbalance").setExecutor(new TokenBalanceShort(this));
		
	}
	
	/**
	 * Only logs; no configuration is written back to disk on disable.
	 */
	public void onDisable(){
		log.info("[SkyHoesReborn] The plugin has been disabled successfully.");
	}

	/**
	 * Converts & color codes into Minecraft section-sign codes, so "&b&lHOES" becomes aqua bold
	 * text; an & not followed by a valid code character is left as is.
	 */
	public String translate(String str) {
		return ChatColor.translateAlternateColorCodes('&', str);
	}
	
	/**
	 * Returns a fixed name whose & codes are still untranslated; it has to go through translate
	 * before display.
	 */
	public String getHoeName() {
		
		String name = "&b&lHARVESTER HOE";
		
		return name;
	}
	
	public FileConfiguration getData(){
		return this.data;
	}
	
	public File getDataFile(){
		return this.dataFile;
	}
	
	/**
	 * Returns true only when the Vault plugin is loaded and a non-null Economy provider is
	 * registered, caching that provider in econ.
	 */
	private boolean setupEconomy() {
        if (getServer().getPluginManager().getPlugin("Vault") == null) {
            return false;
        }
        RegisteredServiceProvider<Economy> rsp = getServer().getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }
        econ = rsp.getProvider();
        return econ != null;
    }
	
	/**
	 * Null until setupEconomy succeeds.
	 */
	public static Economy getEconomy() {
        return econ;
    }
	
	/**
	 * On first run copies the bundled data.yml into the data folder without overwriting an
	 * existing copy, then parses it.
	 */
	public void createData(){
		dataFile = new File(getDataFolder(), "data.yml");
		if(!dataFile.exists()){
			// Creates the data folder if absent so the copy has somewhere to go.
			dataFile.getParentFile().mkdirs();
			saveResource("data.yml", false);
		}
		
		data = new YamlConfiguration();
		// On an IO or YAML error the trace is printed and data stays an empty configuration rather
		// than null.
		try {
			data.load(dataFile);
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
	
		
		 /**
		  * Overrides JavaPlugin.getConfig, so every getConfig call in the plugin returns the
		  * settings.yml configuration instead of the default config.yml; null before createConfig
		  * runs.
		  */
		 public FileConfiguration getConfig(){
			 return this.settings;
		 }
		 
		 public File getConfigFile(){
			 return this.settingsFile;
		 }
		
		/**
		 * Same copy-then-parse steps as createData, for settings.yml; a parse failure leaves
		 * settings empty, so later lookups return defaults or null.
		 */
		public void createConfig(){
			settingsFile = new File(getDataFolder(), "settings.yml");
			if(!settingsFile.exists()){
				settingsFile.getParentFile().mkdirs();
				saveResource("settings.yml", false);
			}
			
			settings = new YamlConfiguration();
			try {
				settings.load(settingsFile);
			} catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
	}
		public FileConfiguration getGUI(){
			return this.gui;
		}
		 
		public File getGUIFile(){
			return this.guiFile;
		}
		
		/**
		 * Same copy-then-parse steps for gui.yml, stored in gui.
		 */
		public void createGUI(){
			guiFile = new File(getDataFolder(), "gui.yml");
			if(!guiFile.exists()){
				guiFile.getParentFile().mkdirs();
				saveResource("gui.yml", false);
			}
			
			gui = new YamlConfiguration();
			try {
				gui.load(guiFile);
			} catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
		
		public FileConfiguration getCaptcha(){
			return this.captcha;
		}
		
		public File getCaptchaFile(){
			return this.captchaFile;
		}
		
		/**
		 * Same copy-then-parse steps for captcha.yml, stored in captcha.
		 */
		public void createCaptcha(){
			captchaFile = new File(getDataFolder(), "captcha.yml");
			if(!captchaFile.exists()){
				captchaFile.getParentFile().mkdirs();
				saveResource("captcha.yml", false);
			}
			
			captcha = new YamlConfiguration();
			try {
				captcha.load(captchaFile);
			} catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
		
		public FileConfiguration getCaptchaData(){
			return this.captchaData;
		}
		
		public File getCaptchaDataFile(){
			return this.captchaDataFile;
		}
		
		/**
		 * Same copy-then-parse steps, reading data.yml into its own captchaData instance, held
		 * apart from the one in data.
		 */
		public void createCaptchaData(){
			captchaDataFile = new File(getDataFolder(), "data.yml");
			if(!captchaDataFile.exists()){
				captchaDataFile.getParentFile().mkdirs();
				saveResource("data.yml", false);
			}
			
			captchaData = new YamlConfiguration();
			try {
				captchaData.load(captchaDataFile);
			} catch (IOException | InvalidConfigurationException e) {
				e.printStackTrace();
			}
		}
}
