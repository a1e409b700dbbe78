/*
 * Describes a measurement unit by its dimension, display symbol and factor to SI;
 * DimensionedNumber multiplies an amount by that factor to get the stored SI value.
 */
package com.dalralix.gameengine.dimensioned_number;

public abstract class Unit {

    /**
     * Symbols that a concrete unit can pass as its display symbol.
     */
    protected static final String UnitSymbolMinute = "min";
    protected static final String UnitSymbolMeter = "m";
    protected static final String UnitSymbolFoot = "ft";
    protected static final String UnitSymbolMile = "mi";
    protected static final String UnitSymbolKilometer = "km";
    protected static final String UnitSymbolCentimeter = "cm";
    protected static final String UnitSymbolInch = "in";
    protected static final String UnitSymbolJoule = "J";
    protected static final String UnitSymbolKilojoule = "kJ";
    protected static final String UnitSymbolCalorie = "cal";
    protected static final String UnitSymbolKilocalorie = "kcal";
    protected static final String UnitSymbolCount = "count";
    protected static final String UnitSymbolStep = "step";
    protected static final String UnitSymbolSecond = "s";
    protected static final String UnitSymbolHour = "h";
    protected static final String UnitSymbolDay = "d";

    //SI Values.
    protected static final double kSecond = 1;
    /**
     * Time factors build on seconds: a minute is 60 s, an hour 3600 s and a day 86400 s.
     */
    protected static final double kMinute = 60 * kSecond;
    protected static final double kHour = 60 * kMinute;
    protected static final double kDay = 24 * kHour;
    /**
     * Lengths are in meters, so a foot is 0.3048 and an inch 0.0254.
     */
    protected static final double kMeter = 1;
    protected static final double kFoot = 0.3048 * kMeter;
    protected static final double kMile = 1609.344 * kMeter;
    protected static final double kKilometer = 1000 * kMeter;
    protected static final double kCentimeter = 0.01 * kMeter;
    protected static final double kInch = 0.0254;
    /**
     * Energies are in joules; a kilocalorie is 4184, that is 1000 calories of 4.184 J each.
     */
    protected static final double kJoule = 1;
    protected static final double kKilojoule = 1000 * kJoule;
    protected static final double kCalorie = 4.184 * kJoule;
    protected static final double kKilocalorie = 4184.0;

    private Dimension mDimension;
    private String mSymbol;
    private double mSIValue;

    protected Unit(Dimension dimension, String symbol, double SIValue) {
        mDimension = dimension;
        mSymbol = symbol;
        mSIValue = SIValue;
    }

    /**
     * Stricter than equals: the runtime classes must match exactly, so a subclass instance that
     * equals would accept is refused here.
     */
    public boolean isEqual(Object object) {
        if (object.getClass() != getClass()) {
            return false;
        }
        return this.equals(object);
    }

    @Override
    public boolean equals(Object o) {
        //check for self-comparison
        if ( this == o ) return true;

        // Accepts an instance of this class or of any subclass of it.
        if ( !(getClass().isInstance(o)) ) return false;

        //cast to native object is now safe
        Unit that = (Unit)o;

        // Two units match only with an equal dimension, exactly the same SI factor and the same
        // symbol.
        return getDimension().equals(that.getDimension()) &&
                getSIValue() == that.getSIValue() &&
                getSymbol().equals(that.getSymbol());
    }

    public Dimension getDimension() {
        return mDimension;
    }

    public double getSIValue() {
        return mSIValue;
    }

    public String getSymbol() {
        return mSymbol;
    }

    public String toString() {
        // Prints the class, the symbol, the dimension's class and the SI factor.
        return String.format("<%s: %s (%s of %s in SI)", getClass(), getSymbol(), getDimension().getClass().toString(), getSIValue());
    }
}
