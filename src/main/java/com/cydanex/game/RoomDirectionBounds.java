package com.cydanex.game;

/**
 * Filled by the libGDX Json reader, which matches public fields to JSON keys by name. Renaming a
 * field breaks loading.
 */
public class RoomDirectionBounds {

    /**
     * Bounds class to grab bound locations from the json file.
     */
    public float x;
    public float y;
    public float width;
    public float height;
}
