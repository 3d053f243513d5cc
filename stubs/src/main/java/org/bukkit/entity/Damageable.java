// Stand-in of the server API: something that has health.
package org.bukkit.entity;

public interface Damageable {
	double getHealth();
}
