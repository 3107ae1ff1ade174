package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's point of interest near a fix (only its name).
 */
public class Poi {
    private final String name;

    Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
