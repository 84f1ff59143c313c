package me.resources.skyhoes;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import standin.StandInPlayer;

/** Players with harvester hoes, and cane and ripe crops to harvest, in the stand-in world. */
class Farm {
	static final Material[] CROPS = {Material.CROPS, Material.CARROT, Material.POTATO, Material.NETHER_WARTS};
	static final Material[] ITEMS = {Material.WHEAT, Material.CARROT_ITEM, Material.POTATO_ITEM, Material.NETHER_STALK};
	static final String[] COUNTS = {"wheatbroken", "carrotbroken", "potatobroken", "netherwartbroken"};

	/** A player joins and holds a hoe from /skyhoes give with the enchants at the level; the captcha never opens. */
	static StandInPlayer farmer(PluginFixture fx, String name, int level, String... enchants) {
		fx.plugin.getCaptcha().set("Captcha.chance", 0);
		StandInPlayer p = fx.join(name);
		fx.giveHoe(p);
		for (String e : enchants) {
			fx.setLevel(p, e, level);
		}
		return p;
	}

	/** Dirt at 0,64,0 under a stalk of the given height; returns its segment (1 the bottom one). */
	static Block stalk(PluginFixture fx, int height, int segment) {
		fx.block(0, 64, 0, Material.DIRT, 0);
		for (int y = 64 + height; y > 64; y--) {
			fx.block(0, y, 0, Material.SUGAR_CANE_BLOCK, 0);
		}
		return fx.server.getWorld().getBlockAt(0, 64 + segment, 0);
	}

	/** Crop i of CROPS, ripe (data 3 for nether wart, 7 for the others) or one stage short of it. */
	static Block crop(PluginFixture fx, int i, boolean ripe) {
		return fx.block(i, 70, 0, CROPS[i], (i == 3 ? 3 : 7) - (ripe ? 0 : 1));
	}

	static int data(PluginFixture fx, Player p, String key) {
		return fx.plugin.getData().getInt("Players." + p.getUniqueId() + "." + key);
	}

	static int count(Player p, Material m) {
		int n = 0;
		for (ItemStack i : p.getInventory().getContents()) {
			n += i != null && i.getType() == m ? i.getAmount() : 0;
		}
		return n;
	}

	static int xp(Player p) {
		return Integer.parseInt(CraftItemStack.asNMSCopy(p.getItemInHand()).getTag().getString("xp"));
	}

	/** The amplifier of the player's effect of that type, or -1 without one. */
	static int amplifier(Player p, PotionEffectType type) {
		for (PotionEffect e : p.getActivePotionEffects()) {
			if (e.getType().equals(type)) {
				return e.getAmplifier();
			}
		}
		return -1;
	}
}
