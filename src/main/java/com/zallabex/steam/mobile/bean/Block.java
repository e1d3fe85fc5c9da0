/*
 * Maps one XML block element through XStream annotations. The type, id, x and y values are read
 * and written as attributes of the element, while value, statement and next become child elements.
 * Repeated field elements are collected straight into the fields list, with no wrapper element
 * around them. Plain setters and getters hold the parsed parts, and toString renders the whole
 * block, recursing into statement and next through their own toString.
 */
package com.zallabex.steam.mobile.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

@XStreamAlias("block")
public class Block {
    @XStreamAsAttribute
    private String type;

    @XStreamAsAttribute
    private String id;

    @XStreamAsAttribute
    private String x;

    @XStreamAsAttribute
    private String y;

    private Value value;

    private Statement statement;

    private Next next;

    /**
     * toString calls getFieldsList only when this list is non-null.
     */
    @XStreamImplicit(itemFieldName = "field")
    private List<Field> fields;

    public void setStatement(Statement statement) {
        this.statement = statement;
    }

    public void setNext(Next next) {
        this.next = next;
    }


    public void setValue(Value value) {
        this.value = value;
    }



    public Value getValue() {
        return value;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }


    public Statement getStatement() {
        return statement;
    }

    public Next getNext() {
        return next;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> field) {
        this.fields = field;
    }

    @Override
    public String toString() {
        // Each missing part adds a single space instead of its label, so a block with only type
        // set prints its type followed by seven spaces, one for each of id, x, y, value, fields,
        // statement and next.
        return (getType() == null ? " " : "type:" + getType()) + (id == null ? " " : "\tid:" + id) +
                (x == null ? " " : "\tx:" + x) + (y == null ? " " : "\ty:" + y) +
                (getValue() == null ? " " : "\nvalue:" + getValue()) + (fields == null ? " " : "\nfield:" + getFieldsList())
                + (getStatement() == null ? " " : "\nstatement:\n" + getStatement()) +
                (getNext() == null ? " " : "\nnext:\n" + getNext());
    }


    /**
     * Joins the toString of every field, each followed by a newline; an empty list gives an empty
     * string.
     */
    public String getFieldsList() {
        StringBuffer stringBuffer = new StringBuffer();
        for (Field field : fields) {
            stringBuffer.append(field);
            stringBuffer.append('\n');
        }
        return stringBuffer.toString();
    }

    public void setY(String y) {
        this.y = y;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setX(String x) {
        this.x = x;
    }

}
