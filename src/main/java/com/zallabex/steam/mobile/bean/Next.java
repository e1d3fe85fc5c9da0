/*
 * Wraps the single following block. toString prints a space when there is none, so a stack prints
 * block by block.
 */
package com.zallabex.steam.mobile.bean;

/**
 * Maps <next>: the block that follows in the same stack.
 */
public class Next {
    private Block block;

    public Block getBlock() {
        return block;
    }

    public void setBlock(Block block) {
        this.block = block;
    }

    @Override
    public String toString() {
        return block == null ? " " : block.toString();
    }
}
