/*
 * Pairs a hunting player with its target speedrunner index and boss bar.
 */
package Melrovel;

import org.bukkit.boss.BossBar;
import org.bukkit.entity.Player;

class Hunter {
	public Hunter(Player player) { this.player = player; }
	public Player player;
	public int target = -1;
	public BossBar bar;
}
