/** Stand-in for LibsDisguises (see the README): the server remembers each disguise. */
package me.libraryaddict.disguise;
