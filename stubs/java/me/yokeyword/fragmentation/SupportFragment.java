/* Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation), written from this app's callers. */
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class SupportFragment extends Fragment {

    protected FragmentActivity _mActivity;

    private boolean lazyInitPending = true;
    private Bundle savedState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        savedState = savedInstanceState;
        dispatchLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            dispatchLazyInit();
        }
    }

    /** Called once, the first time this fragment is visible to the user. */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /**
     * Lazy init here follows only setUserVisibleHint and view creation, whereas the library also
     * dispatches it from onHiddenChanged when a hidden fragment is shown.
     */
    private void dispatchLazyInit() {
        for (Fragment f = this; f != null; f = f.getParentFragment()) {
            if (!f.getUserVisibleHint()) {
                return;
            }
        }
        if (lazyInitPending) {
            lazyInitPending = false;
            onLazyInitView(savedState);
        }
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof SupportFragment && child.getView() != null) {
                ((SupportFragment) child).dispatchLazyInit();
            }
        }
    }

    public void loadRootFragment(int containerId, SupportFragment fragment) {
        getChildFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(child)) {
                return fragmentClass.cast(child);
            }
        }
        return null;
    }

    public void replaceFragment(SupportFragment toFragment, boolean addToBackStack) {
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction()
                .replace(getId(), toFragment);
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }
}
