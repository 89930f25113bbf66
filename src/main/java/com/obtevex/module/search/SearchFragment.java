/*
 * Search page that looks up either books or library branches by keyword within a radius. The tab
 * buttons switch the search type, hints and visible result list; the search button checks the
 * keyword and starts a fresh request whose callback builds or refreshes the matching adapter.
 * Load-more listeners on each list page onward from the last item. The keyword, radius, label,
 * lists and adapters are package fields shared with those listener and callback classes, and
 * initListeners and initData rely on the views found in initViews.
 */
package com.obtevex.module.search;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.common.TouchFeedbackListener;
import com.obtevex.common.TabColors;
import com.obtevex.common.TabDrawables;
import com.obtevex.common.TabSelector;
import com.obtevex.common.util.KeyboardUtils;
import com.obtevex.common.util.StringUtils;
import com.obtevex.common.util.ToastUtils;
import com.obtevex.common.widget.LazyFragment;
import com.obtevex.common.widget.RefreshRecyclerView;
import com.obtevex.data.result.BookSearchBookResult;
import com.obtevex.data.result.LibrarySearchResult;
import com.obtevex.network.api.ApiCallback;

/**
 * “搜书”主页面
 */
public class SearchFragment extends LazyFragment {

    public static final String TAG = SearchFragment.class.getSimpleName();

    // 搜索类型： 书籍/分馆
    private SearchType searchType = SearchType.BOOK;
    // 输入关键词
    String keyword;
    // 搜索范围半径（公里）
    int radius = 0;

    private Button bookTab;
    private Button branchTab;
    private EditText keywordInput;
    private Button searchButton;
    private SeekBar radiusSeekBar;
    /**
     * The label, both lists and both adapters are package-visible because the listener and
     * callback classes in this package read them and, for the adapters, assign them.
     */
    TextView rangeLabel;
    private TextView tipView;
    RefreshRecyclerView bookList;
    RefreshRecyclerView branchList;

    private TabSelector tabSwitcher;
    /**
     * Both adapters stay null until the first successful search of their kind.
     */
    BookListAdapter bookAdapter;
    BranchListAdapter branchAdapter;

    @Override
    public void onLazyCreate(Bundle savedInstanceState) {
        super.onLazyCreate(savedInstanceState);
        // 填入内容布局
        setContentLayout(R.layout.fragment_search);
    }

    @Override
    protected void initViews() {
        bookTab = (Button) findViewById(R.id.book_tab);
        branchTab = (Button) findViewById(R.id.branch_tab);
        keywordInput = (EditText) findViewById(R.id.keyword);
        searchButton = (Button) findViewById(R.id.search_button);
        radiusSeekBar = (SeekBar) findViewById(R.id.slider);
        tipView = (TextView) findViewById(R.id.tip);
        rangeLabel = (TextView) findViewById(R.id.range);
        bookList = (RefreshRecyclerView) findViewById(R.id.book_list);
        branchList = (RefreshRecyclerView) findViewById(R.id.branch_list);

        TouchFeedbackListener.attach(bookTab, branchTab, searchButton);
        // Both tabs are handed to the selector, and onClick later selects whichever tab was
        // tapped.
        tabSwitcher = new TabSelector(new View[] { bookTab, branchTab }, new TabDrawables(), new TabColors());
    }

    /**
     * Only the book hints and search type are set here; selecting the tab and switching list
     * visibility happen in onClick.
     */
    @Override
    protected void initListeners() {
        // 初始化时设为搜索书籍
        setSearchType(SearchType.BOOK);
    }

    @Override
    protected void loadDataInBackground() {
    }

    @Override
    protected void updateUi() {
    }

    @Override
    protected void initData() {
        // The fragment itself handles clicks for both tabs and the search button, so onClick tells
        // them apart by comparing the view.
        bookTab.setOnClickListener(this);
        branchTab.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(new RadiusChangeListener(this));
        bookList.setOnRefreshLoadMoreListener(new BookLoadMoreListener(this));
        branchList.setOnRefreshLoadMoreListener(new BranchLoadMoreListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v.equals(bookTab)) {
            // 设置选项卡位置
            this.tabSwitcher.select(bookTab);
            // 设置搜书
            setSearchType(SearchType.BOOK);
            // 显示结果列表
            bookList.setVisibility(View.VISIBLE);
            branchList.setVisibility(View.GONE);
        }
        else if (v.equals(branchTab)) {
            // 设置选项卡位置
            this.tabSwitcher.select(branchTab);
            // 设置搜索分馆
            setSearchType(SearchType.BRANCH);
            // 显示结果列表
            bookList.setVisibility(View.GONE);
            branchList.setVisibility(View.VISIBLE);
        }
        else if (v.equals(searchButton)) {
            // 隐藏键盘
            KeyboardUtils.hideKeyboard(keywordInput);
            // 获取关键词
            keyword = keywordInput.getText().toString().trim();
            boolean isBook = this.searchType == SearchType.BOOK;
            // 验证关键词
            if (StringUtils.isEmpty(keyword)) {
                // An entry of only spaces trims to empty and lands here; the tip names books or
                // libraries to match the current type.
                int tipId = isBook ? R.string.alert_book_name : R.string.alert_library_name;
                ToastUtils.showShort(tipId);
            }
            else {
                // 验证通过
                if (isBook) {
                    // 发起书籍搜索
                    searchBooks(1, 0, 0, new BookSearchCallback(this));
                }
                else {
                    // 发起分馆搜索
                    searchBranches(1, 0, 0, new BranchSearchCallback(this));
                }
            }
        }
    }

    /**
     * 发起搜书请求
     *
     * @param pagetype 页面类型：1：重新搜索；0：加载更多
     * @param searchId 书籍id
     * @param lastTime 当前最后书籍的时间戳
     * @param callback ApiCallback
     */
    void searchBooks(int pagetype, long searchId, long lastTime, ApiCallback<BookSearchBookResult> callback) {
        // The radius is kept in kilometres and sent in metres, so 3 becomes 3000 and 0 stays 0; a
        // fresh search from onClick passes 0 for both cursor values.
        SearchManager.getInstance().searchBook(pagetype, this.keyword, this.radius * 1000, searchId, lastTime, callback);
    }

    /**
     * 发起搜索分馆请求
     *
     * @param pagetype 页面类型：1：重新搜索；0：加载更多
     * @param libid 分馆id
     * @param time 当前最后分馆的时间戳
     * @param callback ApiCallback
     */
    void searchBranches(int pagetype, int libid, long time, ApiCallback<LibrarySearchResult> callback) {
        // Same metre conversion as searchBooks, but the cursor is an int library id plus a long
        // time.
        SearchManager.getInstance().searchLibrary(pagetype, this.keyword, this.radius * 1000, libid, time, callback);
    }

    /**
     * 设置当前搜索类型
     *
     * @param type BOOK：搜书；BRANCH：搜分馆 {@link SearchType}
     */
    private void setSearchType(SearchType type) {
        int keywordHint, sliderTip;
        switch (type) {
            case BOOK:
                keywordHint = R.string.book_keyword;
                sliderTip = R.string.alert_book_name;
                break;
            case BRANCH:
                keywordHint = R.string.library_keyword;
                sliderTip = R.string.alert_library_name;
                break;
            default:
                return;
        }
        // The slider tip reuses the strings that also serve as the empty-keyword toast.
        keywordInput.setHint(keywordHint);
        tipView.setText(sliderTip);
        // The type is stored last, and onClick reads it to choose the request and the
        // empty-keyword message.
        this.searchType = type;
    }
}
