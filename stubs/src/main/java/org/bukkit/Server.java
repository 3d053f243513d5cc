// Stand-in of the server API: the server as the plug-in sees it.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public interface Server {
	String getServerName();

	String getVersion();

	String getIp();

	int getPort();

	int getMaxPlayers();

	Collection<? extends Player> getOnlinePlayers();

	// The online player whose name equals name, ignoring case, else null.
	Player getPlayerExact(String name);

	// As getPlayerExact, else the online player whose name starts with name, ignoring case,
	// the closest in length, else null.
	Player getPlayer(String name);

	PluginManager getPluginManager();
}
