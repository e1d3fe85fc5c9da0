/*
 * Mirrors a typed element that carries one field through XStream. The type value is written as an
 * attribute and field goes through FieldConverter. The id is skipped by XStream because of
 * @XStreamOmitField, despite its attribute annotation.
 */
package com.zallabex.steam.mobile.bean;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

public class Shadow {
    @XStreamAsAttribute
    @XStreamOmitField
    private String id;

    @XStreamAsAttribute
    private String type;

    @XStreamConverter(FieldConverter.class)
    private Field field;

    public void setType(String type) {
        this.type = type;
    }

    public String  getId() {
        return id;
    }

    public void setId(String  id) {
        this.id = id;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public Field getField() {
        return field;
    }


    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        // Prints type under the label name, then the field; a missing part becomes a single space.
        return (type == null ? " " : "\tname:" + type)+
                (field == null ? " " : "\nfield:\n" + field);
    }
}
