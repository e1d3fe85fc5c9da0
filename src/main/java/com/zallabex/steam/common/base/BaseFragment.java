package com.zallabex.steam.common.base;

import android.support.v4.app.Fragment;

/**
 * Base of the coding screen's fragments.
 */
public class BaseFragment extends Fragment {
}
