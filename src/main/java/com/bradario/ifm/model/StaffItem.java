package com.bradario.ifm.model;

/**
 * One row of the settings list. itemId tells the rows apart; itemType 0 is a plain row and 1 a
 * row with a switch.
 */
public class StaffItem {
    private final String title;
    private final String subtitle;
    private final int itemId;
    private final int itemType;

    public StaffItem(String title, String subtitle, int itemId, int itemType) {
        this.title = title;
        this.subtitle = subtitle;
        this.itemId = itemId;
        this.itemType = itemType;
    }

    /**
     * The state is the one shown when the row is made; the switch rows read it again from the
     * config on every bind, so it is not kept.
     */
    public StaffItem(String title, String subtitle, int itemId, int itemType, boolean enabled) {
        this(title, subtitle, itemId, itemType);
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getItemId() {
        return itemId;
    }

    public int getItemType() {
        return itemType;
    }
}
