package com.cydanex.game;

/**
 * Field names, including their capitals, must match the JSON keys exactly for the reader to fill
 * them.
 */
public class RoomDirections {

    /**
     * RoomDirections class for holding what lies in each direction of a room
     */
    public String Left;
    public String Right;
    public String Forward;
    public String Back;
}
