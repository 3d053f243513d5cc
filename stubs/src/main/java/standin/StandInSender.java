// Stand-in server: whoever sends commands, a player or the console. Each message sent to it is
// printed as [name] message, colour codes stripped, and kept in order.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class StandInSender implements CommandSender {
	private final String name;
	private final Set<String> permissions;
	private final List<String> received = new ArrayList<>();

	public StandInSender(String name, Set<String> permissions) {
		this.name = name;
		this.permissions = permissions;
	}

	// What this sender was sent so far, colour codes stripped.
	public List<String> getReceived() {
		return received;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		String plain = ChatColor.stripColor(message);
		received.add(plain);
		System.out.println("[" + name + "] " + plain);
	}
}
