package me.libraryaddict.disguise.disguisetypes;

/**
 * Only FALLING_BLOCK is defined here, while LibsDisguises lists many more types.
 */
public enum DisguiseType {
    FALLING_BLOCK
}
