/*
 * Holds a field's name and value strings, either of which may be null. equals and hashCode both
 * use the pair, null-safe, so they agree for HashSet and List.contains.
 */
package com.zallabex.steam.mobile.bean;

/**
 * A block's <field name="...">value</field>. Read and written by FieldConverter; two fields are
 * equal when both name and value match, so a merge does not add the same field twice.
 */
public class Field {
    private String name;
    private String value;

    public Field() {
    }

    public Field(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Field)) {
            return false;
        }
        Field field = (Field) o;
        return equalsText(name, field.name) && equalsText(value, field.value);
    }

    /**
     * null equals only null, so two fields that both lack a name can still match.
     */
    private static boolean equalsText(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public int hashCode() {
        // Example: name null and value "5" give 0 * 31 + "5".hashCode(), the same for every pair
        // of fields that equals treats as equal.
        return (name == null ? 0 : name.hashCode()) * 31 + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        // Tab-separated text, for logging only.
        return "\tname:" + name + "\tvalue:" + value;
    }
}
