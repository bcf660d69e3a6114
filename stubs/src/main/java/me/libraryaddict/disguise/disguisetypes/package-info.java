/** Stand-in for LibsDisguises (see the README). */
package me.libraryaddict.disguise.disguisetypes;
