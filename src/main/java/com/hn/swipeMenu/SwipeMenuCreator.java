package com.hn.swipeMenu;

/**
 * SwipeMenuCreator creates SwipeMenu.
 */
public interface SwipeMenuCreator {

    /**
     * Implementations receive the menu and fill it in place; nothing is returned.
     */
    void create(SwipeMenu menu);

}
