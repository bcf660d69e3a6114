package org.bukkit.inventory.meta;

import java.util.List;

/**
 * A class here, whereas Bukkit's BookMeta is an interface with getters too.
 */
public class BookMeta extends ItemMeta {
    private String title;
    private String author;
    private List<String> pages = List.of();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPages(List<String> pages) {
        this.pages = pages;
    }

    @Override
    public String toString() {
        return super.toString() + " book \"" + title + "\" by " + author + ", " + pages.size() + " page(s)";
    }
}
