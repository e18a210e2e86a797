/*
 * Item fields: position, size, availability, type, text and image, filled from JSON.
 */
package com.cydanex.game;

public class RoomItemProperties {

    public float x;
    public float y;
    public float width;
    public float height;
    public String availability;
    public String type;
    public String text;
    public String image;

}
