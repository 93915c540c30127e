/*
 * Lets the user type a keyword, query a search endpoint and list the matching books, while keeping
 * a keyword history shown as tappable tags. onCreate binds the views and calls initViews, which
 * wires the keyboard search key and a text watcher; every path into a search ends in
 * requestSearchDatas. A non-empty result stores the keyword in SearchDB, hides the history panel
 * and fills myAdapter, while an empty result reloads the history and clears the list. The action
 * button's label doubles as state: with an empty field it reads cancel and closes the screen,
 * otherwise it reads search.
 */
package com.pribenix.dept.biz.act.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.yatoooon.screenadaptation.ScreenAdapterTools;
import com.pribenix.dept.R;
import com.pribenix.dept.base.BaseActivity;
import com.pribenix.dept.biz.act.booklist.BookListAdapter;
import com.pribenix.dept.biz.bean.BaseCallback;
import com.pribenix.dept.biz.bean.BookInfoBean;
import com.pribenix.dept.db.SearchDB;
import com.pribenix.dept.http.AppUrl;
import com.pribenix.dept.http.OkHttpUtils;
import com.pribenix.dept.http.callback.StringCallback;
import com.pribenix.dept.sp.SPMyUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * @ Description：搜索
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_edit)
    EditText editText;

    @BindView(R.id.search_btn_clear)
    LinearLayout btn_clear;

    @BindView(R.id.search_btn_action)
    TextView btn_action;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.searh_lishi_layout)
    LinearLayout lishi_layout;

    @BindView(R.id.search_flowlayout)
    TagFlowLayout flowLayout;

    /**
     * Created empty in initViews; the text watcher and the search callback replace its data, so it
     * must exist before any text change fires.
     */
    private BookListAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_searche);
        // Binding must come before initViews, which uses every bound field.
        ButterKnife.bind(this);
        initViews();
    }
    private void initViews(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; null is passed again later to clear old results.
        myAdapter = new BookListAdapter(mActivity,null);
        recyclerView.setAdapter(myAdapter);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the keyboard's search key starts a query; returning false for other actions
                // keeps their default handling.
                if(actionId== EditorInfo.IME_ACTION_SEARCH) {
                    requestSearchDatas();
                    return true;
                }
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Label and clear-button visibility follow whether the field has text;
                // actionOnClick reads this label back to choose between closing and searching.
                if(editable.length()>0){
                    btn_action.setText("搜索");
                    btn_clear.setVisibility(View.VISIBLE);
                }else{
                    btn_action.setText("取消");
                    btn_clear.setVisibility(View.GONE);
                    // Emptying the field, for example with the clear button, drops old results and
                    // shows the history again, which may have grown since the last search.
                    myAdapter.setNewData(null);
                    initSearchlishi();
                }
            }
        });
        KeyboardUtils.showSoftInput(editText);
        // History is shown on entry, before anything is typed.
        initSearchlishi();
    }

    /**
     * Reads the stored keywords and either fills the tag layout or hides the history panel when
     * the list is null or empty. It runs on entry, whenever the field becomes empty, and after a
     * search that found nothing.
     */
    private void initSearchlishi(){
        final List<String> list = SearchDB.getInstanse().getSearchs();
        if(list!=null&&list.size()>0){
            lishi_layout.setVisibility(View.VISIBLE);
            Log.e("搜索历史记录",list.toString());
            flowLayout.setAdapter(new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Inflated with the flow layout as parent but not attached, so layout params
                    // resolve while the adapter controls insertion.
                    TextView tv =(TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_search_text,
                            flowLayout, false);
                    tv.setText(s);
                    ScreenAdapterTools.getInstance().loadView(tv);
                    return tv;
                }
            });
            flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // The position indexes the same list given to the adapter, so the tapped tag
                    // and the searched key agree. Setting the text fires afterTextChanged first,
                    // switching the button to search; the cursor then moves to the end and the
                    // search runs.
                    String key = list.get(position);
                    editText.setText(key);
                    editText.setSelection(key.length());
                    requestSearchDatas();
                    return true;
                }
            });
        }else{
            lishi_layout.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.search_btn_clear)
    public void clearOnClick(){
        editText.setText("");
    }

    @OnClick(R.id.search_btn_delall)
    public void delAllOnClick(){
        // Only the panel is hidden; the tag adapter keeps its old list until initSearchlishi next
        // runs and finds the store empty.
        SearchDB.getInstanse().delAll();
        lishi_layout.setVisibility(View.GONE);
    }

    @OnClick(R.id.search_btn_action)
    public void actionOnClick(){
        // An empty field leaves the label at cancel, so this closes the screen; any text makes it
        // search instead.
        if(btn_action.getText().equals("取消")){
            finishActivity();
        }else{
            requestSearchDatas();
        }

    }

    /**
     * Trims the field and sends nothing when the result is empty, so whitespace-only input does
     * nothing. The URL combines the stored ticket with the key, and the reply is handled in
     * onResponse.
     */
    private void requestSearchDatas(){
        final String key = editText.getText().toString().trim();
        if(!StringUtils.isEmpty(key)){
            OkHttpUtils.get().url(AppUrl.getSearch(SPMyUtils.getTicket(),key)).build().execute(new StringCallback() {
                @Override
                public void onResponse(int id, String response, int i) {
                    // A reply is used only when it is non-empty, has code 0 and non-empty data;
                    // any other outcome leaves the screen as it was.
                    if(!StringUtils.isEmpty(response)){
                        BaseCallback baseCallback = JSONObject.parseObject(response, BaseCallback.class);
                        if(baseCallback.getCode()==0){
                            if(!StringUtils.isEmpty(baseCallback.getData())){
                                // The data field is parsed twice: first as a JSON string value,
                                // then that string as an object whose list member holds the books.
                                String data = JSONObject.parseObject(baseCallback.getData(),String.class);
                                JSONObject jsonObject = JSONObject.parseObject(data);
                                List<BookInfoBean> list = JSONArray.parseArray(jsonObject.getString("list"),BookInfoBean.class);
                                if(list!=null&&list.size()>0){
                                    // The keyword is saved only when the search returned at least
                                    // one book.
                                    SearchDB.getInstanse().inserSearch(key);
                                    lishi_layout.setVisibility(View.GONE);
                                    myAdapter.setNewData(list);
                                    //关闭软键盘
                                    KeyboardUtils.hideSoftInput(editText);
                                }else{
                                    // Nothing found: history comes back and the list is emptied.
                                    initSearchlishi();
                                    myAdapter.setNewData(null);
                                    ToastUtils.showShort("没有搜索到数据");
                                }

                            }
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void onPause() {
        // Hides the keyboard before pausing so it does not stay open over the next screen.
        KeyboardUtils.hideSoftInput(editText);
        super.onPause();
    }
}
