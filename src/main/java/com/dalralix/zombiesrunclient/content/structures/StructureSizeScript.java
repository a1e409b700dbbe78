package com.dalralix.zombiesrunclient.content.structures;

/**
 * The number of base grid cells a structure covers across and down.
 */
public class StructureSizeScript {
    int width;
    int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
