// Stand-in for the Bukkit API.
package org.bukkit.boss;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class BossBar {
    String title;
    double progress = 1;
    boolean visible = true;
    final List<Player> players = new ArrayList<>();
    public BossBar(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public double getProgress() { return progress; }
    public void setProgress(double progress) {
        if (progress < 0 || progress > 1) throw new IllegalArgumentException("Progress must be between 0.0 and 1.0 (" + progress + ")");
        this.progress = progress;
    }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    /**
     * Adds the player again if already listed, where a Bukkit bar holds each player once.
     */
    public void addPlayer(Player player) { players.add(player); }
    public List<Player> getPlayers() { return players; }
}
