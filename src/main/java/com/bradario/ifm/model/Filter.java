/*
 * Holds a mutable filter entry: a group string, a key string, a list of string values and an
 * enabled flag. The constructor sets all of them, and setters can replace each one.
 */
package com.bradario.ifm.model;

import java.util.List;

public class Filter {

    private String group;
    private String key;
    private List<String> values;
    private boolean enabled;

    public Filter(String group, String key, List<String> values, boolean enabled) {
        this.group = group;
        this.key = key;
        this.values = values;
        this.enabled = enabled;
    }

    public String getGroup() {
        return group;
    }

    public String getKey() {
        return key;
    }

    /**
     * Returns the very list that the constructor or setValue stored, so a caller that edits it
     * also changes this Filter.
     */
    public List<String> getValue() {
        return values;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(List<String> values) {
        this.values = values;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
