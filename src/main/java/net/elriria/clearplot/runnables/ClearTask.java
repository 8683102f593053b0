package net.elriria.clearplot.runnables;

import com.boydti.fawe.util.TaskManager;
import com.intellectualcrafters.plot.PS;
import com.intellectualcrafters.plot.object.Location;
import com.intellectualcrafters.plot.object.Plot;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.elriria.clearplot.Main;
import net.elriria.clearplot.manager.CPManager;
import net.elriria.clearplot.utils.ActionBar;
import net.elriria.clearplot.utils.ConfigHelper;
import net.elriria.clearplot.utils.NumberFormatter;
import net.elriria.clearplot.utils.ProgressUtil;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ClearTask {
    
    private World world;
    
    private OfflinePlayer player;
    
    private Plot plot;
    
    private boolean actionbar;

    private CPManager manager;

    private Location initLoc;

    // Blocks is the total number of blocks to clear
    private double blocks, xMax, xMin, zMax, zMin, initialY = 1.0, currentX, currentY, currentZ;

    private boolean available, removeItem;

    // Task ID
    private int taskID;
    
    private org.bukkit.Location loc;
    
	private static String[] strings;

	// Strings used by the repeating clearing task
	private static String[] taskStrings;
	
	private static int[] intConstants;
	
	
	
	private static void initConstants() {
		intConstants = new int[7];
		intConstants[0] = ((0x9D ^ 0xD5) & ~(0x7E ^ 0xA6));
		intConstants[1] = " ".length();
		intConstants[2] = "  ".length();
		intConstants[3] = "   ".length();
		intConstants[4] = 0x5A ^ 0x5E;
		intConstants[5] = 0x62 ^ 0x67;
		intConstants[6] = 0x3F ^ 0x39;
	}
	
	private static void initStrings() {
		strings = new String[intConstants[6]];
		strings[intConstants[0]] = "Plot.Width";
		strings[intConstants[1]] = "Plot.Length";
		strings[intConstants[2]] = "DELETE FROM clearplot WHERE player = ?";
		strings[intConstants[3]] = "Clear-Started";
		strings[intConstants[4]] = "Nothing-To-Clear";
		strings[intConstants[5]] = "Nothing-To-Clear-Actionbar";
	}

	private static void initTaskStrings() {
		taskStrings = new String[intConstants[5]];
		taskStrings[intConstants[0]] = "Clearing-Actionbar";
		taskStrings[intConstants[1]] = "%blocks%";
		taskStrings[intConstants[2]] = "%progress%";
		taskStrings[intConstants[3]] = "Cleared-Actionbar";
		taskStrings[intConstants[4]] = "Cleared";
	}
	
	private static String decryptDes(String s, String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher instance = Cipher.getInstance("DES");
			instance.init(intConstants[2], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private static String decryptXor(String s, String s2) {
		s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		final StringBuilder sb = new StringBuilder();
		final char[] charArray = s2.toCharArray();
		int n = intConstants[0];
		final char[] charArray2 = s.toCharArray();
		final int length = charArray2.length;
		int i = intConstants[0];
		while (isLess(i, length)) {
			final char c = charArray2[i];
			sb.append((char)(c ^ charArray[n % charArray.length]));
			"".length();
			++n;
			++i;
			"".length();
			if (" ".length() != " ".length()) {
				return null;
			}
		}
		return String.valueOf(sb);
	}
	
	private static String decryptCipher(final String s, final String s2) {
		try {
			final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(s2.getBytes(StandardCharsets.UTF_8)), "");
			final Cipher instance = Cipher.getInstance("");
			instance.init(intConstants[2], secretKeySpec);
			return new String(instance.doFinal(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
    
    public ClearTask(Plot plot, String playerName, World world) {

    	removeItem = (intConstants[1] != 0);

		manager = Main.getPlugin().manager;
        this.plot = plot;

		initLoc = new Location(world.getName(), plot.getTop().getX(), PS.get().getPlotManager(plot).getSignLoc(plot.getArea(), plot).clone().getY(), plot.getTop().getZ());

		loc = new org.bukkit.Location(world, initLoc.getX(), initLoc.getY(), initLoc.getZ(), initLoc.getYaw(), initLoc.getPitch());

		player = Bukkit.getOfflinePlayer(playerName);
        this.world = world;

		actionbar = (intConstants[1] != 0);

		com.intellectualcrafters.plot.object.Location pos1Loc = plot.getExtendedBottomAbs();
		com.intellectualcrafters.plot.object.Location pos2Loc = plot.getExtendedTopAbs();

		xMax = pos2Loc.getX();
		xMin = pos1Loc.getX();
		
		zMax = pos2Loc.getZ();
		zMin = pos1Loc.getZ();

		currentX = xMin;
		currentY = Main.getPlugin().manager.getTopLocation(plot).getY();
		currentZ = zMin;

		blocks = Main.getPlugin().config.getDouble(ClearTask.strings[intConstants[0]]) * Main.getPlugin().config.getDouble(ClearTask.strings[intConstants[1]]) * currentY;

    }

    public void init() {

		// Delay one tick
		TaskManager.IMP.later(() -> {
			/*
			 * Search from the top downwards for the first block that is neither air nor blacklisted.
			 * If one is found, the clearing task starts from its layer, else the player is told
			 * that there is nothing to clear.
			 */
			double count = 0;

			while (isNegative(ClearTask.compareDoubles(count, blocks))) {

				Block block = world.getBlockAt((int) currentX, (int) currentY, (int) currentZ);

				if (!notSame(block.getType(), Material.AIR) || manager.getBlocksBlackList().contains(block.getType())) {

					// Increase values for the next block
					currentX = currentX + 1;

					// Check if z needs to increase and x needs to be reset
					if (isPositive(ClearTask.compareDoubleValues(currentX, xMax))) {

						// Reset x value back to xMin
						currentX = xMin;

						// Increase z value
						currentZ = currentZ + 1;

						// Check if y needs to decrease and z needs to be reset to zMin
						if (isPositive(ClearTask.compareDoubleValues(currentZ, zMax))) {

							// Reset z value back to zMin
							currentZ = zMin;

							currentY = currentY - 1;
							if (isZero(ClearTask.compareDoubleValues(currentY, 0))) {
								available = (intConstants[0] != 0);
								break;
							}
						}
					}

					count = count + 1;
					continue;
				}

				// A block to clear was found, start from this layer
				initialY = currentY;
				available = (intConstants[1] != 0);
				break;
			}

			if (available) {

				// Check if item was needed to be removed
				if (removeItem) {

					// Check if the player is online
					if (player.isOnline()) {

						// Take one item from the player's hand
						Player p = player.getPlayer();

						if (isZero(p.getItemInHand().getAmount())) {
							return;
						}

						if (isGreater(p.getItemInHand().getAmount(), intConstants[1])) {
							p.getItemInHand().setAmount(p.getItemInHand().getAmount() - intConstants[1]);
						}
						else {
							p.setItemInHand(null);

						}

						setRemoveItem(intConstants[0] != 0);

					}
				}

				// Add player to the cleaning list
				Main.getPlugin().manager.getCleaning().put(player.getName().toLowerCase(), this);

				// Send start message
				for (String message : ConfigHelper.msgList(ClearTask.strings[intConstants[3]])) {
					sendMessage(message);
				}

				currentY = initialY;

				taskID = Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.getPlugin(), new Runnable() {

					// Blocks that were set to air, used for the progress
					ArrayList<Block> blockList = new ArrayList<>();

					double processed = 0.0;

					@Override
					public void run() {

						// All blocks processed, stop the task
						if (!isNonPositive(ClearTask.compareDoubles(processed, blocks))) {
							Bukkit.getScheduler().cancelTask(taskID);
							return;
						}

						Block block = world.getBlockAt((int) currentX, (int) currentY, (int) currentZ);

						// Clear the block unless it is air or blacklisted, then show the progress
						if (isNotNull(block) && notSame(block.getType(), Material.AIR)) {

							if (!manager.getBlocksBlackList().contains(block.getType())) {

								// Save the block
								blockList.add(block);

								// Change material
								block.setType(Material.AIR);
							}

							String progress = ProgressUtil.getProgressPorcentage(blockList.size(), blocks);
							int remaining = (int) (blocks - blockList.size());

							if (player.isOnline() && manager.getPlotAPI().isPlotWorld(player.getPlayer().getWorld()) && isActionbar()) {
								ActionBar.send(player.getPlayer(), ConfigHelper.msg(ClearTask.taskStrings[intConstants[0]]).replace(ClearTask.taskStrings[intConstants[1]], NumberFormatter.formatNumber(remaining)).replace(ClearTask.taskStrings[intConstants[2]], progress));
							}
						}

						// Increase values
						currentX++;

						if (ClearTask.compareDoubleValues(currentX, xMax) > 0) {
							// Reset x value back to xMin
							currentX = xMin;

							// Increase z value
							currentZ++;
							if (ClearTask.compareDoubleValues(currentZ, zMax) > 0) {
								// Reset z value back to zMin
								currentZ = zMin;

								currentY--;
								if (ClearTask.compareDoubleValues(currentY, 0.0) == 0) {
									// Reached the bottom: show message, play sound and stop
									if (player.isOnline()) {
										ActionBar.send(player.getPlayer(), ConfigHelper.msg(ClearTask.taskStrings[intConstants[3]]), intConstants[2]);
										player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.LEVEL_UP, 1F, 1F);
									}
									for (String message : ConfigHelper.msgList(ClearTask.taskStrings[intConstants[4]])) {
										sendMessage(message);
									}
									stop();
								}
							}
						}

						processed = processed + 1.0;
					}

				}, 0L, intConstants[1]);
			}
			else {
				// No block to clear was found
				for (String message : ConfigHelper.msgList(ClearTask.strings[intConstants[4]])) {
					sendMessage(message);
				}
				if (player.isOnline()) {
					ActionBar.send(player.getPlayer(), ConfigHelper.msg(ClearTask.strings[intConstants[5]]), intConstants[2]);
					player.getPlayer().playSound(player.getPlayer().getLocation(), Sound.VILLAGER_NO, 1F, 1F);
				}
			}
		}, intConstants[1]);
	}

	/*
	 * Stop the clearing task
	 */
	public void stop() {
		// Cancel task
		Bukkit.getScheduler().cancelTask(taskID);

		// Remove player from the cleaning list
		manager.getCleaning().remove(player.getName().toLowerCase());

		// Check if the manager still knows the player
		if (Main.getPlugin().manager.contains(player.getName().toLowerCase())) {
			try {
				PreparedStatement statement = Main.getPlugin().database.getConnection().prepareStatement(ClearTask.strings[intConstants[2]]);

				statement.setString(intConstants[1], player.getName().toLowerCase());

				statement.executeUpdate();
				statement.close();

			}
			catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * void sendMessage(String message)
	 * 
	 * @param String message, for the method to send the message
	 *
	 * Check if the player is still online
	 */
	private void sendMessage(String message) {
		if (player.isOnline()) {
			player.getPlayer().sendMessage(message);
		}
	}

	private static int compareDoubleValues(double d, double d2) {
		return (d > d2) ? 1 : ((d == d2) ? 0 : -1);
	}

	public void setRemoveItem(boolean removeItem) {
		this.removeItem = removeItem;
	}

	public void setWorld(World world) {
		this.world = world;
	}

	public void setPlayer(OfflinePlayer player) {
		this.player = player;
	}

	public void setPlot(Plot plot) {
		this.plot = plot;
	}

	public void setActionbar(boolean actionbar) {
		this.actionbar = actionbar;
	}

	public void setInitLoc(Location initLoc) {
		this.initLoc = initLoc;
	}

	public void setLoc(org.bukkit.Location loc) {
		this.loc = loc;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	private static boolean notSame(final Object o, final Object o2) {
		return o != o2;
	}

	public boolean isRemoveItem() {
		return removeItem;
	}

	public World getWorld() {
		return world;
	}

	public OfflinePlayer getPlayer() {
		return player;
	}

	public Plot getPlot() {
		return plot;
	}

	public boolean isActionbar() {
		return actionbar;
	}

	public Location getInitLoc() {
		return initLoc;
	}

	public org.bukkit.Location getLoc() {
		return loc;
	}

	public int getTaskID() {
		return taskID;
	}

	private static boolean isNotNull(final Object o) {
		return o != null;
	}

	private static boolean isPositive(final int n) {
		return n > 0;
	}

	private static int compareDoubles(double d, double d2) {
		return (d < d2) ? -1 : ((d == d2) ? 0 : 1);
	}

	private static boolean isZero(final int n) {
		return n == 0;
	}

	private static boolean isLess(final int n, final int n2) {
		return n < n2;
	}

	private static boolean isNonPositive(final int n) {
		return n <= 0;
	}

	private static boolean isNegative(final int n) {
		return n < 0;
	}

	private static boolean isGreater(final int n, final int n2) {
		return n > n2;
	}

	static {
		initConstants();
		initStrings();
		initTaskStrings();
	}
}
