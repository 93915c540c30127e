/*
 * Fragment that shows the HTML text handed to newInstance, bound through ButterKnife and scaled by
 * ScreenAdapterTools. The text travels in the fragment arguments, so onCreateView can read it
 * again whenever the view is rebuilt.
 */
package com.pribenix.dept.biz.act.bookinfo;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.StringUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseFragment;

/**
 * 简介
 */
public class BookInfoFragment1 extends BaseFragment {

    @BindView(R.id.book_info1_text)
    TextView tv_text;

    private Unbinder unbinder;

    /**
     * Keeps the text in arguments because they are restored when the system recreates the
     * fragment; creating it some other way leaves getArguments null and onCreateView throws.
     */
    public static BookInfoFragment1 newInstance(String imageText) {
        BookInfoFragment1 fragment = new BookInfoFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("imageText", imageText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_info1, container, false);
        // Binding comes before loadView and setText, so tv_text is set when they run.
        unbinder = ButterKnife.bind(this, view);
        ScreenAdapterTools.getInstance().loadView(view);
        String imageText = getArguments().getString("imageText");
        // Empty or null text leaves the layout's default content.
        if (!StringUtils.isEmpty(imageText)) {
            tv_text.setText(Html.fromHtml(imageText));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view reference once the view is gone.
        unbinder.unbind();
    }
}
