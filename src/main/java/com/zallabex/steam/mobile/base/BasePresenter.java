/*
 * Contract for presenters that are handed their view through attachView.
 */
package com.zallabex.steam.mobile.base;

public interface BasePresenter<T> {
    void attachView(T t);
}
