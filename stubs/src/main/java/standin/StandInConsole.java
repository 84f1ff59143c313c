// Stand-in (stubs/): the console of the stand-in server; it holds every permission and prints what it is sent.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.ConsoleCommandSender;

public class StandInConsole implements ConsoleCommandSender {
	/** Every message sent to the console, in order. */
	public final List<String> messages = new ArrayList<String>();

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(message.replaceAll("\u00A7.", ""));
	}

	public String getName() { return "CONSOLE"; }

	public boolean hasPermission(String name) { return true; }
}
