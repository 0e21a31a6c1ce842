/*
 * Event object carrying a single version string, set once at construction.
 */
package com.prisania.prisania.model.event;

public class CWVersionEvent {
    public String version;

    public CWVersionEvent(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
