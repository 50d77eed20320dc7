package com.hn.swipeMenu;

/**
 * 侧滑菜单（SwipeMenuCreator 使用的类型）
 */
public class SwipeMenu {
}
