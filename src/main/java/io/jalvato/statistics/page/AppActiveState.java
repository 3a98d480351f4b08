/*
 * States the application state manager moves between, each carrying an int value.
 */
package io.jalvato.statistics.page;

public enum AppActiveState {
    SESSIONSTART(1),
    SESSIONACTIVE(1),
    START(1),
    ACTIVE(1),
    INACTIVE(2),
    OFF_CANCELLED(1),
    DEEPLINKINSTALL(1),
    INSTALL(1),
    DEEPLINKLAUNCH(1),
    LAUNCH(1),
    FROEGROUND(1),
    BACKGROUND(2),
    OFF(3),;
    /**
     * Most states carry 1, INACTIVE and BACKGROUND carry 2, and OFF carries 3.
     */
    int value;
    AppActiveState(int value) {
        this.value = value;
    }
}
