/*
 * Runs the magazine home screen: a three-page tabbed pager of fragments, plus a keyword search
 * whose results replace the pager in a three-column grid. Typing in the search box calls
 * searchBook, which fetches pages of 20 books using the stored token. If the reply has no books
 * and Result 10, login fetches a new token, stores it through mAccountInfoHelper and repeats the
 * search. mSearchResultBooks is shared by the search adapter, the page-index math and the switch
 * between results and pager. setupViewPager must run before the tab layout is wired and before
 * addTitle, because both read the fragment lists it fills.
 */
package com.ralrerel.extend.magazine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralrerel.extend.magazine.adapter.CommonAdapter;
import com.ralrerel.extend.magazine.adapter.ViewHolder;
import com.ralrerel.extend.magazine.base.BaseActivity;
import com.ralrerel.extend.magazine.bean.BookInfo;
import com.ralrerel.extend.magazine.bean.UserInfo;
import com.ralrerel.extend.magazine.dagger.DaggerMainComponent;
import com.ralrerel.extend.magazine.dagger.MainComponent;
import com.ralrerel.extend.magazine.dagger.MainModule;
import com.ralrerel.extend.magazine.util.AccountInfoHelper;
import com.ralrerel.extend.magazine.util.HttpUtil;
import com.ralrerel.extend.magazine.util.MsRequest;
import com.ralrerel.extend.magazine.util.Utils;
import com.ralrerel.extend.magazine.view.BookDetailActivity;
import com.ralrerel.extend.magazine.view.CollectionActivity;
import com.ralrerel.extend.magazine.view.MainPageBaseFragment;
import com.ralrerel.extend.magazine.widget.CustomViewPager;
import com.ralrerel.extend.magazine.widget.recylerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own right title-bar button, load-more on the result grid and pull-to-refresh on the
 * search layout.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener,
        WrapRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set by dependency injection. It supplies the login state and token read in onCreate and
     * getSearchParmas, and receives the new token in login.
     */
    @Inject
    AccountInfoHelper mAccountInfoHelper;

    @BindView(R.id.ll_login)
    LinearLayout mLlLogin;

    /**
     * Index-aligned with mFragmentTitles: entry i is the page at pager position i, and title i is
     * its tab text.
     */
    private ArrayList<MainPageBaseFragment> mFragments;

    @BindView(R.id.et_search)
    EditText mEtSearch;

    @BindView(R.id.rv_search_result)
    WrapRecyclerView mRvSearchResult;

    @BindView(R.id.sw_search)
    SwipeRefreshLayout mSwSearch;

    /**
     * Backing list handed to mSearchResultAdapter. searchBook clears it or appends to it, and its
     * size decides whether the results or the pager are shown.
     */
    private ArrayList<BookInfo> mSearchResultBooks;

    private BookListAdapter mSearchResultAdapter;

    @BindView(R.id.tb_classify)
    TabLayout mTbClassify;

    @BindView(R.id.view_pager)
    CustomViewPager mViewPager;
    @BindView(R.id.ll_view_page)
    LinearLayout mLlViewPage;
    private ArrayList<String> mFragmentTitles;
    /**
     * Current search text, sent as the keyword on every search request; it becomes empty once the
     * box is cleared.
     */
    private String mSearchKey;
    @BindView(R.id.iv_circle_left)
    ImageView mIvCircleLeft;
    @BindView(R.id.iv_circle_right)
    ImageView mIvCircleRight;
    @BindView(R.id.iv_circle_center)
    ImageView mIvCircleCenter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home;
    }

    @Override
    protected void injectComponent() {
        // Builds the component from the app component, the activity module and a MainModule for
        // this activity, then injects the fields. onCreate reads mAccountInfoHelper right after
        // super.onCreate, so injection must be done by then.
        MainComponent mainComponent = DaggerMainComponent.builder()
                .appComponent(getAppComponent())
                .activityModule(getActivityModule())
                .mainModule(new MainModule(this))
                .build();
        mainComponent.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("期刊库");
        setRightButtonText(R.string.magazine_book_shelf, R.color.white, this);
        // Pull-to-refresh stays off until there is a keyword to re-run.
        mSwSearch.setEnabled(false);
        //判断是否登录
        if (mAccountInfoHelper.isLoggedIn() && System.currentTimeMillis() -
                mAccountInfoHelper.getUserInfo().getLoginTime() < 60 * 60 * 1000L) {
            mLlLogin.setVisibility(View.GONE);
        } else {
            mLlLogin.setVisibility(View.GONE);
        }
        //初始化viewpage分页
        setupViewPager(mViewPager);
        // With three pages the limit is 2, so every fragment stays alive while the user swipes
        // between tabs.
        mViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops parent views from taking over the swipe; returning false lets the pager
                // still handle the event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mViewPager.getParent().requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onPageSelected(int position) {
                // Shows one indicator per page: position 0 shows the left one, 1 the center one,
                // and any higher position the right one.
                if (position == 0) {
                    mIvCircleLeft.setVisibility(View.VISIBLE);
                    mIvCircleCenter.setVisibility(View.GONE);
                    mIvCircleRight.setVisibility(View.GONE);
                } else if (position == 1) {
                    mIvCircleLeft.setVisibility(View.GONE);
                    mIvCircleCenter.setVisibility(View.VISIBLE);
                    mIvCircleRight.setVisibility(View.GONE);
                } else {
                    mIvCircleLeft.setVisibility(View.GONE);
                    mIvCircleCenter.setVisibility(View.GONE);
                    mIvCircleRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Creates one tab per adapter page. The adapter supplies no page titles, so addTitle must
        // follow to label the tabs.
        mTbClassify.setupWithViewPager(mViewPager);
        addTitle();
        mSearchResultBooks = new ArrayList<>();
        mSearchResultAdapter = new BookListAdapter(
                this, R.layout.list_item_collect_book, mSearchResultBooks);
        mRvSearchResult.setLayoutManager(new GridLayoutManager(this, 3));
        mRvSearchResult.setAdapter(mSearchResultAdapter);
        mRvSearchResult.setOnLoadMoreListener(this);
        // Load-more stays off, with its footer removed, until a search returns a full page.
        mRvSearchResult.setListenLoadMore(false);
        mRvSearchResult.removeFooterView(mRvSearchResult.getLoadMoreView());
        mRvSearchResult.setVisibility(View.GONE);
        mSwSearch.setColorSchemeResources(R.color.colorStatusBar);
        mSwSearch.setOnRefreshListener(this);
        mSwSearch.setProgressViewOffset(true, mRvSearchResult.getTop() - 100, 100);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change runs a fresh first-page search with the whole current text.
                if (!TextUtils.isEmpty(s)) {
                    mSearchKey = s.toString();
                    searchBook(true);
                    mSwSearch.setEnabled(true);
                } else {
                    // Clearing the box empties the results and brings the pager back.
                    mSearchKey = "";
                    mSearchResultBooks.clear();
                    mRvSearchResult.getAdapter().notifyDataSetChanged();
                    mRvSearchResult.setVisibility(View.GONE);
                    mLlViewPage.setVisibility(View.VISIBLE);
                    mSwSearch.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Needs at least three tabs: getTabAt returns null past the tab count, and setText would then
     * throw.
     */
    private void addTitle() {
        mTbClassify.getTabAt(0).setText(mFragmentTitles.get(0));
        mTbClassify.getTabAt(1).setText(mFragmentTitles.get(1));
        mTbClassify.getTabAt(2).setText(mFragmentTitles.get(2));
    }

    @OnClick(R.id.tv_login)
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // Manual login: no search is repeated after it succeeds.
                login(false, false);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_right:
                Intent intent = new Intent(this, CollectionActivity.class);
                // Opens the shelf for resource id 3, the same ResID the search requests use.
                intent.putExtra("ext_res_id", 3);
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests a token with device, key and library parameters. On Result 1 it hides the login bar
     * and stores the token with a fresh login time. When called from a failed search, it then
     * repeats that search with the same refresh flag. A network error only shows a toast;
     * unparseable JSON is printed and dropped.
     */
    private void login(final boolean isFromOtherRequest, final boolean isRefresh) {
        HttpUtil.get(MsRequest.GET_TOKEN.getUrl(), getParmas(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                toast("登陆服务器失败请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String token = jsonObject.optString("Token");
                        int result = jsonObject.optInt("Result");
                        if (result == 1) {
                            mLlLogin.setVisibility(View.GONE);
                            UserInfo userInfo = new UserInfo();
                            userInfo.setLoginTime(System.currentTimeMillis());
                            mAccountInfoHelper.loggedIn(token, userInfo);
                            if (isFromOtherRequest) {
                                searchBook(isRefresh);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Login parameters: the device id as code, the time-based key from getLoginKey, and a fixed
     * library name.
     */
    private Map<String, String> getParmas() {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("code", Utils.getDeviceId());
        parmas.put("key", getLoginKey());
        parmas.put("library", "上海市总工会");
        return parmas;
    }

    private String getLoginKey() {
        // MD5 of a string resource joined with a time string from Utils.getTimeString, so the key
        // changes as the clock moves.
        return Utils.getMD5(getString(R.string.defult_password) + Utils.getTimeString(19, System.currentTimeMillis()));
    }

    /**
     * Fetches one page of search results. With isRefresh it asks for page 1 and replaces the list;
     * otherwise it appends the next page. Both a reply and an error stop the refresh spinner and
     * call loadMoreComplete.
     */
    private void searchBook(final boolean isRefresh) {
        HttpUtil.get(MsRequest.GET_CLASSFY_BOOKS.getUrl(), getSearchParmas(isRefresh), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed search ends the refresh and releases load-more, as a response does.
                if (mSwSearch != null) {
                    mSwSearch.setRefreshing(false);
                }
                mRvSearchResult.loadMoreComplete();
            }

            @Override
            public void onResponse(String response, int id) {
                if (mSwSearch != null) {
                    mSwSearch.setRefreshing(false);
                }
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The reply nests its list. The outer books value is parsed again as an
                        // object, and that object's own books value is the JSON array Gson turns
                        // into BookInfo items.
                        String bookString = jsonObject.optString("books");
                        if (!TextUtils.isEmpty(bookString)) {

                            String bookListString = new JSONObject(bookString).optString("books");
                            Type type = new TypeToken<ArrayList<BookInfo>>() {
                            }.getType();
                            ArrayList<BookInfo> books = new Gson().fromJson(bookListString, type);
                            // A refresh replaces the old results; a load-more call keeps them and
                            // appends.
                            if (isRefresh) {
                                mSearchResultBooks.clear();
                            }
                            if (books != null && books.size() > 0) {
                                mSearchResultBooks.addAll(books);
                            }
                            if (books != null && mRvSearchResult != null) {
                                // Exactly 20 books means the page was full and another may follow,
                                // so load-more listens; 0 to 19 books turns it off. A null parse
                                // result leaves the setting unchanged.
                                mRvSearchResult.setListenLoadMore(books.size() == 20 ? true : false);
                            }
                            // An empty result set, such as a refresh for a keyword with no
                            // matches, falls back to showing the pager.
                            if (mSearchResultBooks.size() > 0) {
                                mRvSearchResult.setVisibility(View.VISIBLE);
                                mLlViewPage.setVisibility(View.GONE);
                            } else {
                                mLlViewPage.setVisibility(View.VISIBLE);
                                mRvSearchResult.setVisibility(View.GONE);
                            }
                        } else {
                            // When the reply has no books and Result is 10, login(true, isRefresh)
                            // runs and repeats this same search once a new token is stored. Any
                            // other Result is ignored.
                            int resutl = jsonObject.optInt("Result");
                            if (resutl == 10) {
                                login(true, isRefresh);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Reached after every reply, including empty or unparseable ones, so load-more is
                // always released.
                mRvSearchResult.loadMoreComplete();
            }
        });

    }

    private Map<String, String> getSearchParmas(boolean isRefresh) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("token", mAccountInfoHelper.getToken());
        parmas.put("ResID", String.valueOf(3));
        parmas.put("keyword", mSearchKey);
        //按已加载数量计算下一页页码
        parmas.put("pageIndex", isRefresh ? String.valueOf(1) : String.valueOf(mSearchResultAdapter.getItemCount() / 20 + 1));
        parmas.put("pageSize", String.valueOf(20));
        return parmas;
    }

    @Override
    public void onLoadMore(int currentPage) {
        // Searches only while the search layout is visible; load-more asks for the next page.
        if (mSwSearch.getVisibility() == View.VISIBLE) {
            searchBook(false);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh re-runs the current keyword from page 1.
        if (mSwSearch.getVisibility() == View.VISIBLE) {
            searchBook(true);
        }
    }

    /**
     * Creates the three pages in order; onPageSelected and addTitle rely on their positions being
     * 0, 1 and 2.
     */
    private void setupViewPager(ViewPager viewPager) {
        MainPageFragmentAdapter mCategoryDetailAdapter = new MainPageFragmentAdapter(getSupportFragmentManager());
        mFragments = new ArrayList<>();
        mFragmentTitles = new ArrayList<>();
        this.addFragment(MainPageBaseFragment.getInstence(MainPageBaseFragment.PAGE_TYPE.PAGE_RECOMMEND), "推荐");
        this.addFragment(MainPageBaseFragment.getInstence(MainPageBaseFragment.PAGE_TYPE.PAGE_RANK), "排行");
        this.addFragment(MainPageBaseFragment.getInstence(MainPageBaseFragment.PAGE_TYPE.PAGE_CLASSIFY), "分类");
        viewPager.setAdapter(mCategoryDetailAdapter);
    }

    private void addFragment(MainPageBaseFragment fragment, String title) {
        mFragments.add(fragment);
        mFragmentTitles.add(title);
    }

    /**
     * Serves pages from mFragments. FragmentPagerAdapter keeps created fragments in the
     * FragmentManager, so getItem is only asked for a page not already added.
     */
    private class MainPageFragmentAdapter extends FragmentPagerAdapter {

        public MainPageFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    /**
     * While results are shown, back clears the search box instead of leaving the screen; the text
     * watcher then hides the results and restores the pager.
     */
    @Override
    public void onBackPressed() {
        if (mRvSearchResult.getVisibility() == View.VISIBLE) {
            mEtSearch.setText("");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Binds a BookInfo to a grid cell with its cover, title and magazine number, and opens the
     * book detail screen on tap.
     */
    private class BookListAdapter extends CommonAdapter<BookInfo> {

        public BookListAdapter(Activity context, int layoutId, List<BookInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final BookInfo book, int position) {
            holder.setImageUrl(R.id.iv_book_cover, book.getCoverImg());
            holder.setText(R.id.tv_book_name, book.getTitle());
            holder.setText(R.id.tv_book_date, book.getMagazineNumber());
            holder.getView(R.id.ll_book_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, BookDetailActivity.class);
                    // The same book is passed under both extras, with resource id 3 as in the
                    // search.
                    intent.putExtra("ext_book_info", book);
                    intent.putExtra("ext_total_book_info", book);
                    intent.putExtra("ext_res_id", 3);
                    startActivity(intent);
                }
            });
        }
    }
}
