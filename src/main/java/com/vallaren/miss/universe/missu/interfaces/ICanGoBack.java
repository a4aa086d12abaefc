package com.vallaren.miss.universe.missu.interfaces;

/**
 * A screen part that handles the back press itself (e.g. a web view going back in its history).
 */
public interface ICanGoBack {
    /**
     * @return true if the back press was handled
     */
    boolean goBack();
}
