// Stand-in (stubs/): the "TokenManager" plug-in of the stand-in server, implementing the TokenManager API over in-memory balances.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalLong;
import java.util.UUID;

import me.realized.tokenmanager.api.TokenManager;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInTokenManager extends JavaPlugin implements TokenManager {
	private final Map<UUID, Long> balances = new HashMap<UUID, Long>();

	public OptionalLong getTokens(Player player) {
		Long balance = balances.get(player.getUniqueId());
		return OptionalLong.of(balance == null ? 0 : balance);
	}

	public void setTokens(Player player, long amount) {
		balances.put(player.getUniqueId(), amount);
	}

	public boolean addTokens(Player player, long amount) {
		setTokens(player, getTokens(player).getAsLong() + amount);
		return true;
	}

	/** Refuses to take more than the balance. */
	public boolean removeTokens(Player player, long amount) {
		long balance = getTokens(player).getAsLong();
		if (balance < amount) {
			return false;
		}
		setTokens(player, balance - amount);
		return true;
	}
}
