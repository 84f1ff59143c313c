// Stand-in (stubs/): an online player of the stand-in server: inventory, potion effects, permissions, open menu and the messages received.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class StandInPlayer implements Player {
	private final StandInServer server;
	private final String name;
	private final UUID uuid;
	private final StandInPlayerInventory inventory = new StandInPlayerInventory();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<PotionEffectType, PotionEffect>();
	private InventoryView openView;
	/** Every message sent to the player, in order. */
	public final List<String> messages = new ArrayList<String>();
	/** The permission nodes the player holds. */
	public final Set<String> permissions = new HashSet<String>();

	StandInPlayer(StandInServer server, String name) {
		this.server = server;
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() { return name; }

	public UUID getUniqueId() { return uuid; }

	public boolean isOnline() { return server.getOnlinePlayers().contains(this); }

	public Player getPlayer() { return isOnline() ? this : null; }

	/**
	 * Fixed at 0, 64, 0 here, whereas Bukkit gives the player's real position.
	 */
	public Location getLocation() { return new Location(server.getWorld(), 0, 64, 0); }

	public void sendMessage(String message) { messages.add(message); }

	/**
	 * Only the listed nodes count here, whereas Bukkit also grants permissions that are on by
	 * default or given to operators.
	 */
	public boolean hasPermission(String node) { return permissions.contains(node); }

	public PlayerInventory getInventory() { return inventory; }

	public ItemStack getItemInHand() { return inventory.getItemInHand(); }

	/** Replaces an effect of the same type. */
	public boolean addPotionEffect(PotionEffect effect) {
		// Bukkit keeps an existing effect of the same type and returns false.
		effects.put(effect.getType(), effect);
		return true;
	}

	public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<PotionEffect>(effects.values()); }

	/** The open menu, or null when none is open. */
	public InventoryView getOpenInventory() { return openView; }

	public InventoryView openInventory(final Inventory top) {
		openView = new InventoryView() {
			@Override
			public Inventory getTopInventory() { return top; }

			@Override
			public Inventory getBottomInventory() { return inventory; }

			@Override
			public HumanEntity getPlayer() { return StandInPlayer.this; }
		};
		return openView;
	}

	public void closeInventory() { openView = null; }

	/** Left-clicks a raw slot of the open menu and hands the event to the listeners. */
	public InventoryClickEvent click(int rawSlot) {
		// Every slot past the top inventory is QUICKBAR here, whereas Bukkit uses it only for
		// hotbar slots.
		InventoryType.SlotType type = rawSlot < openView.getTopInventory().getSize() ? InventoryType.SlotType.CONTAINER : InventoryType.SlotType.QUICKBAR;
		InventoryClickEvent event = new InventoryClickEvent(openView, type, rawSlot, ClickType.LEFT, InventoryAction.PICKUP_ALL);
		server.getPluginManager().callEvent(event);
		return event;
	}

	@Override
	public String toString() { return "StandInPlayer{" + name + "}"; }
}
