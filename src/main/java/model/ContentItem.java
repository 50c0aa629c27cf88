package model;

/**
 * Something shown as a titled picture item: its name and its picture address.
 */
public interface ContentItem {
    String getName();

    String getPic();
}
