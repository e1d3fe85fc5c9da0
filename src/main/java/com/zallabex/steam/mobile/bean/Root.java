/*
 * Root of the XStream mapping: an xml element whose block children are gathered into the blocks
 * list without a wrapper. toString prints each block in turn.
 */
package com.zallabex.steam.mobile.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

@XStreamAlias("xml")
public class Root {
    /**
     * Starts as an empty list on a Root built with new; setBlocks replaces the list reference
     * itself.
     */
    @XStreamImplicit(itemFieldName = "block")
    private List<Block> blocks = new ArrayList<>();

    @Override
    public String toString() {
        return (blocks == null ? " " : "\nxml:" + getBlocksString());
    }

    public void setBlocks(List<Block> blocks) {
        this.blocks = blocks;
    }

    public List<Block> getBlocks() {
        return blocks;
    }

    public String getBlocksString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (Block block : blocks) {
            stringBuffer.append(block);
            stringBuffer.append('\n');
        }
        return stringBuffer.toString();
    }

    public static final class Variables {

    }
}
