/*
 * Holds the numbers describing a base (damage, materials, supplies, width, height, version, a
 * default flag and a list of buildings) through plain accessors that do no checks and derive no
 * values.
 */
package com.dalralix.zombiesrunclient.zombielink.transport;

import com.dalralix.zombiesrunclient.zombielink.Gsonable;

import java.util.List;

public class BaseGsonable implements Gsonable {
    private double damage;
    private int materials;
    private int supplies;
    private int width;
    private int height;
    private String version;
    /**
     * This field has a getter but no setter here, so it keeps Java's default of false unless it is
     * filled without one.
     */
    private boolean is_default;
    /**
     * Null until it is set. getBuildings returns the list object it holds, not a copy, so changes
     * made through that list reach this object.
     */
    private List<BuildingGsonable> buildings;

    public List<BuildingGsonable> getBuildings() {
        return buildings;
    }

    public double getDamage() {
        return damage;
    }

    public int getHeight() {
        return height;
    }

    public int getMaterials() {
        return materials;
    }

    public int getSupplies() {
        return supplies;
    }

    public String getVersion() {
        return version;
    }

    public int getWidth() {
        return width;
    }

    public boolean isDefault() {
        return is_default;
    }

    public void setBuildings(List<BuildingGsonable> buildings) {
        this.buildings = buildings;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMaterials(int materials) {
        this.materials = materials;
    }

    public void setSupplies(int supplies) {
        this.supplies = supplies;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
