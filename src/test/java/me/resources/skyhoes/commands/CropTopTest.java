/*
 * Covers /croptop and the five standalone leaderboard commands. The refresh task that runs after
 * 60 ticks ranks the crop counts in data.yml. First the usage and permission refusals are checked.
 * Then counts are stored for three named entries and the task is run. Each board, built from the
 * section's header, entry and footer texts, must match for both the /croptop form and the
 * standalone form.
 */
package me.resources.skyhoes.commands;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.PluginFixture;

import org.junit.Rule;
import org.junit.Test;

import standin.StandInPlayer;

/** The crop-top refresh task and /croptop with the five standalone leaderboard commands. */
public class CropTopTest {
	@Rule
	public PluginFixture fx = new PluginFixture().setting("Settings.CropTop.Cane.max-entries", 2);

	private String cfg(String key) {
		return DataHandler.translate(fx.plugin.getConfig().getString(key));
	}

	@Test
	public void refreshRanksDataAndCommandsPrintUpToMaxEntries() {
		StandInPlayer v = fx.join("Viewer", "skyhoes.command.croptop");
		// No argument sends the usage line and then the command usage; a crop without its
		// skyhoes.croptop permission sends no-permission and then the usage.
		fx.run(v, "croptop");
		fx.run(v, "croptop cane");
		fx.run(v, "warttop");
		assertEquals(Arrays.asList(DataHandler.translate("&b&lSKYHOES &8» &7Usage: &b/croptop [cane|carrot|potato|wheat|netherwart]"),
				"/croptop <cane|carrot|potato|wheat|netherwart>",
				cfg("Messages.General.no-permission").replace("%permission%", "skyhoes.croptop.cane"), "/croptop <cane|carrot|potato|wheat|netherwart>",
				cfg("Messages.General.no-permission").replace("%permission%", "skyhoes.croptop.netherwart"), "/warttop"), v.messages);

		// {crop, settings section, standalone command, counts of Ann, Ben, Cid, expected rows}
		String[][] crops = {{"cane", "Cane", "canetop", "5", "12", "7", "Ben 12", "Cid 7"},
				{"carrot", "Carrot", "carrottop", "9", "2", "5", "Ann 9", "Cid 5", "Ben 2", "Viewer 0"},
				{"potato", "Potato", "potatotop", "1", "4", "9", "Cid 9", "Ben 4", "Ann 1", "Viewer 0"},
				{"wheat", "Wheat", "wheattop", "3", "6", "1", "Ben 6", "Ann 3", "Cid 1", "Viewer 0"},
				{"netherwart", "Netherwart", "warttop", "8", "1", "4", "Ann 8", "Cid 4", "Ben 1", "Viewer 0"}};
		// The data entries u0 to u2 carry these names; Viewer joined earlier and is ranked with 0
		// on the boards that have no cap.
		String[] names = {"Ann", "Ben", "Cid"};
		for (String[] c : crops) {
			v.permissions.add("skyhoes.croptop." + c[0]);
			for (int i = 0; i < names.length; i++) {
				fx.plugin.getData().set("Players.u" + i + ".name", names[i]);
				fx.plugin.getData().set("Players.u" + i + "." + c[0] + "broken", Integer.parseInt(c[3 + i]));
			}
		}
		// 60 ticks run the refresh once, which sends exactly one broadcast.
		fx.server.tick(60);
		assertEquals(Arrays.asList(DataHandler.translate("&b&lHOES &8» &7Currently &brecalculating &7crop top. Please wait patiently whilst we update everything.")), fx.server.broadcasts);

		for (String[] c : crops) {
			String section = "Settings.CropTop." + c[1] + ".";
			List<String> board = new ArrayList<String>();
			board.add(cfg(section + "header"));
			for (int i = 6; i < c.length; i++) {
				String[] row = c[i].split(" ");
				// The row index minus 5 gives the rank starting at 1; for example, index 6 is rank
				// 1.
				board.add(cfg(section + "entry").replace("%entry_number%", "" + (i - 5)).replace("%username%", row[0]).replace("%crop_broken_number%", row[1]));
			}
			board.add(cfg(section + "footer"));
			v.messages.clear();
			fx.run(v, "croptop " + c[0]);
			assertEquals(board, v.messages);
			v.messages.clear();
			fx.run(v, c[2]);
			assertEquals(board, v.messages);
		}
	}
}
