// Stand-in of the server API: an online player.
package org.bukkit.entity;

import java.net.InetSocketAddress;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getDisplayName();

	int getEntityId();

	World getWorld();

	int getFoodLevel();

	InetSocketAddress getAddress();

	double getHealth();
}
