/*
 * Stand-in for the host's shared plug-in library quote push (Topic): a push topic, equal to any
 * topic of the same name.
 */
package com.netease.pluginbasiclib.socket;

public class Topic {

    private final String name;

    public Topic(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Topic && name.equals(((Topic) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
