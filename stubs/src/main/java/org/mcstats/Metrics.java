// Stand-in of the statistics client: no statistics service can be reached here, so start()
// sends nothing and says so.
package org.mcstats;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	private final JavaPlugin plugin;

	public Metrics(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}

	public boolean start() {
		Logger.getLogger("Metrics").info("Statistics for " + plugin.getClass().getName() + " are not sent by this stand-in");
		return false;
	}
}
