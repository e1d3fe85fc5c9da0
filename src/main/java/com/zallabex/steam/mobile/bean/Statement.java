/*
 * Holds the name, mapped as an XML attribute through the XStream annotation, and the first inner
 * block. toString prints a space for each missing part.
 */
package com.zallabex.steam.mobile.bean;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Maps <statement name="...">: the first block held inside a loop or run-once block.
 */
public class Statement {
    @XStreamAsAttribute
    private String name;

    private Block block;

    public Block getBlock() {
        return block;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    @Override
    public String toString() {
        return (name == null ? " " : "\tname:" + name) + (block == null ? " " : "\n" + block);
    }
}
