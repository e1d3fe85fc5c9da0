/*
 * Empty generic marker interface that view types can implement.
 */
package com.zallabex.steam.mobile.base;

public interface BaseView<T> {
}
