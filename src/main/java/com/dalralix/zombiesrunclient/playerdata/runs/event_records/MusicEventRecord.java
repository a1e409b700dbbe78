package com.dalralix.zombiesrunclient.playerdata.runs.event_records;

import com.j256.ormlite.field.DatabaseField;

/**
 * Run event for a music track played, by artist and track name.
 */
public class MusicEventRecord extends RunEventRecord
{
    @DatabaseField
    String artist;

    @DatabaseField
    String name;

    public String getArtist()
    {
        return artist;
    }

    public String getName()
    {
        return name;
    }

    public void setArtist(String artist)
    {
        this.artist = artist;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
