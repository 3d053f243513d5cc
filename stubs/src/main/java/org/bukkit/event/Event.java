// Stand-in of the server API: what the server hands to event handlers.
package org.bukkit.event;

public abstract class Event {
}
