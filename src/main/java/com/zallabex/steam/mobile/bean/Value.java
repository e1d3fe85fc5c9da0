/*
 * Holds the input's name as an XML attribute, its shadow and a block, any of which may be null.
 * toString joins them with the shadow before the block and prints a space for each missing part.
 */
package com.zallabex.steam.mobile.bean;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Maps <value name="...">: an input holding a block, or only its <shadow>.
 */
public class Value {
    @XStreamAsAttribute
    private String name;

    private Shadow shadow;

    private Block block;

    public Block getBlock() {
        return block;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    public Shadow getShadow() {
        return shadow;
    }

    @Override
    public String toString() {
        return (name == null ? " " : "\tname:" + name) + (shadow == null ? " " : "\nshadow:" + shadow)
                + (block == null ? " " : "\n" + block);
    }
}
