// Stand-in server: loads one plug-in from its jar or classes folder by its plugin.yml, lets
// players join, type lines and quit, takes console commands, and stops. Its main reads those steps
// from standard input: "join <name> [<permission> ...]", "<name> <line>", "quit <name>",
// "console <command>" and "stop".
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
	private final Properties settings;
	private final PluginManager pluginManager = new PluginManager();
	private final List<StandInPlayer> players = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	// The server console, which holds every permission.
	private final StandInSender console = new StandInSender("CONSOLE", Collections.<String>emptySet()) {
		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};
	private JavaPlugin plugin;
	private int nextEntityId = 1;

	// Settings as in server.properties; Bukkit.getServer() answers this server from now on.
	public StandInServer(Properties settings) {
		this.settings = settings;
		Bukkit.setServer(this);
	}

	@Override
	public String getServerName() {
		return settings.getProperty("server-name", "Unknown Server");
	}

	@Override
	public String getVersion() {
		// This is a fixed string here, whereas a real server reports its own build.
		return "StandInServer 1.0";
	}

	@Override
	public String getIp() {
		return settings.getProperty("server-ip", "");
	}

	@Override
	public int getPort() {
		return Integer.parseInt(settings.getProperty("server-port", "25565").trim());
	}

	@Override
	public int getMaxPlayers() {
		return Integer.parseInt(settings.getProperty("max-players", "20").trim());
	}

	@Override
	public List<StandInPlayer> getOnlinePlayers() {
		return Collections.unmodifiableList(players);
	}

	@Override
	public Player getPlayerExact(String name) {
		for (StandInPlayer player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	@Override
	public Player getPlayer(String name) {
		Player found = getPlayerExact(name);
		if (found != null) {
			return found;
		}
		String prefix = name.toLowerCase(Locale.ROOT);
		for (StandInPlayer player : players) {
			if (player.getName().toLowerCase(Locale.ROOT).startsWith(prefix)
					&& (found == null || player.getName().length() < found.getName().length())) {
				found = player;
			}
		}
		return found;
	}

	@Override
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// Reads plugin.yml from the jar or classes folder, creates its main class and enables it.
	@SuppressWarnings("unchecked")
	public JavaPlugin load(File path) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { path.toURI().toURL() }, getClass().getClassLoader());
		URL description = loader.findResource("plugin.yml");
		if (description == null) {
			throw new IOException("No plugin.yml in " + path);
		}
		Map<String, Object> yml;
		try (InputStream in = description.openStream()) {
			yml = new Yaml().load(in);
		}
		Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yml.get("commands");
		for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet()) {
			Object usage = entry.getValue() == null ? null : entry.getValue().get("usage");
			// Only the usage is read here; a real server also applies each command's declared
			// permission and aliases.
			commands.put(entry.getKey().toLowerCase(Locale.ROOT), new Command(entry.getKey(), (String) usage));
		}
		plugin = Class.forName((String) yml.get("main"), true, loader).asSubclass(JavaPlugin.class).getDeclaredConstructor().newInstance();
		plugin.onEnable();
		return plugin;
	}

	// A new player joins holding exactly these permissions; the join message goes to everyone.
	public StandInPlayer join(String name, String... permissions) {
		StandInPlayer player = new StandInPlayer(name, nextEntityId++, new HashSet<>(Arrays.asList(permissions)));
		players.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
		pluginManager.callEvent(event);
		broadcast(event.getJoinMessage());
		return player;
	}

	// The player leaves; the plug-in may still hold the Player.
	public void quit(Player player) {
		// Unlike a real server, leaving fires no PlayerQuitEvent, so the plug-in's listeners are
		// not told.
		players.remove(player);
	}

	public StandInSender getConsole() {
		return console;
	}

	// A command line without its slash, as the console types it.
	public void command(CommandSender sender, String line) {
		String[] words = line.split(" ");
		Command command = commands.get(words[0].toLowerCase(Locale.ROOT));
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else if (!plugin.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))
				&& command.getUsage() != null) {
			sender.sendMessage(command.getUsage());
		}
	}

	// A line that the player types: a /command, else chat.
	public void type(Player player, String line) {
		if (line.startsWith("/")) {
			command(player, line.substring(1));
			return;
		}
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, line);
		// The chat event runs on the caller's thread here, while a real server fires it
		// asynchronously.
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			broadcast("<" + player.getDisplayName() + "> " + line);
		}
	}

	public void stop() {
		plugin.onDisable();
	}

	private void broadcast(String message) {
		if (message != null) {
			for (StandInPlayer player : players) {
				player.sendMessage(message);
			}
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			throw new IllegalArgumentException("Usage: StandInServer <plug-in jar or classes folder>");
		}
		Properties settings = new Properties();
		File file = new File("server.properties");
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				settings.load(in);
			}
		}
		StandInServer server = new StandInServer(settings);
		server.load(new File(args[0]));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			String[] words = line.trim().split("\\s+");
			Player player = server.getPlayerExact(words[0]);
			if (words[0].equals("join") && words.length > 1) {
				server.join(words[1], Arrays.copyOfRange(words, 2, words.length));
			} else if (words[0].equals("quit") && words.length > 1 && server.getPlayerExact(words[1]) != null) {
				server.quit(server.getPlayerExact(words[1]));
			} else if (words[0].equals("console") && words.length > 1) {
				server.command(server.console, line.trim().split("\\s+", 2)[1]);
			} else if (player != null && words.length > 1) {
				server.type(player, line.trim().split("\\s+", 2)[1]);
			} else if (!line.trim().isEmpty()) {
				System.err.println("Not understood: " + line);
			}
		}
		server.stop();
	}
}
