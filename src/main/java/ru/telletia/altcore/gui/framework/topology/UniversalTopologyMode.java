/*
 * Names the three topology modes, from adaptive layout to passing vanilla through.
 */
package ru.telletia.altcore.gui.framework.topology;

public enum UniversalTopologyMode {
    ADAPTIVE,
    VANILLA_LOCKED_GEOMETRY,
    PASS_THROUGH_VANILLA_MODE
}
