/*
 * Holds one static flag that is read and written directly, with no instance.
 */
package com.zenrodor.gameacceleratorpro.model;

/**
 * Whether the FPS overlay has been started.
 */
public class isOn {
    public static boolean isOn;
}
