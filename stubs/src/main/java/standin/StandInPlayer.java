// Stand-in server: a player who joined. Each message sent to it is printed as [name] message,
// colour codes stripped, and kept in order.
package standin;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
	private static final World WORLD = new World("world");
	private final String name;
	private final int entityId;
	private final Set<String> permissions;
	private final List<String> received = new ArrayList<>();

	public StandInPlayer(String name, int entityId, Set<String> permissions) {
		this.name = name;
		this.entityId = entityId;
		this.permissions = permissions;
	}

	// What this player was sent so far, colour codes stripped.
	public List<String> getReceived() {
		return received;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getDisplayName() {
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

	@Override
	public int getEntityId() {
		return entityId;
	}

	@Override
	public World getWorld() {
		return WORLD;
	}

	@Override
	public int getFoodLevel() {
		return 20;
	}

	@Override
	public double getHealth() {
		return 20;
	}

	@Override
	public InetSocketAddress getAddress() {
		return new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
	}
}
