/*
 * Turns a held tool whose NBT tag harvesterhoe is "yes" into a farming tool. Breaking sugar cane,
 * or ripe wheat, carrot, potato or nether wart, cancels the server's break and clears or replants
 * the crop. It also credits tool xp, tokens and crop counters in the plugin data file. Enchant
 * levels come from the tool's NBT through getEnchants, and each enchant fires on a percentage roll
 * built from config. With Autosell the yield is paid to the balance instead, and static running
 * totals feed one delayed summary per listener, gated by runAgain.
 */
package me.resources.skyhoes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import me.resources.skyhoes.captcha.Captcha;
import me.resources.skyhoes.hooks.ShopGUIPlus;
import me.resources.skyhoes.hooks.TokenManager;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.CropState;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.Crops;
import org.bukkit.material.MaterialData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One instance is registered as the listener. The per-sale counts and the runAgain gate live on
 * the instance. The sold totals, their money values and the two enchant multipliers are static, so
 * they are shared by every player and every instance. Both break handlers receive the same
 * BlockBreakEvent, and both write the static multiplierTokens.
 */
public class HoeEvents implements Listener {

    /**
     * Set by the constructor and read by both handlers and by the static helpers isTMEnabled and
     * getAutoSellBoost. A HoeEvents must therefore be constructed before any of them runs, and a
     * later construction replaces the plugin for every instance.
     */
    private static Main plugin;

    /**
     * Stores the plugin in the static field rather than on the instance, which is what lets the
     * static helpers reach its config and data file.
     */
    public HoeEvents(final Main instance) {
        HoeEvents.plugin = instance;
    }

    /**
     * Each holds the matching Settings.DisableCrops flag: true means that crop is skipped and its
     * break is left to the server. Only blockBreakEvent reloads them, so wheatBreak sees whatever
     * the last blockBreakEvent call on this instance loaded, and false before the first one.
     */
    public Boolean enableCane = false;
    public Boolean enableWheat = false;
    public Boolean enableCarrot = false;
    public Boolean enablePotato = false;
    public Boolean enableWart = false;

    /**
     * Crop counts autosold since the last breakdown message, summed across all players. Each sale
     * adds to them, and only the scheduled breakdown task sets them back to 0.
     */
    public static Integer caneSold = 0;
    public static Integer potatoSold = 0;
    public static Integer carrotSold = 0;
    public static Integer wheatSold = 0;
    public static Integer wartSold = 0;

    boolean running = false;
    /**
     * Extra cane added to this break's drop or sale: level times CaneFortune.multiplier after a
     * successful roll, 0 otherwise.
     */
    public static Integer multiplier = 0;
    /**
     * Tokens per broken block: 1, plus level times TokenFortune.additional-tokens after a
     * successful roll.
     */
    public static Integer multiplierTokens = 1;
    /**
     * Cane Fortune gain per level and Token Fortune extra tokens per level, loaded from config by
     * blockBreakEvent. wheatBreak uses perTokenFortuneLevel as last loaded, which is 1 before the
     * first load.
     */
    public Integer perCaneFortuneLevel = 1;
    public Integer perTokenFortuneLevel = 1;

    /**
     * Percentage points added to the chance per enchant level for the four proc enchants. Reloaded
     * from each enchant's chance-per-level on every blockBreakEvent, and 0.05 until then.
     */
    public Double perKeyGrinderLevel = 0.05;
    public Double perSpawnerFinderLevel = 0.05;
    public Double perHasteBoostLevel = 0.05;
    public Double perSpeedBoostLevel = 0.05;

    /**
     * True when no breakdown message is pending for this instance. A sale that schedules one sets
     * it false, and the task sets it back to true. Sales made meanwhile only add to the totals
     * that task will report.
     */
    public Boolean runAgain = true;
    /**
     * Money value of all the sold totals, recomputed on each sale from the static per-crop values
     * and read by the breakdown task for %price%. The task does not reset it; only the next sale
     * overwrites it.
     */
    public Double amountSoldFor = null;

    /**
     * Money value of each crop's running sold total. It is recomputed as total count times unit
     * price times boost on each sale of that crop, then reported and zeroed by the breakdown task.
     */
    public static Double amountSoldForCane = 0.0;
    public static Double amountSoldForPotato = 0.0;
    public static Double amountSoldForCarrot = 0.0;
    public static Double amountSoldForWheat = 0.0;
    public static Double amountSoldForNetherwart = 0.0;

    /**
     * Only hasSoldCane is ever set true, by every crop's autosale whatever the crop. All five
     * flags are cleared again before that sale's code finishes.
     */
    public boolean hasSoldCane = false;
    public boolean hasSoldPotato = false;
    public boolean hasSoldCarrot = false;
    public boolean hasSoldWheat = false;
    public boolean hasSoldNetherwart = false;

    /**
     * Per-sale counts for this instance. Each sale adds its yield to its own crop's field, folds
     * every field into the static totals, then clears the crop fields, so they are 0 between
     * sales. amountSold instead keeps the sum of the static totals for the breakdown's
     * %items_sold%.
     */
    public int amountSold = 0;
    public int amountCaneSold = 0;
    public int amountPotatoSold = 0;
    public int amountCarrotSold = 0;
    public int amountSoldWheat = 0;
    public int amountSoldNetherwart = 0;

    /**
     * Harvests sugar cane with a harvester hoe that carries item meta. Breaking a cane that does
     * not rest on dirt, sand or grass takes it and every cane above it. Breaking the bottom cane
     * takes only the cane above and leaves the bottom standing, and a lone bottom cane is refused
     * with a failure particle. Each harvest pays items or autosell money, tokens, tool xp and the
     * canebroken counter, rolls the proc enchants and saves the data file; an IOException from the
     * save propagates out of the handler.
     */
    @EventHandler
    public void blockBreakEvent(final BlockBreakEvent e) throws IOException {

        // Config is reread on every break, before the empty-hand check, so config edits apply on
        // the next break. Any later wheatBreak call on this instance sees the values loaded here.
        enableCane = plugin.getConfig().getBoolean("Settings.DisableCrops.sugarcane");
        enableWheat = plugin.getConfig().getBoolean("Settings.DisableCrops.wheat");
        enableCarrot = plugin.getConfig().getBoolean("Settings.DisableCrops.carrot");
        enablePotato = plugin.getConfig().getBoolean("Settings.DisableCrops.potato");
        enableWart = plugin.getConfig().getBoolean("Settings.DisableCrops.netherwart");
        // The per-level Cane Fortune gain is read from the key named multiplier, and the Token
        // Fortune one from additional-tokens.
        perCaneFortuneLevel = plugin.getConfig().getInt("Enchants.CaneFortune.multiplier");
        perTokenFortuneLevel = plugin.getConfig().getInt("Enchants.TokenFortune.additional-tokens");
        // These four feed the per-level chance of the proc enchants. The CaneFortune and
        // TokenFortune rolls instead read their chance-per-level straight from config below.
        perKeyGrinderLevel = plugin.getConfig().getDouble("Enchants.KeyGrinder.chance-per-level");
        perSpawnerFinderLevel = plugin.getConfig().getDouble("Enchants.SpawnerFinder.chance-per-level");
        perHasteBoostLevel = plugin.getConfig().getDouble("Enchants.HasteBoost.chance-per-level");
        perSpeedBoostLevel = plugin.getConfig().getDouble("Enchants.SpeedBoost.chance-per-level");

        final Player p = e.getPlayer();

        // The empty-hand return must come before isHarvesterHoe, which returns null for an air
        // stack; unboxing that null in the if below would throw.
        if (p.getItemInHand().getType().equals(Material.AIR))
            return;

        final Block block = e.getBlock();
        // One stack serves both harvest shapes; its amount is set once the shape is known.
        final ItemStack drop = new ItemStack(Material.SUGAR_CANE);
        // Location of the broken cane. It starts both cane scans and is the second point of every
        // particle call.
        Location loc = block.getLocation();

        // Enchant name to level, read once from the held item before any harvest changes it. A
        // missing key means the tool lacks that enchant.
        final HashMap<String, Integer> enchants = getEnchants(p);
        // The stored tokens and canebroken values are read before the harvest, so the new values
        // can be written as the old value plus this break's count.
        final Integer tokens = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".tokens");

        // Balance from the TokenManager hook, fetched only when the hook is enabled in config.
        // Otherwise it stays 0 and the data-file tokens above are used instead.
        Long tokensManager = 0L;
        if (isTMEnabled()) {
            tokensManager = TokenManager.getTMTokens(p);
        }
        // Lifetime cane count from the data file, read as 0 when the player has no entry yet.
        final Integer canebroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".canebroken");

        // Only a tool tagged as a harvester hoe is handled; any other item leaves the break to the
        // server untouched.
        if (isHarvesterHoe(p)) {

            // Holds the block under the broken cane when it is dirt, sand or grass. Size 1 means
            // the player broke the bottom cane of a stack; size 0 means a higher cane, or cane on
            // other ground.
            List<Block> bottomblock = getBottomBlock(loc);
            // getSugarcane sets every cane block above to air as it collects them, so it runs only
            // when the checks below let a cane harvest through; otherwise the list is empty.
            final List<Block> blocks = !enableCane && block.getType().equals(Material.SUGAR_CANE_BLOCK)
                    && p.getInventory().getItemInHand().hasItemMeta() ? getSugarcane(loc, p) : new ArrayList<Block>();

            // enableCane carries the DisableCrops flag, so true skips all cane handling and the
            // vanilla break goes through.
            if (!enableCane) {

                if (block.getType().equals(Material.SUGAR_CANE_BLOCK)) {

                    // The captcha roll comes first and does not stop the harvest. It runs for
                    // every cane break made with the hoe, including breaks refused further down.
                    rollCaptcha(p);

                    // Reset before the roll so that a failed roll, or a tool without Cane Fortune,
                    // adds nothing. The field is static, so a value from an earlier break would
                    // otherwise carry over.
                    multiplier = 0;
                    if (enchants.containsKey("Canefortune")) {

                        // Math.random() * 100 + 1 lies in [1, 101). The roll succeeds when it is
                        // at least 100 minus the summed chance x, which gives an (x + 1) percent
                        // chance. For example, chance-base 10, chance-per-level 2 and level 3 give
                        // x = 16, a threshold of 84 and 17 percent. An x of 99 or more always
                        // succeeds, and a negative x never does.
                        final double chance = Math.random() * 100.0 + 1.0;
                        final double baseChance = plugin.getConfig().getDouble("Enchants.CaneFortune.chance-base");
                        final Integer level = enchants.get("Canefortune");
                        final double chancePerLevel = plugin.getConfig().getDouble("Enchants.CaneFortune.chance-per-level") * level;
                        // Same threshold test as every roll in this class: 100 minus the base
                        // chance minus the level share.
                        if (chance >= (100.0 - baseChance - chancePerLevel)) {
                            final Integer enchantLevel = enchants.get("Canefortune");
                            final Integer increaseAmount = enchantLevel * perCaneFortuneLevel;
                            // Success gives level * perCaneFortuneLevel for this break. For
                            // example, level 3 with multiplier 2 gives 6.
                            multiplier = increaseAmount;
                        } else {
                            multiplier = 0;
                        }
                    }

                    // Starts from 1, so each harvested block earns one token even without Token
                    // Fortune.
                    multiplierTokens = 1;
                    if (enchants.containsKey("Tokenfortune")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final double baseChance = plugin.getConfig().getDouble("Enchants.TokenFortune.chance-base");
                        final Integer level = enchants.get("Tokenfortune");
                        final double chancePerLevel = plugin.getConfig().getDouble("Enchants.TokenFortune.chance-per-level") * level;
                        // Same roll shape as Cane Fortune. On success, level 2 with
                        // additional-tokens 3 makes multiplierTokens 1 + 6 = 7, so a harvest of 4
                        // blocks pays 28 tokens.
                        if (chance >= (100.0 - baseChance - chancePerLevel)) {
                            final Integer enchantLevel = enchants.get("Tokenfortune");
                            final Integer increaseAmount = enchantLevel * perTokenFortuneLevel;
                            multiplierTokens = 1 + increaseAmount;
                        } else {
                            multiplierTokens = 1;
                        }
                    }

                    // Key Grinder works in two stages: one roll on the enchant's summed chance,
                    // then a separate roll for each entry under command-chances.
                    if (enchants.containsKey("Keygrinder")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Keygrinder");
                        // Level times KeyGrinder chance-per-level. It raises the chance, because
                        // it is subtracted from the threshold below.
                        final double chanceReduction = perKeyGrinderLevel * enchantLevel;
                        final double baseChance = plugin.getConfig().getDouble("Enchants.KeyGrinder.chance-base");
                        // Placeholder only; each command entry replaces it with that entry's list.
                        List<String> commands = new ArrayList<>();

                        final Material type = e.getBlock().getType();
                        // The outer roll counts only when the broken block is cane and the harvest
                        // takes something: either the block is not a bottom cane, or cane stood
                        // above it. A lone bottom cane, which is refused below, gets no procs.
                        // Without item meta blocks is empty, so then only a non-bottom cane can
                        // proc.
                        if ((chance >= (100.0 - baseChance - chanceReduction)) && type.equals(Material.SUGAR_CANE_BLOCK)
                                && (bottomblock.size() < 1 || (blocks.size() + 1) != 1)) {

                            // getKeys(true) lists nested paths too, such as an entry's own
                            // commands key. For those paths the lookups below find an empty
                            // command list, so only the top-level entries can dispatch anything.
                            for (final String s1 : plugin.getConfig().getConfigurationSection("Enchants.KeyGrinder.Commands.command-chances").getKeys(true)) {
                                // One roll per entry, shared by all of that entry's commands, so
                                // they fire together or not at all.
                                final double commandChance = Math.random() * 100.0 + 1.0;
                                final double chanceReducePer = plugin.getConfig().getDouble("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".chance-per-level") * enchantLevel;
                                // The entry's threshold reuses the enchant's chance-base but
                                // applies its own chance-per-level. With base 5, per-level 1 and
                                // level 4, the entry fires for rolls of 91 or more, which is 10
                                // percent.
                                final double commandComp = 100.0 - baseChance - chanceReducePer;
                                commands = plugin.getConfig().getStringList("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".commands");
                                // An entry whose minimum-level is above the tool's level is
                                // skipped even when its roll succeeds. A missing minimum-level
                                // reads as 0.
                                final Integer minLevel = plugin.getConfig().getInt("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".minimum-level");

                                for (final String s : commands) {
                                    if (commandChance >= commandComp && enchantLevel >= minLevel) {
                                        // Runs as the console, with %player% replaced by the
                                        // breaker's name, so the command is not bound by the
                                        // player's own permissions.
                                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), s.replace("%player%", p.getName()));
                                    }
                                }
                            }
                        }
                    }

                    // Spawner Finder repeats the Key Grinder scheme with its own config section
                    // and per-level chance.
                    if (enchants.containsKey("Spawnerfinder")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Spawnerfinder");
                        final double chanceReduction = perSpawnerFinderLevel * enchantLevel;
                        final double baseChance = plugin.getConfig().getDouble("Enchants.SpawnerFinder.chance-base");
                        List<String> commands = new ArrayList<>();

                        final Material type = e.getBlock().getType();
                        // Same gating as Key Grinder: cane only, and only when the break takes at
                        // least one block.
                        if ((chance >= (100.0 - baseChance - chanceReduction)) && type.equals(Material.SUGAR_CANE_BLOCK)
                                && (bottomblock.size() < 1 || (blocks.size() + 1) != 1)) {

                            // Each entry again rolls once and dispatches its whole list on
                            // success, subject to its minimum-level.
                            for (final String s1 : plugin.getConfig().getConfigurationSection("Enchants.SpawnerFinder.Commands.command-chances").getKeys(true)) {
                                final double commandChance = Math.random() * 100.0 + 1.0;
                                final double chanceReducePer = plugin.getConfig().getDouble("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".chance-per-level") * enchantLevel;
                                final double commandComp = 100.0 - baseChance - chanceReducePer;
                                commands = plugin.getConfig().getStringList("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".commands");
                                final Integer minLevel = plugin.getConfig().getInt("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".minimum-level");

                                for (final String s : commands) {
                                    if (commandChance >= commandComp && enchantLevel >= minLevel) {
                                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), s.replace("%player%", p.getName()));
                                    }
                                }
                            }
                        }
                    }

                    // Haste Boost gives Haste to the player on a successful roll, for this break
                    // only.
                    if (enchants.containsKey("Hasteboost")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Hasteboost");
                        final Integer hasteEnchantBase = plugin.getConfig().getInt("Enchants.HasteBoost.haste-boost-base");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.HasteBoost.chance-base");

                        // The amplifier is haste-boost-base plus level times
                        // haste-boost-per-level. Amplifier 0 is Haste I, so base 0, per-level 1
                        // and level 2 give Haste III.
                        final Integer hasteMultiplier = hasteEnchantBase + (enchantLevel * plugin.getConfig().getInt("Enchants.HasteBoost.haste-boost-per-level"));
                        // Chance gain per level from HasteBoost chance-per-level, loaded at the
                        // top of the handler.
                        final double chanceReduction = perHasteBoostLevel * enchantLevel;

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100.0 - baseChance - chanceReduction)) && type.equals(Material.SUGAR_CANE_BLOCK)
                                && (bottomblock.size() < 1 || (blocks.size() + 1) != 1)) {
                            // 100 ticks is five seconds at the normal 20 ticks per second.
                            p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 100, hasteMultiplier));
                        }
                    }

                    // Speed Boost mirrors Haste Boost, using the SpeedBoost config keys and the
                    // Speed effect.
                    if (enchants.containsKey("Speedboost")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Speedboost");
                        final Integer speedEnchantBase = plugin.getConfig().getInt("Enchants.SpeedBoost.speed-boost-base");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.SpeedBoost.chance-base");

                        // Speed amplifier is speed-boost-base plus level times
                        // speed-boost-per-level. Base 1 with per-level 0 gives Speed II at any
                        // level.
                        final Integer speedMultiplier = speedEnchantBase + (enchantLevel * plugin.getConfig().getInt("Enchants.SpeedBoost.speed-boost-per-level"));
                        final double chanceReduction = perSpeedBoostLevel * enchantLevel;

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100.0 - baseChance - chanceReduction)) && type.equals(Material.SUGAR_CANE_BLOCK)
                                && (bottomblock.size() < 1 || (blocks.size() + 1) != 1)) {
                            // Also 100 ticks, so repeated breaks keep renewing a five-second
                            // effect.
                            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, speedMultiplier));
                        }
                    }

                    // Only items with meta get a harvest. Without meta the block is broken
                    // normally and the cane above is left to the server.
                    if (p.getInventory().getItemInHand().hasItemMeta()) {

                        // No dirt, sand or grass below, so the broken cane is taken together with
                        // everything above it.
                        if (bottomblock.size() < 1) {
                            // The count is the cane above, plus the broken block, plus Cane
                            // Fortune; 3 above and a multiplier of 4 give 8. Only the drop and the
                            // sale carry the fortune bonus. Tokens, xp and canebroken count real
                            // blocks.
                            drop.setAmount(blocks.size() + 1 + multiplier);
                            if (!enchants.containsKey("Autosell")) {
                                // Items go to the inventory only without Autosell; with Autosell
                                // the same count is sold instead.
                                p.getInventory().addItem(drop);
                            }
                            if (enchants.containsKey("Autosell")) {
                                final Boolean breakdown = plugin.getConfig().getBoolean("Settings.Messages.AutoSell-Breakdown.enable-breakdown");
                                // after-seconds is turned into ticks at 20 per second, so 10
                                // seconds schedules the breakdown 200 ticks later.
                                final Long seconds = plugin.getConfig().getLong("Settings.Messages.AutoSell-Breakdown.after-seconds") * 20L;

                                hasSoldCane = true;
                                // This sale's cane count, equal to the drop amount above.
                                amountCaneSold += blocks.size() + 1 + multiplier;
                                // Every crop's instance count is folded into its static total, not
                                // just cane. The other crops' counts are 0 here, so only caneSold
                                // grows.
                                caneSold = (amountCaneSold + caneSold);
                                potatoSold = (amountPotatoSold + potatoSold);
                                carrotSold = (amountCarrotSold + carrotSold);
                                wheatSold = (amountSoldWheat + wheatSold);
                                wartSold = (amountSoldNetherwart + wartSold);

                                // Items sold since the last breakdown across all crops, used for
                                // %items_sold%.
                                amountSold = caneSold + carrotSold + potatoSold + wheatSold + wartSold;

                                // The boost is 1.0 without Autosell Boost, so the value lines
                                // below stay right for plain Autosell.
                                final Double boost = getAutoSellBoost(p);

                                // The unit price comes from DataHandler unless the ShopGUIPlus
                                // hook reports itself active; then the player's shop price is
                                // used.
                                if (!ShopGUIPlus.isShopGUIPlus()) {
                                    // Recomputed from the whole running total, so the reported
                                    // value applies the latest price and boost to every cane sold
                                    // since the last breakdown.
                                    amountSoldForCane = caneSold * (DataHandler.getSugarcanePrice() * boost);
                                }
                                else {
                                    amountSoldForCane = caneSold * (ShopGUIPlus.getCanePrice(p) * boost);
                                }
                                // Total across the five crops; the other four keep whatever their
                                // own sales last stored.
                                amountSoldFor = amountSoldForCane + amountSoldForPotato + amountSoldForCarrot + amountSoldForWheat + amountSoldForNetherwart;

                                // Only this sale's count is paid, not the running total. 5 cane at
                                // price 2.0 with a boost of 1.5 adds 15.0. Without Autosell Boost
                                // the factor is left out, which matches because it would be 1.0.
                                if (enchants.containsKey("Autosellboost")) {

                                    if (!ShopGUIPlus.isShopGUIPlus()) {
                                        DataHandler.addBalance(p, amountCaneSold * (DataHandler.getSugarcanePrice() * boost));
                                    } else {
                                        DataHandler.addBalance(p, amountCaneSold * ShopGUIPlus.getCanePrice(p) * boost);
                                    }
                                } else if (!ShopGUIPlus.isShopGUIPlus()) {
                                    DataHandler.addBalance(p, amountCaneSold * DataHandler.getSugarcanePrice());
                                } else {
                                    DataHandler.addBalance(p, amountCaneSold * ShopGUIPlus.getCanePrice(p));
                                }

                                // The & evaluates both sides. runAgain being false means a
                                // breakdown is already pending, and this sale is simply counted in
                                // its totals.
                                if (breakdown & runAgain) {
                                    // Cleared before scheduling, so further sales until the task
                                    // fires do not schedule a second one.
                                    runAgain = false;

                                    // The task reads the shared fields when it fires, not when it
                                    // is scheduled. It reports every sale made in the meantime and
                                    // then zeroes the static totals.
                                    new BukkitRunnable() {
                                        public void run() {
                                            // One message per configured line. %price% is the same
                                            // in each, because amountSoldFor does not change
                                            // during the loop.
                                            for (String s : plugin.getConfig().getStringList("Settings.Messages.AutoSell-Breakdown.message")) {

                                                String s1 = s;
                                                // Rounds to cents, then divides as a long, which
                                                // drops the cents: 37.996 becomes 3800 and prints
                                                // 38, and 12.34 becomes 1234 and prints 12.
                                                final long roundedSold = Math.round(amountSoldFor * 100);
                                                s1 = s1.replace("%items_sold%", String.valueOf(amountSold));
                                                s1 = s1.replace("%price%", String.valueOf(roundedSold / 100));
                                                // Sent to the player captured when the task was
                                                // scheduled.
                                                p.sendMessage(translate(s1));
                                            }
                                            // Set after the loop, so an empty message list still
                                            // lets a later breakdown be scheduled.
                                            runAgain = true;

                                            // Same cents-then-whole-units rounding as %price%,
                                            // applied to the cane value alone.
                                            final long roundedCane = Math.round(amountSoldForCane * 100);

                                            // The per-crop lines check the DisableCrops flags
                                            // straight from config when the task runs, so a crop
                                            // disabled in config gets no line.
                                            if (!plugin.getConfig().getBoolean("Settings.DisableCrops.sugarcane")) {
                                                p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.sugarcane-sold")
                                                        .replace("%amount_sold%", String.valueOf(caneSold))
                                                        .replace("%sold_for%", String.valueOf(roundedCane / 100))));
                                            }

                                            final long roundedPotato = Math.round(amountSoldForPotato * 100);

                                            if (!plugin.getConfig().getBoolean("Settings.DisableCrops.potato")) {
                                                p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.potato-sold")
                                                        .replace("%amount_sold%", String.valueOf(potatoSold))
                                                        .replace("%sold_for%", String.valueOf(roundedPotato / 100))));
                                            }

                                            final long roundedCarrot = Math.round(amountSoldForCarrot * 100);

                                            if (!plugin.getConfig().getBoolean("Settings.DisableCrops.carrot")) {
                                                p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.carrot-sold")
                                                        .replace("%amount_sold%", String.valueOf(carrotSold))
                                                        .replace("%sold_for%", String.valueOf(roundedCarrot / 100))));
                                            }

                                            final long roundedNetherwart = Math.round(amountSoldForNetherwart * 100);

                                            if (!plugin.getConfig().getBoolean("Settings.DisableCrops.netherwart")) {
                                                p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.netherwart-sold")
                                                        .replace("%amount_sold%", String.valueOf(wartSold))
                                                        .replace("%sold_for%", String.valueOf(roundedNetherwart / 100))));
                                            }

                                            final long roundedWheat = Math.round(amountSoldForWheat * 100);

                                            if (!plugin.getConfig().getBoolean("Settings.DisableCrops.wheat")) {
                                                p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.wheat-sold")
                                                        .replace("%amount_sold%", String.valueOf(wheatSold))
                                                        .replace("%sold_for%", String.valueOf(roundedWheat / 100))));
                                            }

                                            // Zeroing comes after all lines are sent, so each line
                                            // shows the totals as they stood when the task fired.
                                            // amountSold and amountSoldFor are left for the next
                                            // sale to recompute.
                                            wartSold = 0;
                                            wheatSold = 0;
                                            carrotSold = 0;
                                            potatoSold = 0;
                                            caneSold = 0;
                                            amountSoldForNetherwart = 0d;
                                            amountSoldForPotato = 0d;
                                            amountSoldForCarrot = 0d;
                                            amountSoldForWheat = 0d;
                                            amountSoldForCane = 0d;
                                        }
                                    }.runTaskLater(plugin, seconds);
                                }
                                // Clears the instance counts so the next sale starts from 0 and
                                // does not fold this sale in again.
                                amountCaneSold = 0;
                                hasSoldCane = false;
                                amountPotatoSold = 0;
                                hasSoldPotato = false;
                                amountCarrotSold = 0;
                                hasSoldCarrot = false;
                                amountSoldWheat = 0;
                                hasSoldWheat = false;
                                amountSoldNetherwart = 0;
                                hasSoldNetherwart = false;
                            }
                            // Cancelling stops the server's own break and drop, so the only cane
                            // the player gets is the counted stack. The broken block is then
                            // cleared by hand.
                            e.setCancelled(true);
                            // The cane above was already cleared by getSugarcane, so this removes
                            // the last block of the harvest.
                            block.setType(Material.AIR);
                            // setExp works on a copy of the held item, so its result has to be
                            // written back into the held slot. The xp gained is one per real
                            // block, without the fortune bonus.
                            p.getInventory().setItem(p.getInventory().getHeldItemSlot(), setExp(p, (blocks.size() + 1), p.getItemInHand()));
                            // With the TokenManager hook the new balance is written there,
                            // otherwise to the data file. 4 blocks at a multiplierTokens of 3 add
                            // 12.
                            if (isTMEnabled()) {
                                TokenManager.setTMTokens(p, (tokensManager + (blocks.size() + 1) * multiplierTokens));
                            } else {
                                plugin.getData().set("Players." + p.getUniqueId().toString() + ".tokens", (tokens + (blocks.size() + 1) * multiplierTokens));
                            }
                            // The lifetime cane counter grows by the real blocks taken: the cane
                            // above plus the broken one.
                            plugin.getData().set("Players." + p.getUniqueId().toString() + ".canebroken", (canebroken + blocks.size() + 1));
                            // Passed the same real-block count as canebroken.
                            DataHandler.setCane(p, (blocks.size() + 1));

                            // One success particle per cleared cane above, followed by one for the
                            // broken block itself.
                            for (final Block b : blocks) {

                                // playParticleSuccess takes each block's location plus the broken
                                // block's location.
                                DataHandler.playParticleSuccess(b.getLocation(), loc);
                            }
                            DataHandler.playParticleSuccess(e.getBlock().getLocation(), loc);

                            // The data file is written to disk on every harvest.
                            plugin.getData().save(plugin.getDataFile());
                            // Returning here keeps the bottom-cane paths below from running for
                            // the same break.
                            return;
                        }
                        // Bottom cane with cane above: only the cane above is taken, and the
                        // bottom one is left standing.
                        if ((blocks.size() + 1) != 1) {

                            // The proc enchants are rolled again on this path. The rolls above
                            // already ran for this break, since their condition holds whenever
                            // cane stood above, so each proc gets two chances here.
                            if (enchants.containsKey("Keygrinder")) {

                                final double chance = Math.random() * 100.0 + 1.0;
                                final Integer enchantLevel = enchants.get("Keygrinder");
                                final double baseChance = plugin.getConfig().getDouble("Enchants.KeyGrinder.chance-base");
                                final double chanceReduction = perKeyGrinderLevel * enchantLevel;
                                List<String> commands = new ArrayList<>();

                                final Material type = e.getBlock().getType();
                                // The type and shape tests pass on this path, so only the roll
                                // itself decides.
                                if ((chance >= (100 - baseChance - chanceReduction)) && type.equals(Material.SUGAR_CANE_BLOCK)
                                        && (bottomblock.size() < 1 || (blocks.size() + 1) != 1)) {

                                    for (final String s1 : plugin.getConfig().getConfigurationSection("Enchants.KeyGrinder.Commands.command-chances").getKeys(true)) {
                                        final double commandChance = Math.random() * 100.0 + 1.0;
                                        final double chanceReducePer = plugin.getConfig().getDouble("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".chance-per-level") * enchantLevel;
                                        final double commandComp = 100 - baseChance - chanceReducePer;
                                        commands = plugin.getConfig().getStringList("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".commands");
                                        final Integer minLevel = plugin.getConfig().getInt("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".minimum-level");

                                        for (final String s : commands) {
                                            if ((commandChance >= commandComp) && enchantLevel >= minLevel) {
                                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), s.replace("%player%", p.getName()));
                                            }
                                        }
                                    }
                                }
                            }

                            // Second Spawner Finder roll for this break, same scheme as the first.
                            if (enchants.containsKey("Spawnerfinder")) {

                                final double chance = Math.random() * 100.0 + 1.0;
                                final Integer enchantLevel = enchants.get("Spawnerfinder");
                                final double baseChance = plugin.getConfig().getDouble("Enchants.SpawnerFinder.chance-base");
                                final double chanceReduction = perSpawnerFinderLevel * enchantLevel;
                                List<String> commands = new ArrayList<>();

                                final Material type = e.getBlock().getType();
                                if ((chance >= (100 - baseChance - chanceReduction)) && type.equals(Material.SUGAR_CANE_BLOCK)
                                        && (bottomblock.size() < 1 || (blocks.size() + 1) != 1)) {

                                    for (final String s1 : plugin.getConfig().getConfigurationSection("Enchants.SpawnerFinder.Commands.command-chances").getKeys(true)) {
                                        final double commandChance = Math.random() * 100.0 + 1.0;
                                        final double chanceReducePer = plugin.getConfig().getDouble("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".chance-per-level") * enchantLevel;
                                        final double commandComp = 100 - baseChance - chanceReducePer;
                                        commands = plugin.getConfig().getStringList("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".commands");
                                        final Integer minLevel = plugin.getConfig().getInt("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".minimum-level");

                                        for (final String s : commands) {
                                            if ((commandChance >= commandComp) && enchantLevel >= minLevel) {
                                                Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), s.replace("%player%", p.getName()));
                                            }
                                        }
                                    }
                                }
                            }

                            // Second Haste Boost roll; a success re-applies the same amplifier for
                            // another five seconds.
                            if (enchants.containsKey("Hasteboost")) {

                                final double chance = Math.random() * 100.0 + 1.0;
                                final Integer enchantLevel = enchants.get("Hasteboost");
                                final double baseChance = plugin.getConfig().getDouble("Enchants.HasteBoost.chance-base");
                                final Integer hasteEnchantBase = plugin.getConfig().getInt("Enchants.HasteBoost.haste-boost-base");
                                final Integer hasteMultiplier = hasteEnchantBase + (enchantLevel * plugin.getConfig().getInt("Enchants.HasteBoost.haste-boost-per-level"));
                                final double chanceReduction = perHasteBoostLevel * enchantLevel;

                                final Material type = e.getBlock().getType();
                                if ((chance >= (100 - baseChance - chanceReduction)) && type.equals(Material.SUGAR_CANE_BLOCK)
                                        && (bottomblock.size() < 1 || (blocks.size() + 1) != 1)) {
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 100, hasteMultiplier));
                                }
                            }

                            // Second Speed Boost roll, with the same amplifier rules as above.
                            if (enchants.containsKey("Speedboost")) {

                                final double chance = Math.random() * 100.0 + 1.0;
                                final Integer enchantLevel = enchants.get("Speedboost");
                                final Integer speedEnchantBase = plugin.getConfig().getInt("Enchants.SpeedBoost.speed-boost-base");
                                final double baseChance = plugin.getConfig().getDouble("Enchants.SpeedBoost.chance-base");
                                final Integer speedMultiplier = speedEnchantBase + (enchantLevel * plugin.getConfig().getInt("Enchants.SpeedBoost.speed-boost-per-level"));
                                final double chanceReduction = perSpeedBoostLevel * enchantLevel;

                                final Material type = e.getBlock().getType();
                                if ((chance >= (100 - baseChance - chanceReduction)) && type.equals(Material.SUGAR_CANE_BLOCK)
                                        && (bottomblock.size() < 1 || (blocks.size() + 1) != 1)) {
                                    p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, speedMultiplier));
                                }
                            }

                            // The drop excludes the broken block here, which stays standing, and
                            // the autosell count below sells the same amount.
                            drop.setAmount(blocks.size() + multiplier);
                            // Without Autosell the stack goes to the inventory; 2 cane above with
                            // a multiplier of 0 give 2 cane.
                            if (!enchants.containsKey("Autosell")) {
                                p.getInventory().addItem(drop);
                            }
                            if (enchants.containsKey("Autosell")) {
                                final Boolean breakdown = plugin.getConfig().getBoolean("Settings.Messages.AutoSell-Breakdown.enable-breakdown");
                                final Long seconds = plugin.getConfig().getLong("Settings.Messages.AutoSell-Breakdown.after-seconds") * 20L;
                                hasSoldCane = true;
                                // Sells the same count as the drop: the cane above plus fortune,
                                // without the bottom block.
                                amountCaneSold = amountCaneSold + blocks.size() + multiplier;
                                // Folds the counts into the shared totals exactly as on the
                                // upper-cane path.
                                caneSold = amountCaneSold + caneSold;
                                potatoSold = amountPotatoSold + potatoSold;
                                carrotSold = amountCarrotSold + carrotSold;
                                wheatSold = amountSoldWheat + wheatSold;
                                wartSold = amountSoldNetherwart + wartSold;

                                amountSold = caneSold + carrotSold + potatoSold + wheatSold + wartSold;

                                // The boost is read again from the held item, so it follows the
                                // tool's current Autosell Boost level.
                                final Double boost = getAutoSellBoost(p);

                                // Value of the running cane total, priced and boosted as on the
                                // upper-cane path.
                                if (!ShopGUIPlus.isShopGUIPlus()) {
                                    amountSoldForCane = caneSold * (DataHandler.getSugarcanePrice() * boost);
                                }
                                else {
                                    amountSoldForCane = caneSold * (ShopGUIPlus.getCanePrice(p) * boost);
                                }
                                amountSoldFor = amountSoldForCane + amountSoldForPotato + amountSoldForCarrot + amountSoldForWheat + amountSoldForNetherwart;

                                // Pays this sale only, and applies the boost only when the tool
                                // has Autosell Boost.
                                if (enchants.containsKey("Autosellboost")) {

                                    if (!ShopGUIPlus.isShopGUIPlus()) {
                                        DataHandler.addBalance(p, amountCaneSold * (DataHandler.getSugarcanePrice() * boost));
                                    }
                                    else {
                                        DataHandler.addBalance(p, amountCaneSold * ShopGUIPlus.getCanePrice(p) * boost);
                                    }
                                }
                                else if (!ShopGUIPlus.isShopGUIPlus()) {
                                    DataHandler.addBalance(p, amountCaneSold * DataHandler.getSugarcanePrice());
                                }
                                else {
                                    DataHandler.addBalance(p, amountCaneSold * ShopGUIPlus.getCanePrice(p));
                                }

                                // Shares the runAgain gate with every other sale path, so at most
                                // one breakdown is pending per instance.
                                if (breakdown & runAgain) {
                                    runAgain = false;

                                    // Same breakdown task as on the upper-cane path: it reports
                                    // the shared totals and zeroes them when it fires.
                                    new BukkitRunnable() {
                                        public void run() {
                                            for (String s : plugin.getConfig().getStringList("Settings.Messages.AutoSell-Breakdown.message")) {

                                                String s1 = s;
                                                final long roundedSold = Math.round(amountSoldFor * 100);
                                                s1 = s1.replace("%items_sold%", String.valueOf(amountSold));
                                                s1 = s1.replace("%price%", String.valueOf(roundedSold / 100));
                                                p.sendMessage(translate(s1));
                                            }
                                            // Re-armed after the summary lines, so the next sale
                                            // can schedule the next breakdown.
                                            runAgain = true;

                                            final long roundedCane = Math.round(amountSoldForCane * 100);

                                            if (!plugin.getConfig().getBoolean("Settings.DisableCrops.sugarcane")) {
                                                p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.sugarcane-sold")
                                                        .replace("%amount_sold%", String.valueOf(caneSold))
                                                        .replace("%sold_for%", String.valueOf(roundedCane / 100))));
                                            }

                                            final long roundedPotato = Math.round(amountSoldForPotato * 100);

                                            if (!plugin.getConfig().getBoolean("Settings.DisableCrops.potato")) {
                                                p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.potato-sold")
                                                        .replace("%amount_sold%", String.valueOf(potatoSold))
                                                        .replace("%sold_for%", String.valueOf(roundedPotato / 100))));
                                            }

                                            final long roundedCarrot = Math.round(amountSoldForCarrot * 100);

                                            if (!plugin.getConfig().getBoolean("Settings.DisableCrops.carrot")) {
                                                p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.carrot-sold")
                                                        .replace("%amount_sold%", String.valueOf(carrotSold))
                                                        .replace("%sold_for%", String.valueOf(roundedCarrot / 100))));
                                            }

                                            final long roundedNetherwart = Math.round(amountSoldForNetherwart * 100);

                                            if (!plugin.getConfig().getBoolean("Settings.DisableCrops.netherwart")) {
                                                p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.netherwart-sold")
                                                        .replace("%amount_sold%", String.valueOf(wartSold))
                                                        .replace("%sold_for%", String.valueOf(roundedNetherwart / 100))));
                                            }

                                            final long roundedWheat = Math.round(amountSoldForWheat * 100);

                                            if (!plugin.getConfig().getBoolean("Settings.DisableCrops.wheat")) {
                                                p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.wheat-sold")
                                                        .replace("%amount_sold%", String.valueOf(wheatSold))
                                                        .replace("%sold_for%", String.valueOf(roundedWheat / 100))));
                                            }

                                            // The shared totals start again from 0 for the next
                                            // breakdown.
                                            wartSold = 0;
                                            wheatSold = 0;
                                            carrotSold = 0;
                                            potatoSold = 0;
                                            caneSold = 0;
                                            amountSoldForNetherwart = 0d;
                                            amountSoldForPotato = 0d;
                                            amountSoldForCarrot = 0d;
                                            amountSoldForWheat = 0d;
                                            amountSoldForCane = 0d;
                                        }
                                    }.runTaskLater(plugin, seconds);
                                }
                                // Clears the per-sale counts for the next sale.
                                amountCaneSold = 0;
                                hasSoldCane = false;
                                amountPotatoSold = 0;
                                hasSoldPotato = false;
                                amountCarrotSold = 0;
                                hasSoldCarrot = false;
                                amountSoldWheat = 0;
                                hasSoldWheat = false;
                                amountSoldNetherwart = 0;
                                hasSoldNetherwart = false;
                            }

                            // xp, tokens and canebroken grow by the cane above only, because the
                            // bottom block stays.
                            p.getInventory().setItem(p.getInventory().getHeldItemSlot(), setExp(p, (blocks.size()), p.getItemInHand()));
                            if (isTMEnabled()) {
                                // Tokens are the cane above times multiplierTokens: 2 cane at 5
                                // pay 10.
                                TokenManager.setTMTokens(p, (tokensManager + blocks.size() * multiplierTokens));
                            }
                            else {
                                plugin.getData().set("Players." + p.getUniqueId().toString() + ".tokens", (tokens + blocks.size() * multiplierTokens));
                            }
                            plugin.getData().set("Players." + p.getUniqueId().toString() + ".canebroken", (canebroken + blocks.size()));
                            // Passed the count of cane above, matching canebroken on this path.
                            DataHandler.setCane(p, blocks.size());

                            // No particle is drawn for the bottom block here, because it was not
                            // taken.
                            for (final Block b : blocks) {

                                DataHandler.playParticleSuccess(b.getLocation(), loc);
                            }
                            plugin.getData().save(plugin.getDataFile());
                            // Cancelled so the bottom cane is not broken; the cane above was
                            // already cleared.
                            e.setCancelled(true);
                            return;
                        }
                        // Lone bottom cane: a failure particle at the ground block below, and the
                        // break is cancelled so the cane stays.
                        DataHandler.playParticleFailure(e.getBlock().getLocation().add(0, -1, 0), loc);
                        e.setCancelled(true);
                    }
                }
            }
        }
    }

    /**
     * Reads the hook flag on every call, so toggling it in config changes where tokens go from the
     * next harvest on.
     */
    public static Boolean isTMEnabled() {
        return plugin.getConfig().getBoolean("Settings.PluginHooks.TokenManager.enabled");
    }

    /**
     * Handles ripe wheat, carrots, potatoes and nether wart broken with a harvester hoe. A ripe
     * crop is harvested and reset in place with the break cancelled; an unripe one is refused with
     * a failure particle and a cancelled break. For each harvest it pays items or autosell money,
     * tokens by yield, tool xp and the crop's counter in the data file, and saves the file before
     * rolling the proc enchants and the autosale.
     */
    @EventHandler
    public void wheatBreak(final BlockBreakEvent e) throws IOException {

        final Player p = e.getPlayer();

        // Must come before isHarvesterHoe, which returns null for an empty hand.
        if (p.getItemInHand().getType().equals(Material.AIR)) {
            return;
        }

        final Block b = e.getBlock();
        // Block state and data are captured before the block is rewritten, so the wheat ripeness
        // checks see the crop as it was broken.
        final BlockState state = b.getState();
        final MaterialData data = state.getData();
        // The failure branches move this location one block down before drawing their particle. It
        // is the crop's own location only until then.
        Location loc = e.getBlock().getLocation();

        // Balance from the TokenManager hook, fetched only when that hook is enabled.
        Long tokensManager = 0L;
        if (isTMEnabled()) {
            tokensManager = TokenManager.getTMTokens(p);
        }

        // Supplies the random extra count of each harvest.
        final Random random = new Random();
        // One stack per crop. Only the stack for the broken crop gets an amount set and is used.
        final ItemStack i = new ItemStack(Material.WHEAT);
        final ItemStack s = new ItemStack(Material.SEEDS);
        final ItemStack car = new ItemStack(Material.CARROT_ITEM);
        final ItemStack pot = new ItemStack(Material.POTATO_ITEM);
        final ItemStack wart = new ItemStack(Material.NETHER_STALK);

        // Non-hoe items leave every crop break to the server.
        if (isHarvesterHoe(p)) {

            // Enchant levels are read only for harvester hoes, once per break.
            final HashMap<String, Integer> enchants = getEnchants(p);


            // This roll runs for every harvester-hoe break, whatever the block type; cane is paid
            // with the roll of blockBreakEvent.
            multiplierTokens = 1;
            if (enchants.containsKey("Tokenfortune")) {

                final double chance = Math.random() * 100.0 + 1.0;
                final double baseChance = plugin.getConfig().getDouble("Enchants.TokenFortune.chance-base");
                final Integer level = enchants.get("Tokenfortune");
                final double chancePerLevel = plugin.getConfig().getDouble("Enchants.TokenFortune.chance-per-level") * level;
                if (chance >= (100.0 - baseChance - chancePerLevel)) {
                    final Integer enchantLevel = enchants.get("Tokenfortune");
                    final Integer increaseAmount = enchantLevel * perTokenFortuneLevel;
                    // On success, level 2 with additional-tokens 1 gives multiplierTokens 3, so a
                    // 2-carrot harvest pays 6 tokens.
                    multiplierTokens = 1 + increaseAmount;
                } else {
                    multiplierTokens = 1;
                }
            }

            // Wheat is matched by the block type CROPS.
            if (b.getType().equals(Material.CROPS)) {

                // enableWheat carries the DisableCrops flag as loaded by blockBreakEvent; true
                // leaves the break to the server.
                if (enableWheat) {
                    return;
                }

                // Rolled for every wheat break with the hoe, ripe or not.
                rollCaptcha(p);

                // Unripe wheat: the break is cancelled so the crop keeps growing, and a failure
                // particle is drawn from the block below.
                if (data instanceof Crops && !((Crops) data).getState().equals(CropState.RIPE)) {
                    e.setCancelled(true);
                    // Lowers loc by one block. The ripe check below excludes this case, so the
                    // lowered value never reaches the success path.
                    loc.setY(loc.getY() - 1);
                    DataHandler.playParticleFailure(loc, e.getBlock().getLocation());
                }

                // Ripeness is read through the Crops material data here; the other crops compare
                // raw data values instead.
                if (data instanceof Crops && ((Crops) data).getState().equals(CropState.RIPE)) {

                    // Both points are the crop's own location, because loc is unchanged on this
                    // path.
                    DataHandler.playParticleSuccess(loc, e.getBlock().getLocation());
                    // A wheat harvest yields exactly 1 wheat.
                    i.setAmount(1);
                    // nextInt(3) gives 0 to 2, so 1 to 3 seeds.
                    s.setAmount(random.nextInt(3) + 1);
                    // Seeds go to the inventory only without Autosell, and the autosale below
                    // sells only the wheat, so an autoselling tool yields no seeds.
                    if (!enchants.containsKey("Autosell")) {
                        p.getInventory().addItem(s);
                        p.getInventory().addItem(i);
                    }
                    // Rewriting the block as CROPS resets its growth stage, replanting it in
                    // place. The cancelled break keeps the server from dropping anything.
                    b.setType(Material.CROPS);
                    e.setCancelled(true);

                    // Old token and wheatbroken values; the new values add this harvest's yield.
                    final Integer tokens = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".tokens");
                    final Integer wheatbroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".wheatbroken");
                    // xp grows by the yield, which is 1 for wheat.
                    p.getInventory().setItem(p.getInventory().getHeldItemSlot(), setExp(p, i.getAmount(), p.getItemInHand()));
                    // The token gain is yield times multiplierTokens, so a wheat harvest pays
                    // exactly multiplierTokens tokens.
                    if (isTMEnabled()) {
                        TokenManager.setTMTokens(p, (tokensManager + i.getAmount() * multiplierTokens));
                    }
                    else {
                    plugin.getData().set("Players." + p.getUniqueId().toString() + ".tokens", (tokens + i.getAmount() * multiplierTokens));
                    }
                    plugin.getData().set("Players." + p.getUniqueId().toString() + ".wheatbroken", (wheatbroken + i.getAmount()));
                    // Saved before the enchant rolls and the autosale, so a failing save throws
                    // before any proc or payment happens.
                    plugin.getData().save(plugin.getDataFile());

                    // Key Grinder on crops uses the same two-stage roll as on cane.
                    if (enchants.containsKey("Keygrinder")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Keygrinder");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.KeyGrinder.chance-base");
                        final double chanceReduction = perKeyGrinderLevel * enchantLevel;
                        List<String> commands = new ArrayList<>();

                        final Material type = e.getBlock().getType();
                        // The type test passes here because the block was just rewritten as CROPS;
                        // the same four-type list guards every crop branch.
                        if ((chance >= (100.0 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {

                            // Entries come from getKeys(true); nested keys find no commands and
                            // dispatch nothing.
                            for (final String s1 : plugin.getConfig().getConfigurationSection("Enchants.KeyGrinder.Commands.command-chances").getKeys(true)) {
                                final double commandChance = Math.random() * 100.0 + 1.0;
                                final double chanceReducePer = plugin.getConfig().getDouble("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".chance-per-level") * enchantLevel;
                                final double commandComp = 100.0 - baseChance - chanceReducePer;
                                commands = plugin.getConfig().getStringList("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".commands");
                                final Integer minLevel = plugin.getConfig().getInt("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".minimum-level");

                                for (final String v : commands) {
                                    // All of an entry's commands share its single roll and its
                                    // minimum-level check.
                                    if ((commandChance >= commandComp) && enchantLevel >= minLevel) {
                                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), v.replace("%player%", p.getName()));
                                    }
                                }
                            }
                        }
                    }

                    // Spawner Finder uses the same two-stage roll with its own section.
                    if (enchants.containsKey("Spawnerfinder")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Spawnerfinder");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.SpawnerFinder.chance-base");
                        final double chanceReduction = perSpawnerFinderLevel * enchantLevel;
                        List<String> commands = new ArrayList<>();

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {

                            for (final String s1 : plugin.getConfig().getConfigurationSection("Enchants.SpawnerFinder.Commands.command-chances").getKeys(true)) {
                                final double commandChance = Math.random() * 100.0 + 1.0;
                                final double chanceReducePer = plugin.getConfig().getDouble("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".chance-per-level") * enchantLevel;
                                final double commandComp = 100 - baseChance - chanceReducePer;
                                commands = plugin.getConfig().getStringList("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".commands");
                                final Integer minLevel = plugin.getConfig().getInt("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".minimum-level");

                                for (final String v : commands) {
                                    if ((commandChance >= commandComp) && enchantLevel >= minLevel) {
                                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), v.replace("%player%", p.getName()));
                                    }
                                }
                            }
                        }
                    }

                    // Haste Boost: on success, Haste at base plus level times per-level for five
                    // seconds.
                    if (enchants.containsKey("Hasteboost")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Hasteboost");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.HasteBoost.chance-base");
                        final Integer hasteEnchantBase = plugin.getConfig().getInt("Enchants.HasteBoost.haste-boost-base");
                        final Integer hasteMultiplier = hasteEnchantBase + (enchantLevel * plugin.getConfig().getInt("Enchants.HasteBoost.haste-boost-per-level"));
                        final double chanceReduction = perHasteBoostLevel * enchantLevel;

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100.0 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {
                            p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 100, hasteMultiplier));
                        }
                    }

                    // Speed Boost: on success, Speed at base plus level times per-level for five
                    // seconds.
                    if (enchants.containsKey("Speedboost")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Speedboost");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.SpeedBoost.chance-base");
                        final Integer speedEnchantBase = plugin.getConfig().getInt("Enchants.SpeedBoost.speed-boost-base");
                        final Integer speedMultiplier = speedEnchantBase + (enchantLevel * plugin.getConfig().getInt("Enchants.SpeedBoost.speed-boost-per-level"));
                        final double chanceReduction = perSpeedBoostLevel * enchantLevel;

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100.0 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {
                            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, speedMultiplier));
                        }
                    }

                    // Autosell pays for the wheat only; the seeds are neither sold nor given.
                    if (enchants.containsKey("Autosell")) {
                        final Boolean breakdown = plugin.getConfig().getBoolean("Settings.Messages.AutoSell-Breakdown.enable-breakdown");
                        final Long seconds = plugin.getConfig().getLong("Settings.Messages.AutoSell-Breakdown.after-seconds") * 20L;
                        // Every crop's autosale sets this flag, and it is cleared again below.
                        hasSoldCane = true;
                        // The autosold count is the yield, the same 1 wheat the inventory path
                        // gives.
                        amountSoldWheat = amountSoldWheat + i.getAmount();

                        // Folds every instance count into the static totals. Only amountSoldWheat
                        // is non-zero here, so only wheatSold grows.
                        caneSold = amountCaneSold + caneSold;
                        potatoSold = amountPotatoSold + potatoSold;
                        carrotSold = amountCarrotSold + carrotSold;
                        wheatSold = amountSoldWheat + wheatSold;
                        wartSold = amountSoldNetherwart + wartSold;

                        // Running item count across all crops for the next breakdown.
                        amountSold = caneSold + carrotSold + potatoSold + wheatSold + wartSold;

                        final Double boost = getAutoSellBoost(p);

                        // Wheat value from the running wheat total, priced by ShopGUIPlus when
                        // that hook is active and by DataHandler otherwise.
                        if (!ShopGUIPlus.isShopGUIPlus()) {
                            amountSoldForWheat = wheatSold * (DataHandler.getWheatPrice() * boost);
                        }
                        else {
                            amountSoldForWheat = wheatSold * (ShopGUIPlus.getWheatPrice(p) * boost);
                        }

                        // The overall value sums all five crops, whichever crop was just sold.
                        amountSoldFor = amountSoldForCane + amountSoldForPotato + amountSoldForCarrot + amountSoldForWheat + amountSoldForNetherwart;

                        // Pays for this harvest's single wheat: at price 3.0 with a boost of 1.2
                        // that adds 3.6.
                        if (enchants.containsKey("Autosellboost")) {

                            if (!ShopGUIPlus.isShopGUIPlus()) {
                                DataHandler.addBalance(p, amountSoldWheat * (DataHandler.getWheatPrice() * boost));
                            }
                            else {
                                DataHandler.addBalance(p, amountSoldWheat * ShopGUIPlus.getWheatPrice(p) * boost);
                            }
                        }
                        else if (!ShopGUIPlus.isShopGUIPlus()) {
                            DataHandler.addBalance(p, amountSoldWheat * DataHandler.getWheatPrice());
                        }
                        else {
                            DataHandler.addBalance(p, amountSoldWheat * ShopGUIPlus.getWheatPrice(p));
                        }

                        // Schedules the shared breakdown unless one is already pending on this
                        // instance.
                        if (breakdown & runAgain) {
                            runAgain = false;

                            // Same breakdown task body as the cane paths.
                            new BukkitRunnable() {
                                public void run() {

                                    for (String s : plugin.getConfig().getStringList("Settings.Messages.AutoSell-Breakdown.message")) {

                                        String s1 = s;
                                        final long roundedSold = Math.round(amountSoldFor * 100);
                                        s1 = s1.replace("%items_sold%", String.valueOf(amountSold));
                                        s1 = s1.replace("%price%", String.valueOf(roundedSold / 100));
                                        p.sendMessage(translate(s1));
                                    }
                                    // Re-armed after the summary lines have been sent.
                                    runAgain = true;
                                    final long roundedCane = Math.round(amountSoldForCane * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.sugarcane")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.sugarcane-sold")
                                                .replace("%amount_sold%", String.valueOf(caneSold))
                                                .replace("%sold_for%", String.valueOf(roundedCane / 100))));
                                    }

                                    final long roundedPotato = Math.round(amountSoldForPotato * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.potato")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.potato-sold")
                                                .replace("%amount_sold%", String.valueOf(potatoSold))
                                                .replace("%sold_for%", String.valueOf(roundedPotato / 100))));
                                    }

                                    final long roundedCarrot = Math.round(amountSoldForCarrot * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.carrot")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.carrot-sold")
                                                .replace("%amount_sold%", String.valueOf(carrotSold))
                                                .replace("%sold_for%", String.valueOf(roundedCarrot / 100))));
                                    }

                                    final long roundedNetherwart = Math.round(amountSoldForNetherwart * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.netherwart")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.netherwart-sold")
                                                .replace("%amount_sold%", String.valueOf(wartSold))
                                                .replace("%sold_for%", String.valueOf(roundedNetherwart / 100))));
                                    }

                                    final long roundedWheat = Math.round(amountSoldForWheat * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.wheat")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.wheat-sold")
                                                .replace("%amount_sold%", String.valueOf(wheatSold))
                                                .replace("%sold_for%", String.valueOf(roundedWheat / 100))));
                                    }

                                    // Clears the shared totals only after every line is sent.
                                    wartSold = 0;
                                    wheatSold = 0;
                                    carrotSold = 0;
                                    potatoSold = 0;
                                    caneSold = 0;
                                    amountSoldForNetherwart = 0d;
                                    amountSoldForPotato = 0d;
                                    amountSoldForCarrot = 0d;
                                    amountSoldForWheat = 0d;
                                    amountSoldForCane = 0d;
                                }
                            }.runTaskLater(plugin, seconds);
                        }

                        // Clears the per-sale counts, amountSoldWheat included, so the next sale
                        // does not fold this wheat in again.
                        amountCaneSold = 0;
                        hasSoldCane = false;
                        amountPotatoSold = 0;
                        hasSoldPotato = false;
                        amountCarrotSold = 0;
                        hasSoldCarrot = false;
                        amountSoldWheat = 0;
                        hasSoldWheat = false;
                        amountSoldNetherwart = 0;
                        hasSoldNetherwart = false;
                    }
                }
            }
            // Carrots count as ripe when the block's raw data value is 7.
            if (b.getType().equals(Material.CARROT)) {

                // The carrot DisableCrops flag, as last loaded by blockBreakEvent.
                if (enableCarrot) {
                    return;
                }

                // Rolled for every carrot break with the hoe, ripe or not.
                rollCaptcha(p);

                // Any stage below 7 falls to the else branch and is refused.
                if (b.getData() == 7) {

                    DataHandler.playParticleSuccess(loc, e.getBlock().getLocation());
                    // 1 to 3 carrots.
                    car.setAmount(random.nextInt(3) + 1);
                    if (!enchants.containsKey("Autosell")) {
                        p.getInventory().addItem(car);
                    }
                    // Resets the carrot to its first stage in place; the break is cancelled
                    // further down in the same call.
                    b.setType(Material.CARROT);

                    final Integer tokens = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".tokens");
                    final Integer carrotbroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".carrotbroken");
                    // xp, tokens and carrotbroken all grow by the carrot count. A 3-carrot harvest
                    // adds 3 xp and 3 times multiplierTokens in tokens.
                    p.getInventory().setItem(p.getInventory().getHeldItemSlot(), setExp(p, car.getAmount(), p.getItemInHand()));
                    if (isTMEnabled()) {
                        TokenManager.setTMTokens(p, (tokensManager + car.getAmount() * multiplierTokens));
                    }
                    else {
                        plugin.getData().set("Players." + p.getUniqueId().toString() + ".tokens", (tokens + car.getAmount() * multiplierTokens));
                    }
                    plugin.getData().set("Players." + p.getUniqueId().toString() + ".carrotbroken", (carrotbroken + car.getAmount()));
                    // Saved before the procs and the autosale run.
                    plugin.getData().save(plugin.getDataFile());
                    // Cancelling keeps the server from breaking the replanted carrot or dropping
                    // its own items.
                    e.setCancelled(true);

                    // Key Grinder: the same two-stage roll as in the wheat branch.
                    if (enchants.containsKey("Keygrinder")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Keygrinder");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.KeyGrinder.chance-base");
                        final double chanceReduction = perKeyGrinderLevel * enchantLevel;
                        List<String> commands = new ArrayList<>();

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {

                            for (final String s1 : plugin.getConfig().getConfigurationSection("Enchants.KeyGrinder.Commands.command-chances").getKeys(true)) {
                                final double commandChance = Math.random() * 100.0 + 1.0;
                                final double chanceReducePer = plugin.getConfig().getDouble("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".chance-per-level") * enchantLevel;
                                final double commandComp = 100 - baseChance - chanceReducePer;
                                commands = plugin.getConfig().getStringList("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".commands");
                                final Integer minLevel = plugin.getConfig().getInt("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".minimum-level");

                                for (final String v : commands) {
                                    if ((commandChance >= commandComp) && enchantLevel >= minLevel) {
                                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), v.replace("%player%", p.getName()));
                                    }
                                }
                            }
                        }
                    }

                    // Spawner Finder for carrots, same two stages as above.
                    if (enchants.containsKey("Spawnerfinder")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Spawnerfinder");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.SpawnerFinder.chance-base");
                        final double chanceReduction = perSpawnerFinderLevel * enchantLevel;
                        List<String> commands = new ArrayList<>();

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {

                            for (final String s1 : plugin.getConfig().getConfigurationSection("Enchants.SpawnerFinder.Commands.command-chances").getKeys(true)) {
                                final double commandChance = Math.random() * 100.0 + 1.0;
                                final double chanceReducePer = plugin.getConfig().getDouble("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".chance-per-level") * enchantLevel;
                                final double commandComp = 100 - baseChance - chanceReducePer;
                                commands = plugin.getConfig().getStringList("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".commands");
                                final Integer minLevel = plugin.getConfig().getInt("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".minimum-level");

                                for (final String v : commands) {
                                    if ((commandChance >= commandComp) && enchantLevel >= minLevel) {
                                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), v.replace("%player%", p.getName()));
                                    }
                                }
                            }
                        }
                    }

                    // Haste Boost for carrots; five seconds on success.
                    if (enchants.containsKey("Hasteboost")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Hasteboost");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.HasteBoost.chance-base");
                        final Integer hasteEnchantBase = plugin.getConfig().getInt("Enchants.HasteBoost.haste-boost-base");
                        final Integer hasteMultiplier = hasteEnchantBase + (enchantLevel * plugin.getConfig().getInt("Enchants.HasteBoost.haste-boost-per-level"));
                        final double chanceReduction = perHasteBoostLevel * enchantLevel;

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {
                            p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 100, hasteMultiplier));
                        }
                    }

                    // Speed Boost for carrots; five seconds on success.
                    if (enchants.containsKey("Speedboost")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Speedboost");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.SpeedBoost.chance-base");
                        final Integer speedEnchantBase = plugin.getConfig().getInt("Enchants.SpeedBoost.speed-boost-base");
                        final Integer speedMultiplier = speedEnchantBase + (enchantLevel * plugin.getConfig().getInt("Enchants.SpeedBoost.speed-boost-per-level"));
                        final double chanceReduction = perSpeedBoostLevel * enchantLevel;

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {
                            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, speedMultiplier));
                        }
                    }

                    // Autosell sells the carrots from this harvest, 1 to 3 of them.
                    if (enchants.containsKey("Autosell")) {
                        final Boolean breakdown = plugin.getConfig().getBoolean("Settings.Messages.AutoSell-Breakdown.enable-breakdown");
                        final Long seconds = plugin.getConfig().getLong("Settings.Messages.AutoSell-Breakdown.after-seconds") * 20L;
                        // Set and then cleared again below, as in every crop's sale.
                        hasSoldCane = true;
                        // Adds the carrot count, as the wheat branch adds its yield.
                        amountCarrotSold = amountCarrotSold + car.getAmount();

                        // Only carrotSold grows, because the other instance counts are 0 here.
                        caneSold = amountCaneSold + caneSold;
                        potatoSold = amountPotatoSold + potatoSold;
                        carrotSold = amountCarrotSold + carrotSold;
                        wheatSold = amountSoldWheat + wheatSold;
                        wartSold = amountSoldNetherwart + wartSold;

                        amountSold = caneSold + carrotSold + potatoSold + wheatSold + wartSold;

                        final Double boost = getAutoSellBoost(p);
                        // Carrot value from the running carrot total. The sum over all five crops
                        // follows.
                        if (!ShopGUIPlus.isShopGUIPlus()) {
                            amountSoldForCarrot = carrotSold * (DataHandler.getCarrotPrice() * boost);
                        }
                        else {
                            amountSoldForCarrot = carrotSold * (ShopGUIPlus.getCarrotPrice(p) * boost);
                        }

                        amountSoldFor = amountSoldForCane + amountSoldForPotato + amountSoldForCarrot + amountSoldForWheat + amountSoldForNetherwart;

                        // Pays for this harvest only: 3 carrots at 1.5 without Autosell Boost add
                        // 4.5.
                        if (enchants.containsKey("Autosellboost")) {

                            if (!ShopGUIPlus.isShopGUIPlus()) {
                                DataHandler.addBalance(p, amountCarrotSold * (DataHandler.getCarrotPrice() * boost));
                            }
                            else {
                                DataHandler.addBalance(p, amountCarrotSold * ShopGUIPlus.getCarrotPrice(p) * boost);
                            }
                        }
                        else if (!ShopGUIPlus.isShopGUIPlus()) {
                            DataHandler.addBalance(p, amountCarrotSold * DataHandler.getCarrotPrice());
                        }
                        else {
                            DataHandler.addBalance(p, amountCarrotSold * ShopGUIPlus.getCarrotPrice(p));
                        }

                        // Uses the same per-instance gate as every other sale.
                        if (breakdown & runAgain) {
                            runAgain = false;

                            // Reports and zeroes the shared totals when it fires.
                            new BukkitRunnable() {
                                public void run() {

                                    for (String s : plugin.getConfig().getStringList("Settings.Messages.AutoSell-Breakdown.message")) {

                                        String s1 = s;
                                        final long roundedSold = Math.round(amountSoldFor * 100);
                                        s1 = s1.replace("%items_sold%", String.valueOf(amountSold));
                                        s1 = s1.replace("%price%", String.valueOf(roundedSold / 100));
                                        p.sendMessage(translate(s1));
                                    }
                                    // Re-armed after the summary lines.
                                    runAgain = true;

                                    final long roundedCane = Math.round(amountSoldForCane * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.sugarcane")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.sugarcane-sold")
                                                .replace("%amount_sold%", String.valueOf(caneSold))
                                                .replace("%sold_for%", String.valueOf(roundedCane / 100))));
                                    }

                                    final long roundedPotato = Math.round(amountSoldForPotato * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.potato")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.potato-sold")
                                                .replace("%amount_sold%", String.valueOf(potatoSold))
                                                .replace("%sold_for%", String.valueOf(roundedPotato / 100))));
                                    }

                                    final long roundedCarrot = Math.round(amountSoldForCarrot * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.carrot")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.carrot-sold")
                                                .replace("%amount_sold%", String.valueOf(carrotSold))
                                                .replace("%sold_for%", String.valueOf(roundedCarrot / 100))));
                                    }

                                    final long roundedNetherwart = Math.round(amountSoldForNetherwart * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.netherwart")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.netherwart-sold")
                                                .replace("%amount_sold%", String.valueOf(wartSold))
                                                .replace("%sold_for%", String.valueOf(roundedNetherwart / 100))));
                                    }

                                    final long roundedWheat = Math.round(amountSoldForWheat * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.wheat")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.wheat-sold")
                                                .replace("%amount_sold%", String.valueOf(wheatSold))
                                                .replace("%sold_for%", String.valueOf(roundedWheat / 100))));
                                    }

                                    // Clears the shared totals only after every line is sent.
                                    wartSold = 0;
                                    wheatSold = 0;
                                    carrotSold = 0;
                                    potatoSold = 0;
                                    caneSold = 0;
                                    amountSoldForNetherwart = 0d;
                                    amountSoldForPotato = 0d;
                                    amountSoldForCarrot = 0d;
                                    amountSoldForWheat = 0d;
                                    amountSoldForCane = 0d;
                                }
                            }.runTaskLater(plugin, seconds);
                        }

                        // Clears the per-sale counts, carrots included.
                        amountCaneSold = 0;
                        hasSoldCane = false;
                        amountPotatoSold = 0;
                        hasSoldPotato = false;
                        amountCarrotSold = 0;
                        hasSoldCarrot = false;
                        amountSoldWheat = 0;
                        hasSoldWheat = false;
                        amountSoldNetherwart = 0;
                        hasSoldNetherwart = false;
                    }

                } else {
                    // Unripe carrot: cancelled so it keeps growing, and a failure particle is
                    // drawn from the block below.
                    e.setCancelled(true);
                    loc.setY(loc.getY() - 1);
                    DataHandler.playParticleFailure(loc, e.getBlock().getLocation());
                }
            }
            // Potatoes follow the carrot branch: ripe at data value 7, 1 to 3 potatoes, the
            // potatobroken counter and the potato price.
            if (b.getType().equals(Material.POTATO)) {

                // The potato DisableCrops flag, as last loaded by blockBreakEvent.
                if (enablePotato) {
                    return;
                }

                // Rolled for every potato break with the hoe, ripe or not.
                rollCaptcha(p);

                // Stages below 7 are refused in the else branch.
                if (b.getData() == 7) {

                    DataHandler.playParticleSuccess(loc, e.getBlock().getLocation());
                    // 1 to 3 potatoes.
                    pot.setAmount(random.nextInt(3) + 1);
                    if (!enchants.containsKey("Autosell")) {
                        p.getInventory().addItem(pot);
                    }
                    // Resets the potato to its first stage in place.
                    b.setType(Material.POTATO);

                    final Integer tokens = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".tokens");
                    final Integer potatobroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".potatobroken");
                    // xp grows by the potato count.
                    p.getInventory().setItem(p.getInventory().getHeldItemSlot(), setExp(p, pot.getAmount(), p.getItemInHand()));

                    if (isTMEnabled()) {
                        TokenManager.setTMTokens(p, (tokensManager + pot.getAmount() * multiplierTokens));
                    }
                    else {
                        plugin.getData().set("Players." + p.getUniqueId().toString() + ".tokens", (tokens + pot.getAmount() * multiplierTokens));
                    }
                    // Lifetime potato counter grows by the same count as the xp.
                    plugin.getData().set("Players." + p.getUniqueId().toString() + ".potatobroken", (potatobroken + pot.getAmount()));
                    plugin.getData().save(plugin.getDataFile());
                    // Cancelling keeps the server from breaking the replanted potato or dropping
                    // its own items.
                    e.setCancelled(true);

                    // Key Grinder for potatoes, the usual two stages.
                    if (enchants.containsKey("Keygrinder")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Keygrinder");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.KeyGrinder.chance-base");
                        final double chanceReduction = perKeyGrinderLevel * enchantLevel;
                        List<String> commands = new ArrayList<>();

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {

                            for (final String s1 : plugin.getConfig().getConfigurationSection("Enchants.KeyGrinder.Commands.command-chances").getKeys(true)) {
                                final double commandChance = Math.random() * 100.0 + 1.0;
                                final double chanceReducePer = plugin.getConfig().getDouble("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".chance-per-level") * enchantLevel;
                                final double commandComp = 100 - baseChance - chanceReducePer;
                                commands = plugin.getConfig().getStringList("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".commands");
                                final Integer minLevel = plugin.getConfig().getInt("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".minimum-level");

                                for (final String v : commands) {
                                    if ((commandChance >= commandComp) && enchantLevel >= minLevel) {
                                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), v.replace("%player%", p.getName()));
                                    }
                                }
                            }
                        }
                    }

                    // Spawner Finder for potatoes, the usual two stages.
                    if (enchants.containsKey("Spawnerfinder")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Spawnerfinder");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.SpawnerFinder.chance-base");
                        final double chanceReduction = perSpawnerFinderLevel * enchantLevel;
                        List<String> commands = new ArrayList<>();

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {

                            for (final String s1 : plugin.getConfig().getConfigurationSection("Enchants.SpawnerFinder.Commands.command-chances").getKeys(true)) {
                                final double commandChance = Math.random() * 100.0 + 1.0;
                                final double chanceReducePer = plugin.getConfig().getDouble("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".chance-per-level") * enchantLevel;
                                final double commandComp = 100 - baseChance - chanceReducePer;
                                commands = plugin.getConfig().getStringList("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".commands");
                                final Integer minLevel = plugin.getConfig().getInt("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".minimum-level");

                                for (final String v : commands) {
                                    if ((commandChance >= commandComp) && enchantLevel >= minLevel) {
                                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), v.replace("%player%", p.getName()));
                                    }
                                }
                            }
                        }
                    }

                    // Haste Boost for potatoes.
                    if (enchants.containsKey("Hasteboost")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Hasteboost");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.HasteBoost.chance-base");
                        final Integer hasteEnchantBase = plugin.getConfig().getInt("Enchants.HasteBoost.haste-boost-base");
                        final Integer hasteMultiplier = hasteEnchantBase + (enchantLevel * plugin.getConfig().getInt("Enchants.HasteBoost.haste-boost-per-level"));
                        final double chanceReduction = perHasteBoostLevel * enchantLevel;

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {
                            p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 100, hasteMultiplier));
                        }
                    }

                    // Speed Boost for potatoes.
                    if (enchants.containsKey("Speedboost")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Speedboost");
                        final double baseChance = plugin.getConfig().getDouble("Enchants.SpeedBoost.chance-base");
                        final Integer speedEnchantBase = plugin.getConfig().getInt("Enchants.SpeedBoost.speed-boost-base");
                        final Integer speedMultiplier = speedEnchantBase + (enchantLevel * plugin.getConfig().getInt("Enchants.SpeedBoost.speed-boost-per-level"));
                        final double chanceReduction = perSpeedBoostLevel * enchantLevel;

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {
                            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, speedMultiplier));
                        }
                    }

                    // Autosell sells the potatoes from this harvest.
                    if (enchants.containsKey("Autosell")) {
                        final Boolean breakdown = plugin.getConfig().getBoolean("Settings.Messages.AutoSell-Breakdown.enable-breakdown");
                        final Long seconds = plugin.getConfig().getLong("Settings.Messages.AutoSell-Breakdown.after-seconds") * 20L;
                        hasSoldCane = true;
                        amountPotatoSold = amountPotatoSold + pot.getAmount();

                        // Only potatoSold grows, because the other instance counts are 0 here.
                        caneSold = amountCaneSold + caneSold;
                        potatoSold = amountPotatoSold + potatoSold;
                        carrotSold = amountCarrotSold + carrotSold;
                        wheatSold = amountSoldWheat + wheatSold;
                        wartSold = amountSoldNetherwart + wartSold;

                        amountSold = caneSold + carrotSold + potatoSold + wheatSold + wartSold;

                        final Double boost = getAutoSellBoost(p);

                        // Potato value from the running potato total.
                        if (!ShopGUIPlus.isShopGUIPlus()) {
                            amountSoldForPotato = potatoSold * (DataHandler.getPotatoPrice() * boost);
                        }
                        else {
                            amountSoldForPotato = potatoSold * (ShopGUIPlus.getPotatoPrice(p) * boost);
                        }

                        amountSoldFor = amountSoldForCane + amountSoldForPotato + amountSoldForCarrot + amountSoldForWheat + amountSoldForNetherwart;

                        // 2 potatoes at price 4.0 with an Autosell Boost of 1.25 add 10.0.
                        if (enchants.containsKey("Autosellboost")) {

                            if (!ShopGUIPlus.isShopGUIPlus()) {
                                DataHandler.addBalance(p, amountPotatoSold * (DataHandler.getPotatoPrice() * boost));
                            }
                            else {
                                DataHandler.addBalance(p, amountPotatoSold * ShopGUIPlus.getPotatoPrice(p) * boost);
                            }
                        }
                        else if (!ShopGUIPlus.isShopGUIPlus()) {
                            DataHandler.addBalance(p, amountPotatoSold * DataHandler.getPotatoPrice());
                        }
                        else {
                            DataHandler.addBalance(p, amountPotatoSold * ShopGUIPlus.getPotatoPrice(p));
                        }

                        // Same per-instance gate as the other sales.
                        if (breakdown & runAgain) {
                            runAgain = false;

                            // Reports and zeroes the shared totals when it fires.
                            new BukkitRunnable() {
                                public void run() {

                                    for (String s : plugin.getConfig().getStringList("Settings.Messages.AutoSell-Breakdown.message")) {

                                        String s1 = s;
                                        final long roundedSold = Math.round(amountSoldFor * 100);
                                        s1 = s1.replace("%items_sold%", String.valueOf(amountSold));
                                        s1 = s1.replace("%price%", String.valueOf(roundedSold / 100));
                                        p.sendMessage(translate(s1));
                                    }
                                    runAgain = true;

                                    final long roundedCane = Math.round(amountSoldForCane * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.sugarcane")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.sugarcane-sold")
                                                .replace("%amount_sold%", String.valueOf(caneSold))
                                                .replace("%sold_for%", String.valueOf(roundedCane / 100))));
                                    }

                                    final long roundedPotato = Math.round(amountSoldForPotato * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.potato")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.potato-sold")
                                                .replace("%amount_sold%", String.valueOf(potatoSold))
                                                .replace("%sold_for%", String.valueOf(roundedPotato / 100))));
                                    }

                                    final long roundedCarrot = Math.round(amountSoldForCarrot * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.carrot")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.carrot-sold")
                                                .replace("%amount_sold%", String.valueOf(carrotSold))
                                                .replace("%sold_for%", String.valueOf(roundedCarrot / 100))));
                                    }

                                    final long roundedNetherwart = Math.round(amountSoldForNetherwart * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.netherwart")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.netherwart-sold")
                                                .replace("%amount_sold%", String.valueOf(wartSold))
                                                .replace("%sold_for%", String.valueOf(roundedNetherwart / 100))));
                                    }

                                    final long roundedWheat = Math.round(amountSoldForWheat * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.wheat")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.wheat-sold")
                                                .replace("%amount_sold%", String.valueOf(wheatSold))
                                                .replace("%sold_for%", String.valueOf(roundedWheat / 100))));
                                    }

                                    wartSold = 0;
                                    wheatSold = 0;
                                    carrotSold = 0;
                                    potatoSold = 0;
                                    caneSold = 0;
                                    amountSoldForNetherwart = 0d;
                                    amountSoldForPotato = 0d;
                                    amountSoldForCarrot = 0d;
                                    amountSoldForWheat = 0d;
                                    amountSoldForCane = 0d;
                                }
                            }.runTaskLater(plugin, seconds);
                        }

                        // Clears the per-sale counts, potatoes included.
                        amountCaneSold = 0;
                        hasSoldCane = false;
                        amountPotatoSold = 0;
                        hasSoldPotato = false;
                        amountCarrotSold = 0;
                        hasSoldCarrot = false;
                        amountSoldWheat = 0;
                        hasSoldWheat = false;
                        amountSoldNetherwart = 0;
                        hasSoldNetherwart = false;
                    }
                } else {

                    // Unripe potato: cancelled so it keeps growing, and a failure particle is
                    // drawn from the block below.
                    e.setCancelled(true);
                    loc.setY(loc.getY() - 1);
                    DataHandler.playParticleFailure(loc, e.getBlock().getLocation());
                }
            }
            // Nether wart counts as ripe at data value 3, its top stage, rather than the 7 used
            // for carrots and potatoes.
            if (b.getType().equals(Material.NETHER_WARTS)) {

                // The nether wart DisableCrops flag, as last loaded by blockBreakEvent.
                if (enableWart) {
                    return;
                }

                // Rolled for every wart break with the hoe, ripe or not.
                rollCaptcha(p);

                if (b.getData() == 3) {

                    DataHandler.playParticleSuccess(loc, e.getBlock().getLocation());
                    // 1 to 3 nether wart.
                    wart.setAmount(random.nextInt(3) + 1);
                    if (!enchants.containsKey("Autosell")) {
                        p.getInventory().addItem(wart);
                    }
                    // Resets the wart to its first stage in place.
                    b.setType(Material.NETHER_WARTS);

                    final Integer tokens = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".tokens");
                    // Its data-file counter is netherwartbroken, which differs from the wartbroken
                    // variable name.
                    final Integer wartbroken = plugin.getData().getInt("Players." + p.getUniqueId().toString() + ".netherwartbroken");
                    p.getInventory().setItem(p.getInventory().getHeldItemSlot(), setExp(p, wart.getAmount(), p.getItemInHand()));
                    if (isTMEnabled()) {
                        TokenManager.setTMTokens(p, (tokensManager + wart.getAmount() * multiplierTokens));
                    }
                    else {
                        plugin.getData().set("Players." + p.getUniqueId().toString() + ".tokens", (tokens + wart.getAmount() * multiplierTokens));
                    }
                    // The counter grows by the wart count, matching the xp and token base.
                    plugin.getData().set("Players." + p.getUniqueId().toString() + ".netherwartbroken", (wartbroken + wart.getAmount()));
                    plugin.getData().save(plugin.getDataFile());
                    // Cancelling keeps the server from breaking the replanted wart or dropping its
                    // own items.
                    e.setCancelled(true);

                    // This branch rolls Key Grinder, Haste, Speed and then Spawner Finder. The
                    // rolls are independent, so the order changes only the order of effects and
                    // commands.
                    if (enchants.containsKey("Keygrinder")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Keygrinder");
                        final double chanceReduction = perKeyGrinderLevel * enchantLevel;
                        final double baseChance = plugin.getConfig().getDouble("Enchants.KeyGrinder.chance-base");

                        List<String> commands = new ArrayList<>();

                        final Material type = e.getBlock().getType();
                        // The terms are subtracted in the other order; the threshold is the same.
                        if ((chance >= (100 - chanceReduction - baseChance)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {

                            for (final String s1 : plugin.getConfig().getConfigurationSection("Enchants.KeyGrinder.Commands.command-chances").getKeys(true)) {
                                final double commandChance = Math.random() * 100.0 + 1.0;
                                final double chanceReducePer = plugin.getConfig().getDouble("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".chance-per-level") * enchantLevel;
                                final double commandComp = 100 - baseChance - chanceReducePer;
                                commands = plugin.getConfig().getStringList("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".commands");
                                final Integer minLevel = plugin.getConfig().getInt("Enchants.KeyGrinder.Commands.command-chances." + s1 + ".minimum-level");

                                for (final String v : commands) {
                                    if ((commandChance >= commandComp) && enchantLevel >= minLevel) {
                                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), v.replace("%player%", p.getName()));
                                    }
                                }
                            }
                        }
                    }

                    // Haste Boost for nether wart.
                    if (enchants.containsKey("Hasteboost")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Hasteboost");
                        final Integer hasteEnchantBase = plugin.getConfig().getInt("Enchants.HasteBoost.haste-boost-base");
                        final Integer hasteMultiplier = hasteEnchantBase + (enchantLevel * plugin.getConfig().getInt("Enchants.HasteBoost.haste-boost-per-level"));
                        final double chanceReduction = perHasteBoostLevel * enchantLevel;
                        final double baseChance = plugin.getConfig().getDouble("Enchants.HasteBoost.chance-base");

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {
                            p.addPotionEffect(new PotionEffect(PotionEffectType.FAST_DIGGING, 100, hasteMultiplier));
                        }
                    }

                    // Speed Boost for nether wart.
                    if (enchants.containsKey("Speedboost")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Speedboost");
                        final Integer speedEnchantBase = plugin.getConfig().getInt("Enchants.SpeedBoost.speed-boost-base");
                        final Integer speedMultiplier = speedEnchantBase + (enchantLevel * plugin.getConfig().getInt("Enchants.SpeedBoost.speed-boost-per-level"));
                        final double chanceReduction = perSpeedBoostLevel * enchantLevel;
                        final double baseChance = plugin.getConfig().getDouble("Enchants.SpeedBoost.chance-base");

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {
                            p.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, 100, speedMultiplier));
                        }
                    }

                    // Spawner Finder for nether wart, rolled last on this branch.
                    if (enchants.containsKey("Spawnerfinder")) {

                        final double chance = Math.random() * 100.0 + 1.0;
                        final Integer enchantLevel = enchants.get("Spawnerfinder");
                        final double chanceReduction = perSpawnerFinderLevel * enchantLevel;
                        final double baseChance = plugin.getConfig().getDouble("Enchants.SpawnerFinder.chance-base");
                        List<String> commands = new ArrayList<>();

                        final Material type = e.getBlock().getType();
                        if ((chance >= (100 - baseChance - chanceReduction)) && (type.equals(Material.CARROT) || type.equals(Material.CROPS) || type.equals(Material.NETHER_WARTS)
                                || type.equals(Material.POTATO))) {

                            for (final String s1 : plugin.getConfig().getConfigurationSection("Enchants.SpawnerFinder.Commands.command-chances").getKeys(true)) {
                                final double commandChance = Math.random() * 100.0 + 1.0;
                                final double chanceReducePer = plugin.getConfig().getDouble("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".chance-per-level") * enchantLevel;
                                final double commandComp = 100 - baseChance - chanceReducePer;
                                commands = plugin.getConfig().getStringList("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".commands");
                                final Integer minLevel = plugin.getConfig().getInt("Enchants.SpawnerFinder.Commands.command-chances." + s1 + ".minimum-level");

                                for (final String v : commands) {
                                    if ((commandChance >= commandComp) && enchantLevel >= minLevel) {
                                        Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), v.replace("%player%", p.getName()));
                                    }
                                }
                            }
                        }
                    }

                    // Autosell sells the wart from this harvest.
                    if (enchants.containsKey("Autosell")) {
                        final Boolean breakdown = plugin.getConfig().getBoolean("Settings.Messages.AutoSell-Breakdown.enable-breakdown");
                        final Long seconds = plugin.getConfig().getLong("Settings.Messages.AutoSell-Breakdown.after-seconds") * 20L;
                        hasSoldCane = true;
                        amountSoldNetherwart = amountSoldNetherwart + wart.getAmount();

                        // Only wartSold grows, because the other instance counts are 0 here.
                        caneSold = amountCaneSold + caneSold;
                        potatoSold = amountPotatoSold + potatoSold;
                        carrotSold = amountCarrotSold + carrotSold;
                        wheatSold = amountSoldWheat + wheatSold;
                        wartSold = amountSoldNetherwart + wartSold;

                        amountSold = caneSold + carrotSold + potatoSold + wheatSold + wartSold;

                        final Double boost = getAutoSellBoost(p);

                        if (!ShopGUIPlus.isShopGUIPlus()) {
                            // Nether wart value from the running wart total.
                            amountSoldForNetherwart = wartSold * (DataHandler.getNetherwartPrice() * boost);
                        }
                        else {
                            amountSoldForNetherwart = wartSold * (ShopGUIPlus.getNetherwartPrice(p) * boost);
                        }

                        amountSoldFor = amountSoldForCane + amountSoldForPotato + amountSoldForCarrot + amountSoldForWheat + amountSoldForNetherwart;

                        // Pays for this harvest only, with the boost applied only under Autosell
                        // Boost.
                        if (enchants.containsKey("Autosellboost")) {

                            if (!ShopGUIPlus.isShopGUIPlus()) {
                                DataHandler.addBalance(p, amountSoldNetherwart * (DataHandler.getNetherwartPrice() * boost));
                            }
                            else {
                                DataHandler.addBalance(p, amountSoldNetherwart * ShopGUIPlus.getNetherwartPrice(p) * boost);
                            }
                        }
                        else if (!ShopGUIPlus.isShopGUIPlus()) {
                            DataHandler.addBalance(p, amountSoldNetherwart * DataHandler.getNetherwartPrice());
                        }
                        else {
                            DataHandler.addBalance(p, amountSoldNetherwart * ShopGUIPlus.getNetherwartPrice(p));
                        }

                        // Same per-instance gate as the other sales.
                        if (breakdown & runAgain) {
                            runAgain = false;

                            // Reports and zeroes the shared totals when it fires.
                            new BukkitRunnable() {
                                public void run() {

                                    for (String s : plugin.getConfig().getStringList("Settings.Messages.AutoSell-Breakdown.message")) {

                                        String s1 = s;
                                        final long roundedSold = Math.round(amountSoldFor * 100);
                                        s1 = s1.replace("%items_sold%", String.valueOf(amountSold));
                                        s1 = s1.replace("%price%", String.valueOf(roundedSold / 100));
                                        p.sendMessage(translate(s1));
                                    }
                                    runAgain = true;

                                    final long roundedCane = Math.round(amountSoldForCane * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.sugarcane")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.sugarcane-sold")
                                                .replace("%amount_sold%", String.valueOf(caneSold))
                                                .replace("%sold_for%", String.valueOf(roundedCane / 100))));
                                    }

                                    final long roundedPotato = Math.round(amountSoldForPotato * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.potato")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.potato-sold")
                                                .replace("%amount_sold%", String.valueOf(potatoSold))
                                                .replace("%sold_for%", String.valueOf(roundedPotato / 100))));
                                    }

                                    final long roundedCarrot = Math.round(amountSoldForCarrot * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.carrot")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.carrot-sold")
                                                .replace("%amount_sold%", String.valueOf(carrotSold))
                                                .replace("%sold_for%", String.valueOf(roundedCarrot / 100))));
                                    }

                                    final long roundedNetherwart = Math.round(amountSoldForNetherwart * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.netherwart")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.netherwart-sold")
                                                .replace("%amount_sold%", String.valueOf(wartSold))
                                                .replace("%sold_for%", String.valueOf(roundedNetherwart / 100))));
                                    }

                                    final long roundedWheat = Math.round(amountSoldForWheat * 100);

                                    if (!plugin.getConfig().getBoolean("Settings.DisableCrops.wheat")) {
                                        p.sendMessage(translate(plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown.wheat-sold")
                                                .replace("%amount_sold%", String.valueOf(wheatSold))
                                                .replace("%sold_for%", String.valueOf(roundedWheat / 100))));
                                    }

                                    wartSold = 0;
                                    wheatSold = 0;
                                    carrotSold = 0;
                                    potatoSold = 0;
                                    caneSold = 0;
                                    amountSoldForNetherwart = 0d;
                                    amountSoldForPotato = 0d;
                                    amountSoldForCarrot = 0d;
                                    amountSoldForWheat = 0d;
                                    amountSoldForCane = 0d;
                                }
                            }.runTaskLater(plugin, seconds);
                        }

                        // Clears the per-sale counts, nether wart included.
                        amountCaneSold = 0;
                        hasSoldCane = false;
                        amountPotatoSold = 0;
                        hasSoldPotato = false;
                        amountCarrotSold = 0;
                        hasSoldCarrot = false;
                        amountSoldWheat = 0;
                        hasSoldWheat = false;
                        amountSoldNetherwart = 0;
                        hasSoldNetherwart = false;
                    }
                } else {

                    // Unripe wart: cancelled so it keeps growing, and a failure particle is drawn
                    // from the block below.
                    e.setCancelled(true);
                    loc.setY(loc.getY() - 1);
                    DataHandler.playParticleFailure(loc, e.getBlock().getLocation());
                }
            }
        }
    }

    /**
     * On every join, copies the player's name and six stats from DataHandler's getters into the
     * player's section of the data file, then saves it. The file thus holds an entry for every
     * player who has joined.
     */
    @EventHandler
    public void onPlayerJoin(final PlayerJoinEvent e) throws IOException {

        final Player p = e.getPlayer();
        // Entries are keyed by UUID, with the current name stored alongside.
        plugin.getData().set("Players." + p.getUniqueId().toString() + ".name", p.getName());
        plugin.getData().set("Players." + p.getUniqueId().toString() + ".tokens", DataHandler.getTokens(p));
        plugin.getData().set("Players." + p.getUniqueId().toString() + ".canebroken", DataHandler.getCane(p));
        plugin.getData().set("Players." + p.getUniqueId().toString() + ".potatobroken", DataHandler.getPotato(p));
        plugin.getData().set("Players." + p.getUniqueId().toString() + ".carrotbroken", DataHandler.getCarrot(p));
        plugin.getData().set("Players." + p.getUniqueId().toString() + ".netherwartbroken", DataHandler.getWart(p));
        plugin.getData().set("Players." + p.getUniqueId().toString() + ".wheatbroken", DataHandler.getWheat(p));
        // An IOException from the save propagates out of the handler.
        plugin.getData().save(plugin.getDataFile());
    }

    /**
     * Turns & colour codes from config messages into the section-sign codes the client renders.
     */
    public String translate(final String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    /**
     * Returns the cane stacked above loc and clears it to air. The caller counts the list size as
     * the number of blocks harvested above the broken one.
     */
    public List<Block> getSugarcane(final Location loc, final Player p) {
        final HashMap<Player, List<Block>> playerBlockList = getBlocks(p, loc);
        List<Block> blocks = new ArrayList<>();
        // getBlocks already stops at the first non-cane block, so this filter only repeats its
        // check.
        for (final Block b : playerBlockList.get(p)) {
            if (b.getType().equals(Material.SUGAR_CANE_BLOCK)) {
                blocks.add(b);
            }
        }
        // Reversed so the list runs top to bottom, and the clearing below starts with the highest
        // cane.
        Collections.reverse(blocks);

        for (final Block b : blocks) {

            // Each block is cleared while the cane beneath it still stands.
            b.setType(Material.AIR);
        }
        // The returned blocks are already air; the callers use only their count and locations.
        return blocks;
    }

    /**
     * Returns the block under loc in a one-element list when it is dirt, sand or grass, and an
     * empty list otherwise. blockBreakEvent uses its size to tell a bottom cane from a higher one.
     */
    public List<Block> getBottomBlock(final Location loc) {
        List<Block> blocks = new ArrayList<>();

        // clone leaves the caller's location unchanged.
        final Location checkLoc = loc.clone().add(0, -1, 0);
        if (checkLoc.getBlock().getType().equals(Material.DIRT)) {
            final Block block = checkLoc.getBlock();
            blocks.add(block);
        }
        // The three type checks exclude each other, so the list holds at most one block.
        if (checkLoc.getBlock().getType().equals(Material.SAND)) {
            final Block block = checkLoc.getBlock();
            blocks.add(block);
        }
        if (checkLoc.getBlock().getType().equals(Material.GRASS)) {
            final Block block = checkLoc.getBlock();
            blocks.add(block);
        }
        return blocks;
    }

    /**
     * Clears the single cane block directly above loc, if there is one, and returns it in a list
     * of size 0 or 1.
     */
    public List<Block> getAbove(final Location loc) {
        List<Block> blocks = new ArrayList<>();

        final Location checkLoc = loc.clone().add(0, 1, 0);
        if (checkLoc.getBlock().getType().equals(Material.SUGAR_CANE_BLOCK)) {
            final Block block = checkLoc.getBlock();
            // Cleared before being returned, like the blocks from getSugarcane.
            block.setType(Material.AIR);
            blocks.add(block);
        }
        return blocks;
    }

    // Collects the sugar cane stacked directly above the given location.
    public static HashMap<Player, List<Block>> getBlocks(final Player player, final Location loc) {
        // Walks upward from loc's block and lists each sugar cane block until the first block of
        // another type; loc's own block is not included. The map has a single key, the player,
        // whose list may be empty.
        Block block = loc.getBlock();
        final HashMap<Player, List<Block>> playerBlockList = new HashMap<>();
        playerBlockList.put(player, new ArrayList<>());
        // getLocation gives a fresh Location that is moved up on each step, so loc itself is not
        // changed.
        Location location = block.getLocation();
        // Bounded to 256 steps, the number of block heights in the world.
        for (int y = 0; y < 256; y++) {
            // Each step moves one above the block just checked, so the walk climbs a block at a
            // time.
            location.setY(block.getY() + 1);
            block = location.getBlock();
            // The first non-cane block ends the scan; cane higher up past a gap is not collected.
            if (!block.getType().equals(Material.SUGAR_CANE_BLOCK))
                break;
            playerBlockList.get(player).add(block);
        }
        return playerBlockList;
    }

    /**
     * True when the held item's NBT string harvesterhoe equals yes, and false for other items. It
     * returns null for an empty hand or an item with no NMS form, so callers must rule those out
     * before unboxing.
     */
    public Boolean isHarvesterHoe(final Player p) {

        Boolean isHarvesterHoe = null;
        final ItemStack hand = p.getInventory().getItemInHand();

        if (!hand.getType().equals(Material.AIR)) {

            // asNMSCopy gives a copy, so the empty tag set below never changes the player's item.
            final net.minecraft.server.v1_8_R3.ItemStack stack = CraftItemStack.asNMSCopy(hand);

            if (stack != null) {

                // A fresh tag lets getString run on items without NBT; those items compare unequal
                // and yield false.
                if (stack.getTag() == null) {
                    stack.setTag(new NBTTagCompound());
                }
                final String harvesterhoe = stack.getTag().getString("harvesterhoe");

                if (harvesterhoe.equals("yes")) {
                    isHarvesterHoe = true;
                } else {
                    isHarvesterHoe = false;
                }
            }
        }
        return isHarvesterHoe;
    }

    /**
     * Parses the held item's xp tag as an int. It throws NumberFormatException when the tag does
     * not hold a decimal integer.
     */
    public Integer getExp(final Player p) {
        final ItemStack hand = p.getInventory().getItemInHand();
        final net.minecraft.server.v1_8_R3.ItemStack stack = CraftItemStack.asNMSCopy(hand);

        if (stack != null) {

            if (stack.getTag() == null) {
                stack.setTag(new NBTTagCompound());
            }
        }
        // Read from the copy, so calling this has no effect on the item itself.
        return Integer.parseInt(stack.getTag().getString("xp"));
    }

    /**
     * Returns a copy of hand with xp added to its xp tag. Callers must put the result back into
     * the held slot for it to take effect.
     */
    public ItemStack setExp(final Player p, final Integer xp, final ItemStack hand) {

        final net.minecraft.server.v1_8_R3.ItemStack stack = CraftItemStack.asNMSCopy(hand);

        if (stack != null && !hand.getType().equals(Material.AIR)) {

            if (stack.getTag() == null) {
                stack.setTag(new NBTTagCompound());
            }
            // The value is stored as a string: an xp of 40 plus 3 is written back as 43. The tag
            // must already hold a decimal integer, or parseInt throws.
            stack.getTag().setString("xp", String.valueOf((Integer.parseInt(stack.getTag().getString("xp"))) + xp));
        }
        // asCraftMirror wraps the changed NMS copy directly, so the returned ItemStack carries the
        // new tag.
        return CraftItemStack.asCraftMirror(stack);
    }

    /**
     * Maps each enchant NBT key found on the held item to its level, under a capitalised name:
     * canefortune becomes Canefortune, the key every caller tests with containsKey. An empty hand,
     * or an item with none of the eight keys, gives an empty map.
     */
    public static HashMap<String, Integer> getEnchants(final Player p) {

        final HashMap<String, Integer> enchantments = new HashMap<>();
        final ItemStack handItem = p.getInventory().getItemInHand();
        final net.minecraft.server.v1_8_R3.ItemStack stack = CraftItemStack.asNMSCopy(handItem);

        if (stack != null && !handItem.getType().equals(Material.AIR)) {

            if (stack.getTag() == null) {
                stack.setTag(new NBTTagCompound());
            }

            // hasKey gates each entry, so a tool without an enchant has no map entry and a
            // containsKey check is enough to skip it.
            final Boolean hasCaneFortune = stack.getTag().hasKey("canefortune");

            if (hasCaneFortune) {
                // getInt reads the level; a stored level of 0 still counts as having the enchant.
                enchantments.put("Canefortune", stack.getTag().getInt("canefortune"));
            }

            final Boolean hasTokenFortune = stack.getTag().hasKey("tokenfortune");

            if (hasTokenFortune) {
                enchantments.put("Tokenfortune", stack.getTag().getInt("tokenfortune"));
            }

            final Boolean hasKeyGrinder = stack.getTag().hasKey("keygrinder");

            if (hasKeyGrinder) {
                enchantments.put("Keygrinder", stack.getTag().getInt("keygrinder"));
            }

            final Boolean hasSpawnerFinder = stack.getTag().hasKey("spawnerfinder");

            if (hasSpawnerFinder) {
                enchantments.put("Spawnerfinder", stack.getTag().getInt("spawnerfinder"));
            }

            final Boolean hasAutoSell = stack.getTag().hasKey("autosell");

            if (hasAutoSell) {
                enchantments.put("Autosell", stack.getTag().getInt("autosell"));
            }

            final Boolean hasAutoSellBoost = stack.getTag().hasKey("autosellboost");

            if (hasAutoSellBoost) {
                enchantments.put("Autosellboost", stack.getTag().getInt("autosellboost"));
            }

            final Boolean hasHasteBoost = stack.getTag().hasKey("hasteboost");

            if (hasHasteBoost) {
                enchantments.put("Hasteboost", stack.getTag().getInt("hasteboost"));
            }

            final Boolean hasSpeedBoost = stack.getTag().hasKey("speedboost");

            if (hasSpeedBoost) {
                enchantments.put("Speedboost", stack.getTag().getInt("speedboost"));
            }
        }
        return enchantments;
    }

    /**
     * Autosell price factor. With Autosell Boost it is boost-multiplier plus level times
     * boost-increase-per-level, else 1.0. With 1.0 and 0.25 per level, level 2 gives 1.5.
     */
    public static Double getAutoSellBoost(final Player p) {
        // getEnchants is called twice, reading the held item each time; within one event both
        // reads see the same item.
        if (getEnchants(p).containsKey("Autosellboost")) {
            Double multi = plugin.getConfig().getDouble("Enchants.AutoSell-Boost.boost-multiplier");
            Double perlevel = plugin.getConfig().getDouble("Enchants.AutoSell-Boost.boost-increase-per-level");
            final Integer level = getEnchants(p).get("Autosellboost");

            // Level share first, then added to the base multiplier.
            perlevel = perlevel * level;
            multi = multi + perlevel;
            return multi;
        }
        // A neutral factor, so multiplying by it changes nothing for tools without Autosell Boost.
        return 1.0;
    }

    /**
     * True only for a block whose material data is Crops in the RIPE state. Any other material
     * data, or any other stage, gives false.
     */
    public boolean isFullyGrown(final Block block) {
        final BlockState state = block.getState();
        final MaterialData data = state.getData();

        // Non-crop material data is ruled out before the cast below.
        if (!(data instanceof Crops)) {
            return false;
        }

        if (((Crops) data).getState() == CropState.RIPE) {
            return true;
        }

        return false;
    }

    /*
    Opens the captcha for the player when a
    random roll falls within the configured
    captcha chance.
     */
    public void rollCaptcha(Player p) {

        // Math.random() * 100 + 1 lies in [1, 101), and the captcha opens when the roll is at most
        // Captcha.getChance(). A chance of 5 opens it on rolls in [1, 5], about 4 percent of
        // breaks. A chance of 1 or less never opens it, and 101 or more always does.
        double chance = Math.random() * 100 + 1;
        double comp = Captcha.getChance();

        if(chance <= comp) {
            // Opening the captcha does not cancel the break; the caller carries on with the
            // harvest.
            Captcha.openInventory(p);
            return;
        }
    }
}
