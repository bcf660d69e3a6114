package org.bukkit.scoreboard;

/**
 * Has no getScore, unlike Bukkit's Score.
 */
public class Score {
    int score;

    public void setScore(int score) {
        this.score = score;
    }
}
