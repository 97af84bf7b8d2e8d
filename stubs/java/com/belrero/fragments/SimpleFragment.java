/*
 * Stand-in for the maker's library class (com.belrero.fragments), written for this project: a plain content
 * fragment; the app uses only its setBaseContentLayout, which BaseFragment gives.
 */
package com.belrero.fragments;

public class SimpleFragment extends BaseFragment {
}
