package com.bradario.ifm.model;

/**
 * Simple class for the recycler headers.
 */
public class RecyclerHeader {

    /**
     * Final, so the title is set once in the constructor and never changes.
     */
    private final String title;

    public RecyclerHeader(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
