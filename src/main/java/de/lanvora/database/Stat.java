package de.lanvora.database;

/**
 * One counted statistic of a player, such as kills or coins.
 */
public class Stat {

    private int amount;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void increaseAmount(int amount) {
        this.amount += amount;
    }
}
