/*
 * Acts as one static access point for the plugin's config and player data file. It reads messages,
 * hoe settings, autosell prices and particle options from config. Per-player token and crop counts
 * live under "Players.<uuid>" and are read, added to and saved through the data file. Per-crop
 * leaderboards are sorted in descending order, and the top five of each are copied into static
 * fields that the rank accessors refresh on every call. The constructor must run before any static
 * method, because each one reads the shared plugin reference it sets.
 */
package me.resources.skyhoes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;

public class DataHandler {

	/**
	 * Set only by the constructor and read by nearly every static method. A call made before any
	 * DataHandler is constructed dereferences null and throws NullPointerException.
	 */
	private static Main plugin;

	public DataHandler(Main instance)
	{
		// Assigns a static field from an instance constructor, so the most recently constructed
		// DataHandler decides which plugin every static method uses.
		plugin = instance;
	}
	public static Main getPlugin()
	{
		return plugin;
	}


	/**
	 * Rank-one to rank-five snapshot for cane, filled by getCaneTopPAPI. The "..." and 0 values
	 * remain only until a refresh finds that many ranked players. A refresh never resets slots it
	 * does not reach, so with three players, slots 4 and 5 keep whatever they held before.
	 */
	public static String caneTop1 = "...";
	public static int caneTop1Broken = 0;
	public static String caneTop2 = "...";
	public static int caneTop2Broken = 0;
	public static String caneTop3 = "...";
	public static int caneTop3Broken = 0;
	public static String caneTop4 = "...";
	public static int caneTop4Broken = 0;
	public static String caneTop5 = "...";
	public static int caneTop5Broken = 0;

	/**
	 * Carrot snapshot with the same rules as the cane fields. Only getCarrotTopPAPI writes it.
	 */
	public static String carrotTop1 = "...";
	public static int carrotTop1Broken = 0;
	public static String carrotTop2 = "...";
	public static int carrotTop2Broken = 0;
	public static String carrotTop3 = "...";
	public static int carrotTop3Broken = 0;
	public static String carrotTop4 = "...";
	public static int carrotTop4Broken = 0;
	public static String carrotTop5 = "...";
	public static int carrotTop5Broken = 0;

	/**
	 * Potato snapshot with the same rules as the cane fields. Only getPotatoTopPAPI writes it.
	 */
	public static String potatoTop1 = "...";
	public static int potatoTop1Broken = 0;
	public static String potatoTop2 = "...";
	public static int potatoTop2Broken = 0;
	public static String potatoTop3 = "...";
	public static int potatoTop3Broken = 0;
	public static String potatoTop4 = "...";
	public static int potatoTop4Broken = 0;
	public static String potatoTop5 = "...";
	public static int potatoTop5Broken = 0;

	/**
	 * Wheat snapshot with the same rules as the cane fields. Only getWheatTopPAPI writes it.
	 */
	public static String wheatTop1 = "...";
	public static int wheatTop1Broken = 0;
	public static String wheatTop2 = "...";
	public static int wheatTop2Broken = 0;
	public static String wheatTop3 = "...";
	public static int wheatTop3Broken = 0;
	public static String wheatTop4 = "...";
	public static int wheatTop4Broken = 0;
	public static String wheatTop5 = "...";
	public static int wheatTop5Broken = 0;

	/**
	 * Nether wart snapshot with the same rules as the cane fields. Only getWartTopPAPI writes it.
	 */
	public static String wartTop1 = "...";
	public static int wartTop1Broken = 0;
	public static String wartTop2 = "...";
	public static int wartTop2Broken = 0;
	public static String wartTop3 = "...";
	public static int wartTop3Broken = 0;
	public static String wartTop4 = "...";
	public static int wartTop4Broken = 0;
	public static String wartTop5 = "...";
	public static int wartTop5Broken = 0;

	public static void getCaneTopPAPI()
	{
		// Rebuilds the full cane leaderboard from the data file, already in descending order of
		// count. The loop below relies on that order: the first entry becomes rank 1.
		LinkedHashMap<String, Integer> canetop = getCaneTop();

		// Players with no stored ".name" all share the single null key, because getString returns
		// null for a missing path. Removing it keeps that merged entry out of the ranks, so a
		// nameless player never takes a slot.
		canetop.remove(null);

		int i = 1;
		// i counts entries from 1. Only positions 1 to 5 write fields; the loop still walks any
		// later entries without using them. With seven players, the sixth and seventh are visited
		// but stored nowhere.
		for(Map.Entry<String, Integer> e : canetop.entrySet())
		{
			if(i == 1)
			{
				caneTop1 = e.getKey();
				caneTop1Broken = e.getValue();
			}
			if(i == 2)
			{
				caneTop2 = e.getKey();
				caneTop2Broken = e.getValue();
			}
			if(i == 3)
			{
				caneTop3 = e.getKey();
				caneTop3Broken = e.getValue();
			}
			if(i == 4)
			{
				caneTop4 = e.getKey();
				caneTop4Broken = e.getValue();
			}
			if(i == 5)
			{
				caneTop5 = e.getKey();
				caneTop5Broken = e.getValue();
			}
			i++;
		}
		i = 1;
	}

	public static void getCarrotTopPAPI()
	{
		// Same refresh as the cane version, built from the carrot leaderboard and writing the
		// carrot fields.
		LinkedHashMap<String, Integer> carrottop = getCarrotTop();

		// Drops the merged entry for players with no stored name, as in the cane refresh.
		carrottop.remove(null);

		int i = 1;
		for(Map.Entry<String, Integer> e : carrottop.entrySet())
		{
			if(i == 1)
			{
				carrotTop1 = e.getKey();
				carrotTop1Broken = e.getValue();
			}
			if(i == 2)
			{
				carrotTop2 = e.getKey();
				carrotTop2Broken = e.getValue();
			}
			if(i == 3)
			{
				carrotTop3 = e.getKey();
				carrotTop3Broken = e.getValue();
			}
			if(i == 4)
			{
				carrotTop4 = e.getKey();
				carrotTop4Broken = e.getValue();
			}
			if(i == 5)
			{
				carrotTop5 = e.getKey();
				carrotTop5Broken = e.getValue();
			}
			i++;
		}
		i = 1;
	}

	public static void getPotatoTopPAPI()
	{
		// Same refresh as the cane version, built from the potato leaderboard and writing the
		// potato fields.
		LinkedHashMap<String, Integer> potatotop = getPotatoTop();

		// Drops the merged entry for players with no stored name, as in the cane refresh.
		potatotop.remove(null);

		int i = 1;
		for(Map.Entry<String, Integer> e : potatotop.entrySet())
		{
			if(i == 1)
			{
				potatoTop1 = e.getKey();
				potatoTop1Broken = e.getValue();
			}
			if(i == 2)
			{
				potatoTop2 = e.getKey();
				potatoTop2Broken = e.getValue();
			}
			if(i == 3)
			{
				potatoTop3 = e.getKey();
				potatoTop3Broken = e.getValue();
			}
			if(i == 4)
			{
				potatoTop4 = e.getKey();
				potatoTop4Broken = e.getValue();
			}
			if(i == 5)
			{
				potatoTop5 = e.getKey();
				potatoTop5Broken = e.getValue();
			}
			i++;
		}
		i = 1;
	}


	public static void getWheatTopPAPI()
	{
		// Same refresh as the cane version, built from the wheat leaderboard and writing the wheat
		// fields.
		LinkedHashMap<String, Integer> wheattop = getWheatTop();

		// Drops the merged entry for players with no stored name, as in the cane refresh.
		wheattop.remove(null);

		int i = 1;
		for(Map.Entry<String, Integer> e : wheattop.entrySet())
		{
			if(i == 1)
			{
				wheatTop1 = e.getKey();
				wheatTop1Broken = e.getValue();
			}
			if(i == 2)
			{
				wheatTop2 = e.getKey();
				wheatTop2Broken = e.getValue();
			}
			if(i == 3)
			{
				wheatTop3 = e.getKey();
				wheatTop3Broken = e.getValue();
			}
			if(i == 4)
			{
				wheatTop4 = e.getKey();
				wheatTop4Broken = e.getValue();
			}
			if(i == 5)
			{
				wheatTop5 = e.getKey();
				wheatTop5Broken = e.getValue();
			}
			i++;
		}
		i = 1;
	}

	public static void getWartTopPAPI()
	{
		// Same refresh as the cane version, built from getNetherwartTop and writing the wart
		// fields.
		LinkedHashMap<String, Integer> warttop = getNetherwartTop();

		// Drops the merged entry for players with no stored name, as in the cane refresh.
		warttop.remove(null);

		int i = 1;
		for(Map.Entry<String, Integer> e : warttop.entrySet())
		{
			if(i == 1)
			{
				wartTop1 = e.getKey();
				wartTop1Broken = e.getValue();
			}
			if(i == 2)
			{
				wartTop2 = e.getKey();
				wartTop2Broken = e.getValue();
			}
			if(i == 3)
			{
				wartTop3 = e.getKey();
				wartTop3Broken = e.getValue();
			}
			if(i == 4)
			{
				wartTop4 = e.getKey();
				wartTop4Broken = e.getValue();
			}
			if(i == 5)
			{
				wartTop5 = e.getKey();
				wartTop5Broken = e.getValue();
			}
			i++;
		}
		i = 1;
	}

	public static String getCaneTop1()
	{
		// Each rank accessor re-reads every player in the data file and re-sorts before returning
		// one field, so cost grows with player count. A name and a count fetched by two separate
		// calls can come from different snapshots if counts change in between.
		getCaneTopPAPI();
		return DataHandler.caneTop1;
	}

	public static int getCaneBroken1()
	{
		// Recomputes the leaderboard again instead of reusing the refresh done by getCaneTop1.
		// Pairing a name with its count therefore costs two full rebuilds.
		getCaneTopPAPI();
		return DataHandler.caneTop1Broken;
	}

	public static String getCaneTop2()
	{
		getCaneTopPAPI();
		return DataHandler.caneTop2;
	}

	public static int getCaneBroken2()
	{
		getCaneTopPAPI();
		return DataHandler.caneTop2Broken;
	}

	public static String getCaneTop3()
	{
		getCaneTopPAPI();
		return DataHandler.caneTop3;
	}

	public static int getCaneBroken3()
	{
		getCaneTopPAPI();
		return DataHandler.caneTop3Broken;
	}

	public static String getCaneTop4()
	{
		getCaneTopPAPI();
		return DataHandler.caneTop4;
	}

	public static int getCaneBroken4()
	{
		getCaneTopPAPI();
		return DataHandler.caneTop4Broken;
	}

	public static String getCaneTop5()
	{
		getCaneTopPAPI();
		return DataHandler.caneTop5;
	}

	public static int getCaneBroken5()
	{
		getCaneTopPAPI();
		return DataHandler.caneTop5Broken;
	}

	//Carrot top 5 PlaceholderAPI

	public static String getCarrotTop1()
	{
		getCarrotTopPAPI();
		return DataHandler.carrotTop1;
	}

	public static int getCarrotBroken1()
	{
		getCarrotTopPAPI();
		return DataHandler.carrotTop1Broken;
	}

	public static String getCarrotTop2()
	{
		getCarrotTopPAPI();
		return DataHandler.carrotTop2;
	}

	public static int getCarrotBroken2()
	{
		getCarrotTopPAPI();
		return DataHandler.carrotTop2Broken;
	}

	public static String getCarrotTop3()
	{
		getCarrotTopPAPI();
		return DataHandler.carrotTop3;
	}

	public static int getCarrotBroken3()
	{
		getCarrotTopPAPI();
		return DataHandler.carrotTop3Broken;
	}

	public static String getCarrotTop4()
	{
		getCarrotTopPAPI();
		return DataHandler.carrotTop4;
	}

	public static int getCarrotBroken4()
	{
		getCarrotTopPAPI();
		return DataHandler.carrotTop4Broken;
	}

	public static String getCarrotTop5()
	{
		getCarrotTopPAPI();
		return DataHandler.carrotTop5;
	}

	public static int getCarrotBroken5()
	{
		getCarrotTopPAPI();
		return DataHandler.carrotTop5Broken;
	}

	//Potato top 5 PlaceholderAPI

	public static String getPotatoTop1()
	{
		getPotatoTopPAPI();
		return DataHandler.potatoTop1;
	}

	public static int getPotatoBroken1()
	{
		getPotatoTopPAPI();
		return DataHandler.potatoTop1Broken;
	}

	public static String getPotatoTop2()
	{
		getPotatoTopPAPI();
		return DataHandler.potatoTop2;
	}

	public static int getPotatoBroken2()
	{
		getPotatoTopPAPI();
		return DataHandler.potatoTop2Broken;
	}

	public static String getPotatoTop3()
	{
		getPotatoTopPAPI();
		return DataHandler.potatoTop3;
	}

	public static int getPotatoBroken3()
	{
		getPotatoTopPAPI();
		return DataHandler.potatoTop3Broken;
	}

	public static String getPotatoTop4()
	{
		getPotatoTopPAPI();
		return DataHandler.potatoTop4;
	}

	public static int getPotatoBroken4()
	{
		getPotatoTopPAPI();
		return DataHandler.potatoTop4Broken;
	}

	public static String getPotatoTop5()
	{
		getPotatoTopPAPI();
		return DataHandler.potatoTop5;
	}

	public static int getPotatoBroken5()
	{
		getPotatoTopPAPI();
		return DataHandler.potatoTop5Broken;
	}

	//Wheat top 5 PlaceholderAPI

	public static String getWheatTop1()
	{
		getWheatTopPAPI();
		return DataHandler.wheatTop1;
	}

	public static int getWheatBroken1()
	{
		getWheatTopPAPI();
		return DataHandler.wheatTop1Broken;
	}

	public static String getWheatTop2()
	{
		getWheatTopPAPI();
		return DataHandler.wheatTop2;
	}

	public static int getWheatBroken2()
	{
		getWheatTopPAPI();
		return DataHandler.wheatTop2Broken;
	}

	public static String getWheatTop3()
	{
		getWheatTopPAPI();
		return DataHandler.wheatTop3;
	}

	public static int getWheatBroken3()
	{
		getWheatTopPAPI();
		return DataHandler.wheatTop3Broken;
	}

	public static String getWheatTop4()
	{
		getWheatTopPAPI();
		return DataHandler.wheatTop4;
	}

	public static int getWheatBroken4()
	{
		getWheatTopPAPI();
		return DataHandler.wheatTop4Broken;
	}

	public static String getWheatTop5()
	{
		getWheatTopPAPI();
		return DataHandler.wheatTop5;
	}

	public static int getWheatBroken5()
	{
		getWheatTopPAPI();
		return DataHandler.wheatTop5Broken;
	}

	//NetherWart top 5 PlaceholderAPI

	public static String getWartTop1()
	{
		getWartTopPAPI();
		return DataHandler.wartTop1;
	}

	public static int getWartBroken1()
	{
		getWartTopPAPI();
		return DataHandler.wartTop1Broken;
	}

	public static String getWartTop2()
	{
		getWartTopPAPI();
		return DataHandler.wartTop2;
	}

	public static int getWartBroken2()
	{
		getWartTopPAPI();
		return DataHandler.wartTop2Broken;
	}

	public static String getWartTop3()
	{
		getWartTopPAPI();
		return DataHandler.wartTop3;
	}

	public static int getWartBroken3()
	{
		getWartTopPAPI();
		return DataHandler.wartTop3Broken;
	}

	public static String getWartTop4()
	{
		getWartTopPAPI();
		return DataHandler.wartTop4;
	}

	public static int getWartBroken4()
	{
		getWartTopPAPI();
		return DataHandler.wartTop4Broken;
	}

	public static String getWartTop5()
	{
		getWartTopPAPI();
		return DataHandler.wartTop5;
	}

	public static int getWartBroken5()
	{
		getWartTopPAPI();
		return DataHandler.wartTop5Broken;
	}

	public static String getLicense() {
		// getString returns null when the path is absent, so callers receive null rather than an
		// empty string if no license is configured.
		String license = plugin.getConfig().getString("Settings.License.license");
		return license;
	}


	/**
	 * Collects every block in a cube of side 2*radius+1 centred on the location's block
	 * coordinates. Radius 1 gives 27 blocks and radius 2 gives 125. Order is x outermost, then y,
	 * then z. A negative radius makes every loop bound fail at once and returns an empty list.
	 */
	public static List<Block> getNearbyBlocks(Location location, int radius) {
		List<Block> blocks = new ArrayList<Block>();
		for(int x = location.getBlockX() - radius; x <= location.getBlockX() + radius; x++) {
			for(int y = location.getBlockY() - radius; y <= location.getBlockY() + radius; y++) {
				for(int z = location.getBlockZ() - radius; z <= location.getBlockZ() + radius; z++) {
					blocks.add(location.getWorld().getBlockAt(x, y, z));
				}
			}
		}
		return blocks;
	}

	public static Integer getTokens(Player p) throws IOException {
		// getInt returns 0 when the path is missing, so a player with no stored tokens reads as 0.
		// That value is auto-boxed into the Integer.
		Integer tokens = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".tokens");
		if(tokens.equals(null)) {
			plugin.getData().set("Players." + p.getUniqueId() + ".tokens", 0);
			tokens = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".tokens");
		}
		return tokens;
	}

	public static String getCaneHeader(){
		// Header, footer and entry getters below read raw strings from Settings.CropTop.<Crop>
		// without colour translation. Each returns null when its key is absent.
		String cane = plugin.getConfig().getString("Settings.CropTop.Cane.header");
		return cane;
	}

	public static String getCarrotHeader(){
		String carrot = plugin.getConfig().getString("Settings.CropTop.Carrot.header");
		return carrot;
	}

	public static String getPotatoHeader(){
		String potato = plugin.getConfig().getString("Settings.CropTop.Potato.header");
		return potato;
	}

	public static String getWheatHeader(){
		String wheat = plugin.getConfig().getString("Settings.CropTop.Wheat.header");
		return wheat;
	}

	public static String getNetherwartHeader(){
		String netherwart = plugin.getConfig().getString("Settings.CropTop.Netherwart.header");
		return netherwart;
	}

	public static String getCaneFooter(){
		String canefooter = plugin.getConfig().getString("Settings.CropTop.Cane.footer");
		return canefooter;

	}
	public static String getCarrotFooter(){
		String carrotfooter = plugin.getConfig().getString("Settings.CropTop.Carrot.footer");
		return carrotfooter;
	}

	public static String getPotatoFooter(){
		String potatofooter = plugin.getConfig().getString("Settings.CropTop.Potato.footer");
		return potatofooter;
	}

	public static String getWheatFooter(){
		String wheatfooter = plugin.getConfig().getString("Settings.CropTop.Wheat.footer");
		return wheatfooter;
	}

	public static String getNetherwartFooter(){
		String netherwartfooter = plugin.getConfig().getString("Settings.CropTop.Netherwart.footer");
		return netherwartfooter;
	}



	public static Integer maxEntriesCane() {
		// getInt falls back to 0 for a missing key, so an unset max-entries reads as 0.
		Integer canemax = plugin.getConfig().getInt("Settings.CropTop.Cane.max-entries");
		return canemax;
	}

	public static String getCaneEntry() {
		String caneentry = plugin.getConfig().getString("Settings.CropTop.Cane.entry");
		return caneentry;
	}

	public static String getCarrotEntry() {
		String carrotentry = plugin.getConfig().getString("Settings.CropTop.Carrot.entry");
		return carrotentry;
	}

	public static String getPotatoEntry() {
		String potatoentry = plugin.getConfig().getString("Settings.CropTop.Potato.entry");
		return potatoentry;
	}

	public static String getWheatEntry() {
		String wheatentry = plugin.getConfig().getString("Settings.CropTop.Wheat.entry");
		return wheatentry;
	}

	public static String getNetherwartEntry() {
		String netherwartentry = plugin.getConfig().getString("Settings.CropTop.Netherwart.entry");
		return netherwartentry;
	}

	public static String getSkyHoeMessage1() {
		// The HoeCommand message getters return raw, untranslated strings, or null when a key is
		// missing.
		String skyhoemsg = plugin.getConfig().getString("Messages.HoeCommand.must-insert-number");
		return skyhoemsg;
	}

	public static String getSkyHoeMessage2() {
		String skyhoemsg2 = plugin.getConfig().getString("Messages.HoeCommand.given-hoe");
		return skyhoemsg2;
	}

	public static String getSkyHoeMessage3() {
		String skyhoemsg3 = plugin.getConfig().getString("Messages.HoeCommand.not-a-player");
		return skyhoemsg3;
	}

	public static String getSkyHoeMessage4() {
		String skyhoemsg4 = plugin.getConfig().getString("Messages.HoeCommand.given-hoe-to");
		return skyhoemsg4;
	}

	public static String getSkyHoeMessage5() {
		String skyhoemsg5 = plugin.getConfig().getString("Messages.HoeCommand.usage");
		return skyhoemsg5;
	}

	//Tokens MGS
	public static List<String> getNotAPlayer() {
		List<String> notAPlayerM = plugin.getConfig().getStringList("Messages.Tokens.not-a-player");
		return notAPlayerM;
	}

	public static List<String> tokenMessage1() {
		// Returns a list-valued message. getStringList yields an empty list rather than null when
		// the key is absent.
		List<String> tokenMsg = plugin.getConfig().getStringList("Messages.Tokens.not-enough-args");
		return tokenMsg;
	}

	public static String tokenMessage2() {
		// The remaining token messages are single strings, returned untranslated and null when
		// missing.
		String tokenMsg2 = plugin.getConfig().getString("Messages.Tokens.balance");
		return tokenMsg2;
	}

	public static String tokenMessage3() {
		String tokenMsg3 = plugin.getConfig().getString("Messages.Tokens.set-balance");
		return tokenMsg3;
	}

	public static String tokenMessage4() {
		String tokenMsg4 = plugin.getConfig().getString("Messages.Tokens.set-balance-self");
		return tokenMsg4;
	}

	public static String tokenMessage5() {
		String tokenMsg5 = plugin.getConfig().getString("Messages.Tokens.must-insert-number");
		return tokenMsg5;
	}
	
	public static String tokenMessage6() {
		String tokenMsg6 = plugin.getConfig().getString("Messages.Tokens.balance-other");
		return tokenMsg6;
	}
	
	public static String tokenMessage7() {
		String tokenMsg7 = plugin.getConfig().getString("Messages.Tokens.tokens-added-other");
		return tokenMsg7;
	}
	
	public static String tokenMessage8() {
		String tokenMsg8 = plugin.getConfig().getString("Messages.Tokens.tokens-added-self");
		return tokenMsg8;
	}
	
	public static String tokenMessage9() {
		String tokenMsg9 = plugin.getConfig().getString("Messages.Tokens.tokens-removed-self");
		return tokenMsg9;
	}
	
	public static String tokenMessage10() {
		String tokenMsg10 = plugin.getConfig().getString("Messages.Tokens.tokens-removed-other");
		return tokenMsg10;
	}

	public static Integer maxEntriesCarrot() {
		// These max-entries getters read 0 when the key is missing, like the cane one.
		Integer carrotentry = plugin.getConfig().getInt("Settings.CropTop.Carrot.max-entries");
		return carrotentry;
	}

	public static Integer maxEntriesPotato() {
		Integer potatoentry = plugin.getConfig().getInt("Settings.CropTop.Potato.max-entries");
		return potatoentry;
	}

	public static Integer maxEntriesWheat() {
		Integer wheatentry = plugin.getConfig().getInt("Settings.CropTop.Wheat.max-entries");
		return wheatentry;
	}

	public static Integer maxEntriesWart() {
		Integer wartentry = plugin.getConfig().getInt("Settings.CropTop.Netherwart.max-entries");
		return wartentry;
	}

	/**
	 * Replaces the stored token count outright instead of adding to it. The whole data file is
	 * written to disk on every call, so frequent calls mean frequent full saves.
	 */
	public static void setTokens(Player p, Integer i) throws IOException {
		plugin.getData().set("Players." + p.getUniqueId() + ".tokens", i);
		plugin.getData().save(plugin.getDataFile());
	}

	public static Integer getCane(Player p) throws IOException {
		// Reads the cane count stored for this player's UUID. getInt yields 0 when the player or
		// the key has never been written.
		Integer caneBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".canebroken");
		if(caneBroken.equals(null)) {
			plugin.getData().set("Players." + p.getUniqueId() + ".canebroken", 0);
			caneBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".canebroken");
		}
		return caneBroken;
	}

	public static Integer getPotato(Player p) throws IOException {
		// Same lookup as getCane, under the "potatobroken" key.
		Integer potatoBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".potatobroken");
		if(potatoBroken.equals(null)) {
			plugin.getData().set("Players." + p.getUniqueId() + ".potatobroken", 0);
			potatoBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".potatobroken");
		}
		return potatoBroken;
	}

	/**
	 * Covers the same cube as getNearbyBlocks but steps from the exact double coordinates. With x
	 * = 10.5 and radius 1, the loop visits 9.5, 10.5 and 11.5, which land in blocks 9, 10 and 11.
	 * The result always holds (2*radius+1)^3 blocks, counted point by point, and is converted from
	 * list to array at the end.
	 */
	public static Block[] getBlocksInRadius(Location location, int radius) {
		ArrayList<Block> r = new ArrayList<Block>();
		for (double x = location.getX() - radius; x <= location.getX() + radius; x++) {
			for (double y = location.getY() - radius; y <= location.getY() + radius; y++) {
				for (double z = location.getZ() - radius; z <= location.getZ() + radius; z++) {
					Location loc = new Location(location.getWorld(), x, y, z);
					r.add(loc.getBlock());
				}
			}
		}
		Block[] blocks = new Block[r.size()];
		// toArray fills the presized array in list order, so the array order matches the x, y, z
		// loop order.
		blocks = r.toArray(blocks);
		return blocks;
	}

	public static Integer getCarrot(Player p) throws IOException {
		// Same lookup as getCane, under the "carrotbroken" key.
		Integer carrotBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".carrotbroken");
		if(carrotBroken.equals(null)) {
			plugin.getData().set("Players." + p.getUniqueId() + ".carrotbroken", 0);
			carrotBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".carrotbroken");
		}
		return carrotBroken;
	}

	public static Integer getWart(Player p) throws IOException {
		// Same lookup as getCane, under the "netherwartbroken" key. Note that key name differs
		// from the "Netherwart" spelling used in config.
		Integer wartBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".netherwartbroken");
		if(wartBroken.equals(null)) {
			plugin.getData().set("Players." + p.getUniqueId() + ".netherwartbroken", 0);
			wartBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".netherwartbroken");
		}
		return wartBroken;
	}

	public static Integer getWheat(Player p) throws IOException {
		// Same lookup as getCane, under the "wheatbroken" key.
		Integer wheatBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".wheatbroken");
		if(wheatBroken.equals(null)) {
			plugin.getData().set("Players." + p.getUniqueId() + ".wheatbroken", 0);
			wheatBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".wheatbroken");
		}
		return wheatBroken;
	}

	public static void setCane(Player p, Integer i) throws IOException {
		// Reads the current count before entering the branch, so the value added to is the count
		// as it stood when the method began.
		Integer caneBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".canebroken");
		if(!(p instanceof OfflinePlayer)){
			if(!plugin.getData().isConfigurationSection("Players." + p.getUniqueId().toString())) {
				// Runs only when the player's path does not hold a section. Setting null removes
				// any plain value stored there, so the keys written next become a fresh section.
				plugin.getData().set("Players." + p.getUniqueId().toString(), null);
			}
			// getConfigurationSection returns null for a plain string as well as for a missing
			// key, so this branch rewrites the name on each call that reaches it. The stored name
			// therefore follows the player's current name.
			if(plugin.getData().getConfigurationSection("Players." + p.getUniqueId().toString() + ".name") == null) {
				plugin.getData().set("Players." + p.getUniqueId().toString() + ".name", p.getName());
			}
			if(caneBroken.equals(null)) {
				plugin.getData().set("Players." + p.getUniqueId() + ".canebroken", 0);
				caneBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".canebroken");
			}
			// Stores old + i; a null i would throw NullPointerException when unboxed. The save
			// below runs whether or not this branch ran, so the file is written on every call.
			plugin.getData().set("Players." + p.getUniqueId() + ".canebroken", caneBroken + i);
		}
		plugin.getData().save(plugin.getDataFile());
	}

	public static void setPotato(Player p, Integer i) throws IOException {
		// Same accumulate-and-save flow as setCane, under the "potatobroken" key.
		Integer potatoBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".potatobroken");
		if(!(p instanceof OfflinePlayer)){
			if(!plugin.getData().isConfigurationSection("Players." + p.getUniqueId().toString())) {
				plugin.getData().set("Players." + p.getUniqueId().toString(), null);
			}
			if(plugin.getData().getConfigurationSection("Players." + p.getUniqueId().toString() + ".name") == null) {
				plugin.getData().set("Players." + p.getUniqueId().toString() + ".name", p.getName());
			}
			if(potatoBroken.equals(null)) {
				plugin.getData().set("Players." + p.getUniqueId() + ".potatobroken", 0);
				potatoBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".potatobroken");
			}
			plugin.getData().set("Players." + p.getUniqueId() + ".potatobroken", potatoBroken + i);
		}
		plugin.getData().save(plugin.getDataFile());
	}

	public static void setCarrot(Player p, Integer i) throws IOException {
		// Same accumulate-and-save flow as setCane, under the "carrotbroken" key.
		Integer carrotBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".carrotbroken");
		if(!(p instanceof OfflinePlayer)){
			if(!plugin.getData().isConfigurationSection("Players." + p.getUniqueId().toString())) {
				plugin.getData().set("Players." + p.getUniqueId().toString(), null);
			}
			if(plugin.getData().getConfigurationSection("Players." + p.getUniqueId().toString() + ".name") == null) {
				plugin.getData().set("Players." + p.getUniqueId().toString() + ".name", p.getName());
			}
			if(carrotBroken.equals(null)) {
				plugin.getData().set("Players." + p.getUniqueId() + ".carrotbroken", 0);
				carrotBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".carrotbroken");
			}
			plugin.getData().set("Players." + p.getUniqueId() + ".carrotbroken", carrotBroken + i);
		}
		plugin.getData().save(plugin.getDataFile());
	}

	/**
	 * Adds i to the count stored under "netherwartbroken" and records the player's name, then saves the
	 * data file.
	 */
	public static void setWart(Player p, Integer i) throws IOException {
		// Reads the stored count first; the addition in the branch uses this starting value.
		Integer wartBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".netherwartbroken");
		if(!(p instanceof OfflinePlayer)){
			if(!plugin.getData().isConfigurationSection("Players." + p.getUniqueId().toString())) {
				plugin.getData().set("Players." + p.getUniqueId().toString(), null);
			}
			if(plugin.getData().getConfigurationSection("Players." + p.getUniqueId().toString() + ".name") == null) {
				plugin.getData().set("Players." + p.getUniqueId().toString() + ".name", p.getName());
			}
			if(wartBroken.equals(null)) {
				plugin.getData().set("Players." + p.getUniqueId() + ".netherwartbroken", 0);
				wartBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".netherwartbroken");
			}
			plugin.getData().set("Players." + p.getUniqueId() + ".netherwartbroken", wartBroken + i);
		}
		plugin.getData().save(plugin.getDataFile());
	}

	/**
	 * Returns a 40-character hex SHA-1 of the current millisecond time joined with a random UUID
	 * string. This is an instance method, so it needs a DataHandler object, unlike most methods
	 * here.
	 */
	public String createSalt() {
		String ts = String.valueOf(System.currentTimeMillis());
		String rand = UUID.randomUUID().toString();
		return DigestUtils.sha1Hex(ts + rand);
	}

	public boolean getDebugMode() {
		// getBoolean returns false when the key is absent, so debug mode is off unless set.
		return plugin.getConfig().getBoolean("Settings.Developer.debug-mode");
	}

	public static void setWheat(Player p, Integer i) throws IOException {
		// Same accumulate-and-save flow as setCane, under the "wheatbroken" key.
		Integer wheatBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".wheatbroken");
		if(!(p instanceof OfflinePlayer)){
			if(!plugin.getData().isConfigurationSection("Players." + p.getUniqueId().toString())) {
				plugin.getData().set("Players." + p.getUniqueId().toString(), null);
			}
			if(plugin.getData().getConfigurationSection("Players." + p.getUniqueId().toString() + ".name") == null) {
				plugin.getData().set("Players." + p.getUniqueId().toString() + ".name", p.getName());
			}
			if(wheatBroken.equals(null)) {
				plugin.getData().set("Players." + p.getUniqueId() + ".wheatbroken", 0);
				wheatBroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".wheatbroken");
			}
			plugin.getData().set("Players." + p.getUniqueId() + ".wheatbroken", wheatBroken + i);
		}
		plugin.getData().save(plugin.getDataFile());
	}

	public static Enchantment getGlowing() {
		// getByName returns null for a name that matches no enchantment, so callers can receive
		// null.
		return Enchantment.getByName(plugin.getConfig().getString("Hoe.glowing-enchant"));
	}
	public static String getHoeName(){
		// Applies the '&' colour translation to the configured hoe name.
		return translate(plugin.getConfig().getString("Hoe.name"));
	}

	public static List<String> getLore() {
		List<String> lore = new ArrayList<String>();
		// Each lore line is colour-translated on its own. A missing key yields an empty list, and
		// so an empty lore.
		for(String s : plugin.getConfig().getStringList("Hoe.lore")) {
			lore.add(translate(s));
		}
		return lore;
	}
	public static String itemFlags() {
		// Returned as the raw config string; how it is split or parsed is up to the caller.
		return plugin.getConfig().getString("Hoe.item-flags");
	}
	public static Material hoeMaterial() {
		// Enum valueOf needs the exact constant name. An unknown name throws
		// IllegalArgumentException, and a missing key (null) throws NullPointerException.
		return Material.valueOf(plugin.getConfig().getString("Hoe.material"));
	}

	public static String translate(String s) {
		// Turns '&' followed by a valid colour or format code into the game's own code. For
		// example, "&aHoe" becomes the same text coloured green.
		return ChatColor.translateAlternateColorCodes('&', s);
	}	

	public static Effect particleTypeSuccess() {
		// WITCH_MAGIC is used only when the key is absent. A present but unrecognised name still
		// throws IllegalArgumentException from valueOf, since the null check does not validate the
		// name.
		if(plugin.getConfig().getString("Settings.Particles.particle-type-success") != null) {
			return Effect.valueOf(plugin.getConfig().getString("Settings.Particles.particle-type-success"));
		}
		return Effect.WITCH_MAGIC;
	}

	public static Effect particleTypeFailure() {
		// Same fallback rule as the success type, read from the "particle-type-fail" key.
		if(plugin.getConfig().getString("Settings.Particles.particle-type-fail") != null) {
			return Effect.valueOf(plugin.getConfig().getString("Settings.Particles.particle-type-fail"));
		}
		return Effect.WITCH_MAGIC;
	}
	public static LinkedHashMap<String, Integer> getCaneTop() {
		LinkedHashMap<String, Integer> canetop = new LinkedHashMap<>();
		List<String> keys = new ArrayList<String>();
		// Throws NullPointerException if the data file has no "Players" section yet, so at least
		// one player entry must exist before a leaderboard is built. getKeys(false) lists only the
		// direct children, which are the UUID keys.
		for(String s : plugin.getData().getConfigurationSection("Players").getKeys(false)) {
			keys.add(s);
		}
		String key;
		for (int a = 0; a < keys.size(); a++){
			key = keys.get(a);
			Integer caneBroken = plugin.getData().getInt("Players." + key + ".canebroken");
			String name = plugin.getData().getString("Players." + key + ".name");
			// Keyed by display name, not UUID. Two UUIDs with the same stored name collapse into
			// one entry, and the one visited later keeps its count. Players with no name all share
			// the null key.
			canetop.put(name, caneBroken);
		}
		List<Map.Entry<String, Integer>> entries = new ArrayList<>(canetop.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
				// Subtracting the two counts sorts ascending. Collections.sort is stable, so tied
				// counts keep their insertion order until the reverse below flips them.
				return (entry1.getValue() - entry2.getValue());
			}
		});
		// Clearing is needed because re-putting an existing key into a LinkedHashMap keeps its old
		// position. Only an empty map lets the loop below set the new order.
		canetop.clear();
		// Reverses the ascending list into descending order. For A:5, B:12, C:5, the sort gives A,
		// C, B and the reverse gives B:12, C:5, A:5.
		Collections.reverse(entries);
		for (Map.Entry<String, Integer> entry : entries) {
			canetop.put(entry.getKey(), entry.getValue());
		}
		return canetop;
	}

	public static LinkedHashMap<String, Integer> getCarrotTop() {
		LinkedHashMap<String, Integer> carrottop = new LinkedHashMap<>();
		List<String> keys = new ArrayList<String>();
		// Same build as getCaneTop, reading "carrotbroken" counts. It has the same need for an
		// existing "Players" section.
		for(String s : plugin.getData().getConfigurationSection("Players").getKeys(false)) {
			keys.add(s);
		}
		String key;
		for (int a = 0; a < keys.size(); a++){
			key = keys.get(a);
			Integer carrotBroken = plugin.getData().getInt("Players." + key + ".carrotbroken");
			String name = plugin.getData().getString("Players." + key + ".name");
			carrottop.put(name, carrotBroken);
		}
		List<Map.Entry<String, Integer>> entries = new ArrayList<>(carrottop.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
				return (entry1.getValue() - entry2.getValue());
			}
		});
		// Cleared for the same insertion-order reason as in getCaneTop.
		carrottop.clear();
		Collections.reverse(entries);
		for (Map.Entry<String, Integer> entry : entries) {
			carrottop.put(entry.getKey(), entry.getValue());
		}
		return carrottop;
	}

	public static LinkedHashMap<String, Integer> getPotatoTop() {
		LinkedHashMap<String, Integer> potatotop = new LinkedHashMap<>();
		List<String> keys = new ArrayList<String>();
		// Same build as getCaneTop, reading "potatobroken" counts.
		for(String s : plugin.getData().getConfigurationSection("Players").getKeys(false)) {
			keys.add(s);
		}
		String key;
		for (int a = 0; a < keys.size(); a++){
			key = keys.get(a);
			Integer potatoBroken = plugin.getData().getInt("Players." + key + ".potatobroken");
			String name = plugin.getData().getString("Players." + key + ".name");
			potatotop.put(name, potatoBroken);
		}
		List<Map.Entry<String, Integer>> entries = new ArrayList<>(potatotop.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
				return (entry1.getValue() - entry2.getValue());
			}
		});
		// Cleared for the same insertion-order reason as in getCaneTop.
		potatotop.clear();
		Collections.reverse(entries);
		for (Map.Entry<String, Integer> entry : entries) {
			potatotop.put(entry.getKey(), entry.getValue());
		}
		return potatotop;
	}

	public static LinkedHashMap<String, Integer> getWheatTop() {
		LinkedHashMap<String, Integer> wheattop = new LinkedHashMap<>();
		List<String> keys = new ArrayList<String>();
		// Same build as getCaneTop, reading "wheatbroken" counts.
		for(String s : plugin.getData().getConfigurationSection("Players").getKeys(false)) {
			keys.add(s);
		}
		String key;
		for (int a = 0; a < keys.size(); a++){
			key = keys.get(a);
			Integer wheatBroken = plugin.getData().getInt("Players." + key + ".wheatbroken");
			String name = plugin.getData().getString("Players." + key + ".name");
			wheattop.put(name, wheatBroken);
		}
		List<Map.Entry<String, Integer>> entries = new ArrayList<>(wheattop.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
				return (entry1.getValue() - entry2.getValue());
			}
		});
		// Cleared for the same insertion-order reason as in getCaneTop.
		wheattop.clear();
		Collections.reverse(entries);
		for (Map.Entry<String, Integer> entry : entries) {
			wheattop.put(entry.getKey(), entry.getValue());
		}
		return wheattop;
	}

	public static Set<String> getSections() {
		// Returns the player UUID keys directly under "Players". It throws NullPointerException if
		// that section does not exist.
		return plugin.getData().getConfigurationSection("Players").getKeys(false);
	}

	public static LinkedHashMap<String, Integer> getNetherwartTop() {
		LinkedHashMap<String, Integer> warttop = new LinkedHashMap<>();
		List<String> keys = new ArrayList<String>();
		// Same build as getCaneTop, reading "netherwartbroken" counts.
		for(String s : plugin.getData().getConfigurationSection("Players").getKeys(false)) {
			keys.add(s);
		}
		String key;
		for (int a = 0; a < keys.size(); a++){
			key = keys.get(a);
			Integer wartBroken = plugin.getData().getInt("Players." + key + ".netherwartbroken");
			String name = plugin.getData().getString("Players." + key + ".name");
			warttop.put(name, wartBroken);
		}
		List<Map.Entry<String, Integer>> entries = new ArrayList<>(warttop.entrySet());
		Collections.sort(entries, new Comparator<Map.Entry<String, Integer>>() {
			@Override
			public int compare(Map.Entry<String, Integer> entry1, Map.Entry<String, Integer> entry2) {
				return (entry1.getValue() - entry2.getValue());
			}
		});
		// Cleared for the same insertion-order reason as in getCaneTop.
		warttop.clear();
		Collections.reverse(entries);
		for (Map.Entry<String, Integer> entry : entries) {
			warttop.put(entry.getKey(), entry.getValue());
		}
		return warttop;
	}

	public static void playParticleSuccess(Location loc, Location locTemp) {
		// Plays 18 effects, 9 per layer, moving loc in place; the caller's loc object is left at
		// the last point. Offsets are taken from locTemp, so loc and locTemp must be separate
		// objects, or each step would add to the previous shift. With locTemp at x 10, z 20, the
		// first layer goes (10,20), (10.5,20), (11,20), (11,20.5), (11,21), then (10.5,20.5),
		// (11,20.5), (10.5,21), (11,21).
		if(plugin.getConfig().getBoolean("Settings.Particles.enable-particles")) {
			// The first effect uses loc exactly as passed, before any offset is applied.
			// particleTypeSuccess is re-read from config for every effect.
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setX(locTemp.getX() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setX(locTemp.getX() + 1);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setZ(locTemp.getZ() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setZ(locTemp.getZ() + 1);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);

			loc.setZ(locTemp.getZ() + .5);
			loc.setX(locTemp.getX() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setZ(locTemp.getZ() + .5);
			loc.setX(locTemp.getX() + 1);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setZ(locTemp.getZ() + 1);
			loc.setX(locTemp.getX() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setZ(locTemp.getZ() + 1);
			loc.setX(locTemp.getX() + 1);


			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);

			// The second layer rises 0.5 from loc's current Y, not from locTemp, then repeats the
			// same X/Z walk starting at the last corner.
			loc.setY(loc.getY() + .5);

			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setX(locTemp.getX() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setX(locTemp.getX() + 1);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setZ(locTemp.getZ() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setZ(locTemp.getZ() + 1);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);

			loc.setZ(locTemp.getZ() + .5);
			loc.setX(locTemp.getX() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setZ(locTemp.getZ() + .5);
			loc.setX(locTemp.getX() + 1);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setZ(locTemp.getZ() + 1);
			loc.setX(locTemp.getX() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
			loc.setZ(locTemp.getZ() + 1);
			loc.setX(locTemp.getX() + 1);


			loc.getWorld().playEffect(loc, DataHandler.particleTypeSuccess(), 1);
		}
	}

	public static void playParticleFailure(Location loc, Location locTemp) {
		// Same 18-point, two-layer pattern as playParticleSuccess, using the failure effect type.
		// loc is again moved in place relative to a separate locTemp.
		if(plugin.getConfig().getBoolean("Settings.Particles.enable-particles")) {
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setX(locTemp.getX() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setX(locTemp.getX() + 1);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setZ(locTemp.getZ() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setZ(locTemp.getZ() + 1);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);

			loc.setZ(locTemp.getZ() + .5);
			loc.setX(locTemp.getX() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setZ(locTemp.getZ() + .5);
			loc.setX(locTemp.getX() + 1);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setZ(locTemp.getZ() + 1);
			loc.setX(locTemp.getX() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setZ(locTemp.getZ() + 1);
			loc.setX(locTemp.getX() + 1);


			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);

			// As on the success side, the height step is relative to loc's own Y.
			loc.setY(loc.getY() + .5);

			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setX(locTemp.getX() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setX(locTemp.getX() + 1);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setZ(locTemp.getZ() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setZ(locTemp.getZ() + 1);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);

			loc.setZ(locTemp.getZ() + .5);
			loc.setX(locTemp.getX() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setZ(locTemp.getZ() + .5);
			loc.setX(locTemp.getX() + 1);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setZ(locTemp.getZ() + 1);
			loc.setX(locTemp.getX() + .5);
			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
			loc.setZ(locTemp.getZ() + 1);
			loc.setX(locTemp.getX() + 1);


			loc.getWorld().playEffect(loc, DataHandler.particleTypeFailure(), 1);
		}
	}

	public static double getBalance(Player p) {
		// Delegates to the economy returned by Main.getEconomy(); this file keeps no balance state
		// of its own.
		return Main.getEconomy().getBalance(p);
	}

	public static boolean hasAccount(Player p) {
		return Main.getEconomy().hasAccount(p);
	}

	public static void addBalance(Player p, Double amount) {
		// Deposits the amount as given; any check on the amount is left to the economy.
		Main.getEconomy().depositPlayer(p, amount);
		return;
	}

	public static void setBalance(Player p, Double amount) {
		// Moves the balance to the target in up to two steps, re-reading it each time. From 30 to
		// a target of 50, the first check fails and 20 is deposited. From 80, 30 is withdrawn,
		// then the re-read 50 also passes the second check, and a deposit of 0 follows.
		if(getBalance(p) >= amount) {
			Main.getEconomy().withdrawPlayer(p, getBalance(p) - amount);
		}
		if(getBalance(p) <= amount) {
			Main.getEconomy().depositPlayer(p, amount - getBalance(p));
		}
		return;
	}
	public static Double getSugarcanePrice() {
		// getDouble returns 0.0 for a missing price, so an unset crop sells for nothing. These
		// price getters read from Enchants.AutoSell.Prices.
		return plugin.getConfig().getDouble("Enchants.AutoSell.Prices.sugarcane-price");
	}
	public static Double getPotatoPrice() {
		return plugin.getConfig().getDouble("Enchants.AutoSell.Prices.potato-price");
	}
	public static Double getCarrotPrice() {
		return plugin.getConfig().getDouble("Enchants.AutoSell.Prices.carrot-price");
	}
	public static Double getWheatPrice() {
		return plugin.getConfig().getDouble("Enchants.AutoSell.Prices.wheat-price");
	}
	public static Double getNetherwartPrice() {
		// The key here is "nether-wart-price", hyphenated unlike the other crop keys in this file.
		return plugin.getConfig().getDouble("Enchants.AutoSell.Prices.nether-wart-price");
	}



}
