// Stand-in of the server API: static access to the running server.
package org.bukkit;

import org.bukkit.entity.Player;

public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	public static Server getServer() {
		return server;
	}

	// The stand-in server sets itself here when it starts.
	public static void setServer(Server running) {
		server = running;
	}

	public static Player getPlayerExact(String name) {
		return server.getPlayerExact(name);
	}
}
