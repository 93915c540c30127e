/*
 * Common base for the app's fragments, adding nothing to SupportFragment.
 */
package com.pribenix.dept.base;

import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragment extends SupportFragment {
}
