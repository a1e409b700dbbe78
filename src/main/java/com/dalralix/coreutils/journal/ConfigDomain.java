/*
 * Identifies a configuration target as a package or class kind plus a name, and serves as a hash
 * map key in which names match regardless of case. equals and hashCode both fold case, so keys
 * that are equal also hash alike.
 */
package com.dalralix.coreutils.journal;

public class ConfigDomain {
    private DomainType mType;
    private String mName;

    public ConfigDomain(DomainType type, String name) {
        mType = type;
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public DomainType getType() {
        return mType;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ConfigDomain) {
            ConfigDomain other = (ConfigDomain) obj;
            return other.getType().equals(getType()) && other.getName().equalsIgnoreCase(getName());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Adds the type's hash to the case-folded name hash, so the two kinds with the same name
        // still get different hashes.
        return getType().hashCode() + 13 + caseInsensitiveHash(getName());
    }

    private static int caseInsensitiveHash(String name) {
        int h = 0;
        for (int i = 0; i < name.length(); i++) {
            // Folding each character through upper then lower case gives 'A' and 'a' the same
            // value, which matches how equalsIgnoreCase compares characters.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(name.charAt(i)));
        }
        return h;
    }

    public enum DomainType {
        PACKAGE,
        CLASS
    }
}
