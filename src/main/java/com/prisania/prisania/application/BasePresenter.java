/*
 * Contract for presenters that bind to a view of type T through onAttach and release it with
 * onDetach.
 */
package com.prisania.prisania.application;

public interface BasePresenter<T> {
    void onAttach(T view);
    void onDetach();
}
