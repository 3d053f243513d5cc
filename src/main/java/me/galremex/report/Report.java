/*
 * Runs a Bukkit plugin that lets players send reports to staff, lets staff message players and
 * each other, prints server information, and keeps up to six private ticket chats between a staff
 * member and a player. onCommand picks its branch by command name. /ccreport fills the first empty
 * ticket slot, which is a player field paired with a staff field, and /dcreport and /quitreport
 * empty a slot again. onPlayerChat reads the slots and sends chat lines from a slot's members to
 * just those two people. The slot fields are the only state the handlers share, and both methods
 * that touch them are synchronized on the plugin instance.
 */
package me.galremex.report;

import com.google.common.base.Joiner;

import java.io.IOException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.mcstats.Metrics;

public class Report extends JavaPlugin implements Listener{
	
	  /**
	   * Writes to the server-wide logger named Minecraft, not to the plugin's own getLogger().
	   */
	  Logger log = Logger.getLogger("Minecraft");
	  /**
	   * Player side of ticket slot 0, the first of six. The slot is open while this field is
	   * non-null, and /ccreport tries the slots in the order 0, 01, 02, 03, 04, 05.
	   */
	  Player creportPlayer;
	  /**
	   * Staff member who opened slot 0. It is set together with creportPlayer in /ccreport and
	   * cleared with it by /dcreport and /quitreport.
	   */
	  Player creportStaff;
	  /**
	   * Slots 01 to 05 repeat the same player/staff pairing, and each is read and written only by
	   * its own branch in onPlayerChat and onCommand.
	   */
	  Player creportPlayer01;
	  Player creportStaff01;
	  Player creportPlayer02;
	  Player creportStaff02;
	  Player creportPlayer03;
	  Player creportStaff03;
	  Player creportPlayer04;
	  Player creportStaff04;
	  Player creportPlayer05;
	  Player creportStaff05;
		@Override
		public void onDisable() {
			// Prints to standard output rather than through the logger.
			System.out.println("Report Tools disabled");
		}
		/**
		 * Registration comes first so the join and chat handlers are live from startup; without
		 * it, tickets could still be opened but chat would never be rerouted.
		 */
		public void onEnable() {
			getServer().getPluginManager().registerEvents(this, this);
			System.out.println("Report Tools - Code from sampledev");
			log.info("Report Tools activated");
			// Starts Metrics statistics reporting. An IOException from the constructor or start()
			// is caught and dropped, so enabling still completes.
			try {
			    Metrics metrics = new Metrics(this);
			    metrics.start();
			    
			} catch (IOException e) {
			}
		}
		
		/**
		 * Changes only the join message of report.team holders, adding a green [STAFF] tag after
		 * the yellow text; every other player keeps the server's default message.
		 */
		@EventHandler
		public void onPlayerJoin(PlayerJoinEvent e) {
			Player p = e.getPlayer();
			if (p.hasPermission("report.team")) {
				e.setJoinMessage(ChatColor.YELLOW + p.getName() + " joined the game." + ChatColor.GREEN+ " [STAFF]");
			}
		}
		

		@EventHandler
		public synchronized void onPlayerChat(AsyncPlayerChatEvent event) {
			
			// A ticket slot is open only while its player field is non-null, and the staff field
			// is set and cleared along with it. Players are matched by reference. Every slot is
			// tested, not just the first match, so a staff member holding two tickets has each
			// chat line copied into both. The event is cancelled so the line never reaches public
			// chat. Chat arrives on its own thread, so this handler and onCommand, which opens and
			// closes slots, are synchronized.
			if(creportPlayer!=null && (event.getPlayer() == creportPlayer || event.getPlayer() == creportStaff)) {
				    // The line goes to the staff end and then to the player end; whoever wrote it
				    // also gets their own line back in the ticket format.
				    String msg = event.getMessage();
				    Player ep = event.getPlayer();
				    creportStaff.sendMessage(ChatColor.YELLOW+"[Ticket] "+ep.getDisplayName()+":"+ChatColor.WHITE+" "+msg);
				    creportPlayer.sendMessage(ChatColor.YELLOW+"[Ticket] "+ep.getDisplayName()+":"+ChatColor.WHITE+" "+msg);
				    // The console copy leaves out the colon and colours of the in-game format:
				    // "[Ticket] name text".
				    System.out.println("[Ticket] "+ep.getDisplayName()+" "+msg);
				    event.setCancelled(true);
				  }
			
			// Same check for slot 01. Testing only the player field also covers the staff field,
			// because the two are filled and emptied together inside synchronized code.
			if(creportPlayer01!=null && (event.getPlayer() == creportPlayer01 || event.getPlayer() == creportStaff01)) {
			    String msg = event.getMessage();
			    Player ep = event.getPlayer();
			    creportStaff01.sendMessage(ChatColor.YELLOW+"[Ticket] "+ep.getDisplayName()+":"+ChatColor.WHITE+" "+msg);
			    creportPlayer01.sendMessage(ChatColor.YELLOW+"[Ticket] "+ep.getDisplayName()+":"+ChatColor.WHITE+" "+msg);
			    System.out.println("[Ticket] "+ep.getDisplayName()+" "+msg);
			    event.setCancelled(true);
			  }
			
			if(creportPlayer02!=null && (event.getPlayer() == creportPlayer02 || event.getPlayer() == creportStaff02)) {
			    String msg = event.getMessage();
			    Player ep = event.getPlayer();
			    creportStaff02.sendMessage(ChatColor.YELLOW+"[Ticket] "+ep.getDisplayName()+":"+ChatColor.WHITE+" "+msg);
			    creportPlayer02.sendMessage(ChatColor.YELLOW+"[Ticket] "+ep.getDisplayName()+":"+ChatColor.WHITE+" "+msg);
			    System.out.println("[Ticket] "+ep.getDisplayName()+" "+msg);
			    event.setCancelled(true);
			  }
			
			if(creportPlayer03!=null && (event.getPlayer() == creportPlayer03 || event.getPlayer() == creportStaff03)) {
			    String msg = event.getMessage();
			    Player ep = event.getPlayer();
			    creportStaff03.sendMessage(ChatColor.YELLOW+"[Ticket] "+ep.getDisplayName()+":"+ChatColor.WHITE+" "+msg);
			    creportPlayer03.sendMessage(ChatColor.YELLOW+"[Ticket] "+ep.getDisplayName()+":"+ChatColor.WHITE+" "+msg);
			    System.out.println("[Ticket] "+ep.getDisplayName()+" "+msg);
			    event.setCancelled(true);
			  }
			
			if(creportPlayer04!=null && (event.getPlayer() == creportPlayer04 || event.getPlayer() == creportStaff04)) {
			    String msg = event.getMessage();
			    Player ep = event.getPlayer();
			    creportStaff04.sendMessage(ChatColor.YELLOW+"[Ticket] "+ep.getDisplayName()+":"+ChatColor.WHITE+" "+msg);
			    creportPlayer04.sendMessage(ChatColor.YELLOW+"[Ticket] "+ep.getDisplayName()+":"+ChatColor.WHITE+" "+msg);
			    System.out.println("[Ticket] "+ep.getDisplayName()+" "+msg);
			    event.setCancelled(true);
			  }
			
			// Slot 05 is the last. A sender in none of the six slots leaves the event uncancelled,
			// and the line goes to public chat as usual.
			if(creportPlayer05!=null && (event.getPlayer() == creportPlayer05 || event.getPlayer() == creportStaff05)) {
			    String msg = event.getMessage();
			    Player ep = event.getPlayer();
			    creportStaff05.sendMessage(ChatColor.YELLOW+"[Ticket] "+ep.getDisplayName()+":"+ChatColor.WHITE+" "+msg);
			    creportPlayer05.sendMessage(ChatColor.YELLOW+"[Ticket] "+ep.getDisplayName()+":"+ChatColor.WHITE+" "+msg);
			    System.out.println("[Ticket] "+ep.getDisplayName()+" "+msg);
			    event.setCancelled(true);
			  }
		}
				
		/**
		 * Each command name is tested in turn, case-insensitively. A command that ends without an
		 * early return falls through to return true. Every command answers a player, so the
		 * console is refused.
		 */
		public synchronized boolean onCommand(CommandSender sender, Command cmd, String cmdLabel, String[] args) {
	    	// Console and command-block senders are not Player instances. They are turned away
	    	// with true, so Bukkit adds no usage text.
	    	if(!(sender instanceof Player)) {
	    		sender.sendMessage(ChatColor.RED+"You can not use this command.");
	    		return true;
	    	}
	    	Player p = (Player) sender;
	    	 // Joins every argument with single spaces, so /report foo bar gives "foo bar". It is
	    	 // built for every command, but only /report and /ams send it.
	    	 String message = Joiner.on(" ").join(args);
	    	 // Server facts are read before the command is matched, on every call, though only
	    	 // /sinfo prints them.
	    	 String sname = Bukkit.getServer().getServerName();
	    	 String sversion = Bukkit.getServer().getVersion();
	    	 String sip = Bukkit.getServer().getIp();
	    	 Integer sport = Bukkit.getServer().getPort();
	    	 Integer sslots = Bukkit.getServer().getMaxPlayers();
	    	 // Counts the processors available to the JVM, as Runtime reports them.
	    	 Integer cores = Runtime.getRuntime().availableProcessors();
	    	
			 // /report sends text from a player without report.read to every online report.team
			 // holder; holders of report.read are pointed to another command.
			 if(cmd.getName().equalsIgnoreCase("report")){
				 if (args.length == 0) {
				   p.sendMessage(ChatColor.RED + "Command used incorrectly.");
					 // Returning false makes Bukkit also print the command's usage line from the
					 // plugin description after this red message.
					 return false;
				   }
				
			 if(!p.hasPermission("report.read")){
				 p.sendMessage(ChatColor.GREEN + "Your concern has been sent!");
				 p.sendMessage(ChatColor.DARK_GREEN+"Your Report: " + message);
				 
				 // A sender who holds report.team but not report.read is caught by this loop too,
				 // and gets their own report a second time.
				 for(Player p1 : getServer().getOnlinePlayers()){
					 if(p1.hasPermission("report.team")){
						 p1.sendMessage(ChatColor.RED+"[Report] "+ ChatColor.GREEN+""+p.getDisplayName()+": "+message);
						 }
					 }
				 
				 }else{
						 p.sendMessage(ChatColor.RED+"You are member of the team. Please use a different command!");
			 }
			
					 
			 }
			 // /pm lets a report.team holder write to a player who is not staff. args[0] is the
			 // target's name and the remaining arguments are the text.
			 if(cmd.getName().equalsIgnoreCase("pm")){
				if(!p.hasPermission("report.team")){
					p.sendMessage(ChatColor.RED+"Use /msg or a similar command for private messages!");
					return true;
					}
					
				// The argument check follows the permission check, so a player who is not staff
				// sees the /msg hint even when they give no arguments.
				if (args.length == 0) {
					p.sendMessage(ChatColor.RED + "Your message should have a content.");
					return false;
				}
				
				// p2 needs the exact name, while getPlayer also accepts a name prefix. With Steve
				// online, /pm Ste hi sets em to Steve but leaves p2 null, so the player is
				// reported as offline.
				Player p2 = Bukkit.getPlayerExact(args[0]);
				Player em = Bukkit.getServer().getPlayer(args[0]);
				// A staff target gets this refusal. No return follows it, so the method goes on to
				// its final return true.
				if(em != null && em.hasPermission("report.team")){
					p.sendMessage(ChatColor.RED+"You can only send messages to users! Use /msg or a similar command for private messages!");
				}else{

				 if (p2 == null) {
				   p.sendMessage(ChatColor.RED + "This player is not online! Prescribed?");
				   return true;
					}
					
				StringBuilder nachricht=new StringBuilder();
                // Starts at index 1 to skip the target's name and adds a space after each word, so
                // "hi there" becomes "hi there " with a trailing space. With only a name given,
                // the text is empty and is still sent.
                for(int i=1;i<args.length;i++){
                	nachricht.append(args[i]+" ");
                }
                
                // The target sees a [Team] line, and every online report.team holder then gets a
                // copy naming both ends; that includes the sender, who passed the same permission
                // check.
                em.sendMessage(ChatColor.RED+"[Team] "+ChatColor.GREEN+ p.getDisplayName()+": "+nachricht);
                 
  				for(Player p1 : getServer().getOnlinePlayers()){
 					 if(p1.hasPermission("report.team")){
 						 p1.sendMessage(ChatColor.DARK_RED+"["+ p.getDisplayName()+"]"+ChatColor.GRAY+" -> "+ChatColor.GREEN+ em.getDisplayName()+ ": "+ChatColor.DARK_GREEN+ nachricht);
                }
				}
  		
			}
			 }
			 // Staff chat: only report.team holders may send, and the text goes to every online
			 // holder, the sender included.
			 if(cmd.getName().equalsIgnoreCase("ams")) {
				 if(p.hasPermission("report.team")){
					 if(args.length < 1) {
						 p.sendMessage(ChatColor.RED+"Your message should have a content.");
						 return false;
					 }
					 
					for(Player p1 : getServer().getOnlinePlayers()){
						if(p1.hasPermission("report.team")){
							p1.sendMessage(ChatColor.AQUA+"[STAFFCHAT] "+ p.getDisplayName()+": "+message);
						}
					}
				 }else{
					 p.sendMessage(ChatColor.RED+"You can not use this command.");
				 }
			 }
			 
			 // The argument check runs before the permission check, so a user without report.sinfo
			 // who adds arguments gets the usage error rather than the refusal.
			 if(cmd.getName().equalsIgnoreCase("sinfo")){
			        if (args.length != 0) {
			          p.sendMessage(ChatColor.RED + "Error! Post the command like this:");
			          return false;
			        }
			        if(!p.hasPermission("report.sinfo")){
			        	p.sendMessage(ChatColor.RED+"You can not use this command.");
			        	return true;
			        }
			        
			        // An empty getIp() is shown as a red placeholder. The YELLOW at its end
			        // restores the colour for the port text that follows, and a note is logged on
			        // each such call.
			        if(sip.isEmpty()) {
			        	sip = ChatColor.RED+"Not filled in" + ChatColor.YELLOW;
			        	log.info("[ACHTUNG] Please write the server IP in the server settings!");
			        	
			        }
			        p.sendMessage(ChatColor.YELLOW + "Server name: " + sname);
			        p.sendMessage(ChatColor.YELLOW + "Version: " + sversion);
			        p.sendMessage(ChatColor.YELLOW + "IP: " + sip + " Port: " + sport);
			        p.sendMessage(ChatColor.YELLOW + "Slots: " + sslots);
			        p.sendMessage(ChatColor.YELLOW + "Cores: " + cores);
			        
			        // Dividing by 1024 twice turns bytes into whole megabytes, rounded down: a
			        // limit of 2147483648 bytes prints 2048.
			        long maxMemory = Runtime.getRuntime().maxMemory()/1024/1024;
			        // Used memory is the heap the JVM holds minus its free part. With 256 MB
			        // held and 200 MB of it free, it prints 56 MB.
			        long useMemory = (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory())/1024/1024;

			        p.sendMessage(ChatColor.YELLOW + "Server Memory: " + ChatColor.GREEN + maxMemory + " MB");
			        p.sendMessage(ChatColor.YELLOW + "Currently used: " + ChatColor.RED + useMemory + " MB");
			        
			        // The name Unknown Server, in any case, triggers a hint to set a real name in
			        // the server settings.
			        if(sname.equalsIgnoreCase("Unknown Server")) {
			        	p.sendMessage(ChatColor.DARK_RED + "You can change the server name in the server settings!");
			        }
			      } 
			 // /ccreport opens a ticket. It needs exactly one argument and the report.creport
			 // permission, and fills the first empty slot: with slots 0 and 01 taken, the ticket
			 // goes to slot 02.
			 if(cmd.getName().equalsIgnoreCase("ccreport")){
				 if (args.length != 1) {
					 p.sendMessage(ChatColor.RED + "Add a target user please!");
					return false;
				 }
					   
				 if(!p.hasPermission("report.creport")){
					 p.sendMessage(ChatColor.RED+"You can't use this command!");
					 return true;
				 }
				 
				 // getPlayer returns null when nothing matches, and instanceof is false for null,
				 // so this serves as the online check. Names match by prefix, as in /pm.
				 if(Bukkit.getServer().getPlayer(args[0]) instanceof Player){
					 if(creportPlayer==null){
					     // The target is looked up again by the same name to get the Player that
					     // is stored in the slot.
					     Player em = Bukkit.getServer().getPlayer(args[0]);
					     // Writing the player field opens the slot. From this point onPlayerChat
					     // sends both ends' chat privately between them.
					     creportPlayer = em;
					     creportStaff = p;
					     creportPlayer.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
			     	     creportPlayer.sendMessage(ChatColor.YELLOW+"[Ticket] A ticket has been opened for you.");
			     	     creportPlayer.sendMessage(ChatColor.YELLOW+"[Ticket] You can write privately with a staff member now.");
			     	     creportPlayer.sendMessage(ChatColor.YELLOW+"[Ticket] Now write in the chat.");
			     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] If you want to close the chat type /quitreport.");
			     	     em.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
					     creportStaff.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
					     creportStaff.sendMessage(ChatColor.YELLOW+"[Ticket] You have opened a Ticket with "+creportPlayer.getDisplayName()+".");
					     creportStaff.sendMessage(ChatColor.YELLOW+"[Ticket] Close the conversation with /dcreport USERNAME");
					     creportStaff.sendMessage(ChatColor.GRAY+"[Ticket] Information about the player:");
					     // Shows the entity id and the World object in its string form.
					     creportStaff.sendMessage(ChatColor.GRAY+"ID: "+creportPlayer.getEntityId()+" World: "+creportPlayer.getWorld());
					     // getFoodLevel() runs from 0 to 20, so halving gives 0 to 10, rounded
					     // down by integer division: 19 shows as 9.
					     creportStaff.sendMessage(ChatColor.GRAY+"Hunger: "+creportPlayer.getFoodLevel()/2+" Hearts: "+creportPlayer.getHealth());
					     // getAddress() is the player's socket address, printed as a string, and
					     // only the opening staff member sees it.
					     creportStaff.sendMessage(ChatColor.GRAY+" IP:"+creportPlayer.getAddress());
					     creportStaff.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
					     for (Player p1 : getServer().getOnlinePlayers()){
						     if(p1.hasPermission("report.team")){ 
							     // The announcement goes to every online report.team holder, the
							     // opener included if they hold that permission.
							     p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has opened a Ticket with "+em.getDisplayName()+ ChatColor.GREEN +ChatColor.YELLOW+"!");
						  		}
					  		}
					  	}else if(creportPlayer01==null){
					  		 Player em = Bukkit.getServer().getPlayer(args[0]);
					         creportPlayer01 = em;
						     creportStaff01= p;
						     creportPlayer01.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
				     	     creportPlayer01.sendMessage(ChatColor.YELLOW+"[Ticket] A ticket has been opened for you.");
				     	     creportPlayer01.sendMessage(ChatColor.YELLOW+"[Ticket] You can write privately with a staff member now.");
				     	     creportPlayer01.sendMessage(ChatColor.YELLOW+"[Ticket] Now write in the chat.");
				     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] If you want to close the chat type /quitreport.");
				     	     em.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
						     creportStaff01.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
						     creportStaff01.sendMessage(ChatColor.YELLOW+"[Ticket] You have opened a Ticket with "+creportPlayer01.getDisplayName()+".");
						     creportStaff01.sendMessage(ChatColor.YELLOW+"[Ticket] Close the conversation with /dcreport USERNAME");
						     creportStaff01.sendMessage(ChatColor.GRAY+"[Ticket] Information about the player:");
						     creportStaff01.sendMessage(ChatColor.GRAY+"ID: "+creportPlayer01.getEntityId()+" World: "+creportPlayer01.getWorld());
						     creportStaff01.sendMessage(ChatColor.GRAY+"Hunger: "+creportPlayer01.getFoodLevel()/2+" Hearts: "+creportPlayer01.getHealth());
						    creportStaff01.sendMessage(ChatColor.GRAY+" IP:"+creportPlayer01.getAddress());
						     creportStaff01.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
						     for (Player p1 : getServer().getOnlinePlayers()){
							     if(p1.hasPermission("report.team")){ 
								     p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has opened a Ticket with "+em.getDisplayName()+ ChatColor.GREEN +ChatColor.YELLOW+"!");
								}
						  	}
					  	}else if(creportPlayer02==null){
					  		     Player em = Bukkit.getServer().getPlayer(args[0]);
						         creportPlayer02 = em;
						         creportStaff02 = p;
						         // From slot 02 on, the messages go through the local names em and
						         // p, which hold the same players as the slot fields just set.
						         em.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] A ticket has been opened for you.");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] You can write privately with a staff member now.");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] Now write in the chat.");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] If you want to close the chat type /quitreport.");
					     	     em.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
							     p.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
							     p.sendMessage(ChatColor.YELLOW+"[Ticket] You have opened a Ticket with "+creportPlayer02.getDisplayName()+".");
							     p.sendMessage(ChatColor.YELLOW+"[Ticket] Close the conversation with /dcreport USERNAME");
							     p.sendMessage(ChatColor.GRAY+"[Ticket] Information about the player:");
							     p.sendMessage(ChatColor.GRAY+"ID: "+creportPlayer02.getEntityId()+" World: "+creportPlayer02.getWorld());
							     p.sendMessage(ChatColor.GRAY+"Hunger: "+creportPlayer02.getFoodLevel()/2+" Hearts: "+creportPlayer02.getHealth());
							     p.sendMessage(ChatColor.GRAY+" IP:"+creportPlayer02.getAddress());
							     p.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
							     for (Player p1 : getServer().getOnlinePlayers()){
								     if(p1.hasPermission("report.team")){ 
									     p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has opened a Ticket with "+em.getDisplayName()+ ChatColor.GREEN +ChatColor.YELLOW+"!");
									}
							  	}
					  	}else if(creportPlayer03==null){
					  		     Player em = Bukkit.getServer().getPlayer(args[0]);
						         creportPlayer03 = em;
						         creportStaff03 = p;
						         em.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] A ticket has been opened for you.");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] You can write privately with a staff member now.");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] Now write in the chat.");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] If you want to close the chat type /quitreport.");
					     	     em.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
							     p.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
							     p.sendMessage(ChatColor.YELLOW+"[Ticket] You have opened a Ticket with "+creportPlayer03.getDisplayName()+".");
							     p.sendMessage(ChatColor.YELLOW+"[Ticket] Close the conversation with /dcreport USERNAME");
							     p.sendMessage(ChatColor.GRAY+"[Ticket] Information about the player:");
							     p.sendMessage(ChatColor.GRAY+"ID: "+creportPlayer03.getEntityId()+" World: "+creportPlayer03.getWorld());
							     p.sendMessage(ChatColor.GRAY+"Hunger: "+creportPlayer03.getFoodLevel()/2+" Hearts: "+creportPlayer03.getHealth());
							     p.sendMessage(ChatColor.GRAY+" IP:"+creportPlayer03.getAddress());
							     p.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
							     for (Player p1 : getServer().getOnlinePlayers()){
								     if(p1.hasPermission("report.team")){ 
									     p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has opened a Ticket with "+em.getDisplayName()+ ChatColor.GREEN +ChatColor.YELLOW+"!");
									}
							  	}
					  	}else if(creportPlayer04==null){
					  		     Player em = Bukkit.getServer().getPlayer(args[0]);
						         creportPlayer04 = em;
						         creportStaff04 = p;
						         em.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] A ticket has been opened for you.");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] You can write privately with a staff member now.");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] Now write in the chat.");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] If you want to close the chat type /quitreport.");
					     	     em.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
							     p.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
							     p.sendMessage(ChatColor.YELLOW+"[Ticket] You have opened a Ticket with "+creportPlayer04.getDisplayName()+".");
							     p.sendMessage(ChatColor.YELLOW+"[Ticket] Close the conversation with /dcreport USERNAME");
							     p.sendMessage(ChatColor.GRAY+"[Ticket] Information about the player:");
							     p.sendMessage(ChatColor.GRAY+"ID: "+creportPlayer04.getEntityId()+" World: "+creportPlayer04.getWorld());
							     p.sendMessage(ChatColor.GRAY+"Hunger: "+creportPlayer04.getFoodLevel()/2+" Hearts: "+creportPlayer04.getHealth());
							     p.sendMessage(ChatColor.GRAY+" IP:"+creportPlayer04.getAddress());
							     p.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
							     for (Player p1 : getServer().getOnlinePlayers()){
								     if(p1.hasPermission("report.team")){ 
									     p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has opened a Ticket with "+em.getDisplayName()+ ChatColor.GREEN +ChatColor.YELLOW+"!");
									}
							  	}
					  	}else if(creportPlayer05==null){
					  		     Player em = Bukkit.getServer().getPlayer(args[0]);
						         creportPlayer05 = em;
						         creportStaff05 = p;
						         em.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] A ticket has been opened for you.");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] You can write privately with a staff member now.");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] Now write in the chat.");
					     	     em.sendMessage(ChatColor.YELLOW+"[Ticket] If you want to close the chat type /quitreport.");
					     	     em.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
							     p.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
							     p.sendMessage(ChatColor.YELLOW+"[Ticket] You have opened a Ticket with "+creportPlayer05.getDisplayName()+".");
							     p.sendMessage(ChatColor.YELLOW+"[Ticket] Close the conversation with /dcreport USERNAME");
							     p.sendMessage(ChatColor.GRAY+"[Ticket] Information about the player:");
							     p.sendMessage(ChatColor.GRAY+"ID: "+creportPlayer05.getEntityId()+" World: "+creportPlayer05.getWorld());
							     p.sendMessage(ChatColor.GRAY+"Hunger: "+creportPlayer05.getFoodLevel()/2+" Hearts: "+creportPlayer05.getHealth());
							     p.sendMessage(ChatColor.GRAY+" IP:"+creportPlayer05.getAddress());
							     p.sendMessage(ChatColor.YELLOW+"--------<LoG-Ticket>--------");
							     for (Player p1 : getServer().getOnlinePlayers()){
								     if(p1.hasPermission("report.team")){ 
									     p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has opened a Ticket with "+em.getDisplayName()+ ChatColor.GREEN +ChatColor.YELLOW+"!");
									}
							  	}  
					  	}else{
					  		
					     // All six slots are taken. Nothing is stored, and the target and the
					     // staff member each get a German message asking them to wait.
					     Player em = Bukkit.getServer().getPlayer(args[0]);
					     em.sendMessage(ChatColor.YELLOW+"[Ticket] "+ ChatColor.GREEN+p.getDisplayName()+" wird dir gleich weiter helfen. Bitte habe etwas Geduld!");
					     p.sendMessage(ChatColor.RED+"Derzeit sind leider alle Ticket-Channel belegt. Warte bitte kurz!");
					     p.sendMessage(ChatColor.RED+"Der User wurde über die Wartezeit informiert.");

					  	}
					 }else{
						 // Reached when the name matches no online player, whether by exact name
						 // or by prefix.
						 p.sendMessage(ChatColor.RED+"Currently, this user is not on the server.");
				 }
						
				 }
				 
				 // Wenn jemand versucht einen Report zu schließen
			 if(cmd.getName().equalsIgnoreCase("dcreport")){
				 // /dcreport closes a ticket from the staff side. It needs one name and
				 // report.creport, and does not check that the caller opened the ticket.
				 if (args.length != 1) {
					 p.sendMessage(ChatColor.RED + "Add a target user please!");
					 return false;
				 }
					   
				 if(!p.hasPermission("report.creport")){
					 p.sendMessage(ChatColor.RED + "You can't use this command.");
					 return true;
				   }

				 // The target is the first slot's player of that exact name, online or left, else
				 // the online player. With neither, it would match an empty slot.
				 Player em = Bukkit.getServer().getPlayer(args[0]);
				 for(Player slot : new Player[] {creportPlayer, creportPlayer01, creportPlayer02, creportPlayer03, creportPlayer04, creportPlayer05}) {
					 // Names are compared without regard to case, so /dcreport steve finds a slot
					 // holding Steve.
					 if(slot != null && slot.getName().equalsIgnoreCase(args[0])) {
						 em = slot;
						 break;
					 }
				 }
				 // Null here means no slot name matched and no online player was found.
				 if(em == null){
					 p.sendMessage(ChatColor.RED + "There isn't a Ticket for this user!");
					 return true;
				 }
						
				 // Each slot is compared by reference, in order; the first slot holding em is
				 // cleared and the others are left as they are.
				 if(creportPlayer==em){
					 // Both fields of the slot are cleared before any message is sent, so
					 // onPlayerChat stops rerouting this pair at once.
					 creportPlayer = null;
					 creportStaff = null;
					 em.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 p.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 for (Player p1 : getServer().getOnlinePlayers()){
							if(p1.hasPermission("report.team")){ 
								p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has closed a Ticket with "+em.getDisplayName()+ ChatColor.YELLOW +"!");
					 }
				 }	  
				 }else if(creportPlayer01==em){
					 creportPlayer01 = null;
					 creportStaff01 = null;
					 em.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 p.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 for (Player p1 : getServer().getOnlinePlayers()){
							if(p1.hasPermission("report.team")){ 
								p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has closed a Ticket with "+em.getDisplayName()+ ChatColor.YELLOW +"!");
					 }			 
				 }	
				 }else if(creportPlayer02==em){
					 creportPlayer02 = null;
					 creportStaff02 = null;
					 em.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 p.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 for (Player p1 : getServer().getOnlinePlayers()){
							if(p1.hasPermission("report.team")){ 
								p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has closed a Ticket with "+em.getDisplayName()+ ChatColor.YELLOW +"!");
					 }
						 
				 }	
				 }else if(creportPlayer03==em){
					 creportPlayer03 = null;
					 creportStaff03 = null;
					 em.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 p.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 for (Player p1 : getServer().getOnlinePlayers()){
							if(p1.hasPermission("report.team")){ 
								p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has closed a Ticket with "+em.getDisplayName()+ ChatColor.YELLOW +"!");
					 }
						 
				 }	
				 }else if(creportPlayer04==em){
					 creportPlayer04 = null;
					 creportStaff04 = null;
					 em.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 p.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 for (Player p1 : getServer().getOnlinePlayers()){
							if(p1.hasPermission("report.team")){ 
								p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has closed a Ticket with "+em.getDisplayName()+ ChatColor.YELLOW +"!");
					 }
						 
				 }	
				 }else if(creportPlayer05==em){
					 creportPlayer05 = null;
					 creportStaff05 = null;
					 em.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 p.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 for (Player p1 : getServer().getOnlinePlayers()){
							if(p1.hasPermission("report.team")){ 
								p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has closed a Ticket with "+em.getDisplayName()+ ChatColor.YELLOW +"!");
					 }
						 
				 }	
				 }else{
					 p.sendMessage(ChatColor.RED + "There isn't a Ticket for this user!");
					 
				 }
				 
						 
			 }
	
			 
			 // Wenn jemand versucht seinen Report zu schließen
			 if(cmd.getName().equalsIgnoreCase("quitreport")){
				 // /quitreport lets the player side close its own ticket. Any argument makes it
				 // return false, so Bukkit prints the usage line.
				 if (args.length == 0) {
					 
					// Only the player field is compared, by reference, so a staff member who is
					// not the player side of a slot is told there is no ticket.
					if(p==creportPlayer){
				 	 // The player field is cleared first, but the staff field is still needed for
				 	 // the notice and the announcement, so it is cleared only after them.
				 	 creportPlayer = null;
				 	 p.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 creportStaff.sendMessage(ChatColor.YELLOW+"[Ticket] Your Ticket were closed from the user.");
					 
					 for (Player p1 : getServer().getOnlinePlayers()){
							if(p1.hasPermission("report.team")){ 
								p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has closed a Ticket with "+creportStaff.getDisplayName()+ "!");
							}
				 	 }	
					 creportStaff = null;
					 return true;
						
				 	}else if(p==creportPlayer01){
					 creportPlayer01 = null;
					 p.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 creportStaff01.sendMessage(ChatColor.YELLOW+"[Ticket] Your Ticket were closed from the user!");
					 for (Player p1 : getServer().getOnlinePlayers()){
							if(p1.hasPermission("report.team")){ 
								p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has closed a Ticket with "+creportStaff01.getDisplayName()+ "!");
								
							}
					 }
					 creportStaff01 = null;
					 return true;
				}else if(p==creportPlayer02){
					 creportPlayer02 = null;
					 p.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 creportStaff02.sendMessage(ChatColor.YELLOW+"[Ticket] Your Ticket were closed from the user!");
					 for (Player p1 : getServer().getOnlinePlayers()){
							if(p1.hasPermission("report.team")){ 
								p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has closed a Ticket with "+creportStaff02.getDisplayName()+ "!");
							
							}
					 }
					 creportStaff02 = null;
				 	 return true;
					
				}else if(p==creportPlayer03){
					 creportPlayer03 = null;
					 p.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 creportStaff03.sendMessage(ChatColor.YELLOW+"[Ticket] Your Ticket were closed from the user!");
					 for (Player p1 : getServer().getOnlinePlayers()){
							if(p1.hasPermission("report.team")){ 
								p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has closed a Ticket with "+creportStaff03.getDisplayName()+ "!");
								
							}
					 }
					 creportStaff03 = null;
					 return true;
				}else if(p==creportPlayer04){
					 creportPlayer04 = null;
					 p.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 creportStaff04.sendMessage(ChatColor.YELLOW+"[Ticket] Your Ticket were closed from the user!");
					 for (Player p1 : getServer().getOnlinePlayers()){
							if(p1.hasPermission("report.team")){ 
								p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has closed a Ticket with "+creportStaff04.getDisplayName()+ "!");
								
							}
					 }
					 creportStaff04 = null;
					 return true;
				}else if(p==creportPlayer05){
					 creportPlayer05 = null;
					 p.sendMessage(ChatColor.YELLOW+"[Ticket] The ticket has been closed!");
					 creportStaff05.sendMessage(ChatColor.YELLOW+"[Ticket] Your Ticket were closed from the user!");
					 for (Player p1 : getServer().getOnlinePlayers()){
							if(p1.hasPermission("report.team")){ 
								p1.sendMessage(ChatColor.YELLOW+"[Ticket] "+p.getDisplayName()+" has closed a Ticket with "+creportStaff05.getDisplayName()+ "!");
								
							}
					 }
					 creportStaff05 = null;
					 return true;
					
				}else{
					// The sender is the player side of none of the six slots.
					p.sendMessage(ChatColor.RED+ "There isn't a Ticket for you.");
				 	return true;	 
				} 
				}else{
					return false;
				}
			 }

				// A command registered to this plugin but matched by no branch also ends here and
				// gets no usage text.
				return true;
		 }
	}
