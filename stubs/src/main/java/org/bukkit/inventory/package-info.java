/** Stand-in for the Spigot API (see the README): only the types and members the plug-in calls. */
package org.bukkit.inventory;
