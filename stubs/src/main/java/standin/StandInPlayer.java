// Stand-in server: a player who joined.
package standin;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.entity.Player;

public class StandInPlayer extends StandInSender implements Player {
	private static final World WORLD = new World("world");
	private final int entityId;

	public StandInPlayer(String name, int entityId, Set<String> permissions) {
		super(name, permissions);
		this.entityId = entityId;
	}

	@Override
	public String getDisplayName() {
		return getName();
	}

	@Override
	public int getEntityId() {
		return entityId;
	}

	@Override
	public World getWorld() {
		return WORLD;
	}

	/**
	 * Food and health stay fixed at 20 here, while the real API reports current values.
	 */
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
