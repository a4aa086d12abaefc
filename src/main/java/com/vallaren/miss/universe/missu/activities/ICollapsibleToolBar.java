package com.vallaren.miss.universe.missu.activities;

/**
 * this interface is to add scrolling flags to toolbar dynamically
 */

public interface ICollapsibleToolBar {
    void addScrollFlags();
    void removeScrollFlags();
}
