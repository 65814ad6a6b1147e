package com.landeren.photo.model;

/**
 * How a layer blends: type is the index in AppUtils.getXfermodes, process the opacity in percent.
 */
public class Overlay {
    public int type;
    public int process;

    public int getType() {
        return type;
    }

    public int getProcess() {
        return process;
    }
}
