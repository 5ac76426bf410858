/*
 * Lists the books of one category from the server in pages of 20, with pull-to-refresh and
 * scroll-to-load-more. The launching intent supplies the resource id, category id and title. The
 * first load and each refresh ask for page 1 and replace the list, while load-more works out the
 * next page from the adapter's item count and appends. When a response has no books and Result 10,
 * a login fetches a new token into the shared AccountInfoHelper and, on success, repeats the same
 * request with the saved refresh flag.
 */
package com.ralrerel.extend.magazine.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ralrerel.extend.magazine.R;
import com.ralrerel.extend.magazine.adapter.CommonAdapter;
import com.ralrerel.extend.magazine.adapter.ViewHolder;
import com.ralrerel.extend.magazine.base.BaseActivity;
import com.ralrerel.extend.magazine.bean.BookInfo;
import com.ralrerel.extend.magazine.bean.UserInfo;
import com.ralrerel.extend.magazine.dagger.ActivityModule;
import com.ralrerel.extend.magazine.dagger.CommonActivityComponent;
import com.ralrerel.extend.magazine.dagger.CommonActivityModule;
import com.ralrerel.extend.magazine.dagger.DaggerCommonActivityComponent;
import com.ralrerel.extend.magazine.util.AccountInfoHelper;
import com.ralrerel.extend.magazine.util.HttpUtil;
import com.ralrerel.extend.magazine.util.MsRequest;
import com.ralrerel.extend.magazine.util.Utils;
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

public class MagazineClassifyDetailActivity extends BaseActivity implements WrapRecyclerView.OnLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * These intent extra keys are read in onCreate; the resource id is also forwarded to
     * BookDetailActivity.
     */
    public static final String EXT_RES_ID = "ext_res_id";
    public static final String EXT_CAT_ID = "ext_cat_id";
    public static final String EXT_CLASS_NAME = "ext_class_name";

    @BindView(R.id.rv_books)
    WrapRecyclerView mRvBooks;
    @BindView(R.id.sw_books)
    SwipeRefreshLayout mSwBooks;

    private BookListAdapter mBookAdapter;
    private ArrayList<BookInfo> mBooks;
    private int mResId;
    private int mCatId;
    private String mClassName;

    @Inject
    AccountInfoHelper mAccountInfoHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_magazine_classify_detail;
    }

    @Override
    protected void injectComponent() {
        CommonActivityComponent component = DaggerCommonActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(getAppComponent())
                .commonActivityModule(new CommonActivityModule(this))
                .build();

        component.inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mResId = getIntent().getIntExtra(EXT_RES_ID, 0);
        mCatId = getIntent().getIntExtra(EXT_CAT_ID, 0);
        mClassName = getIntent().getStringExtra(EXT_CLASS_NAME);
        // Without a class name the screen keeps whatever title it already has.
        if (!TextUtils.isEmpty(mClassName)) {
            setCenterTitle(mClassName);
        }
        mBooks = new ArrayList<>();
        mBookAdapter = new BookListAdapter(this, R.layout.list_item_vertical_book, mBooks);
        mRvBooks.setLayoutManager(new LinearLayoutManager(this));
        mRvBooks.setAdapter(mBookAdapter);
        mRvBooks.setOnLoadMoreListener(this);
        // Load-more stays off until a response returns a full page of 20.
        mRvBooks.setListenLoadMore(false);
        mRvBooks.removeFooterView(mRvBooks.getLoadMoreView());
        mSwBooks.setColorSchemeResources(R.color.color_default_green);
        mSwBooks.setOnRefreshListener(this);
        // The refresh spinner starts 100 px above the list's reported top and settles at 100 px.
        mSwBooks.setProgressViewOffset(true, mRvBooks.getTop() - 100, 100);
        // The first load takes the refresh path, so it asks for page 1 and clears the list.
        getClassfyBooks(true);

    }

    @Override
    public void onLoadMore(int currentPage) {
        getClassfyBooks(false);
    }

    @Override
    public void onRefresh() {
        getClassfyBooks(true);
    }

    private void getClassfyBooks(final boolean isRefresh) {
        HttpUtil.get(MsRequest.GET_CLASSFY_BOOKS.getUrl(), getParmas(isRefresh), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The null check keeps the callback from touching views after unbind has set them
                // to null.
                if (mSwBooks != null) {
                    mSwBooks.setRefreshing(false);
                    mRvBooks.loadMoreComplete();
                }

            }

            @Override
            public void onResponse(String response, int id) {
                if (mSwBooks != null) {
                    mSwBooks.setRefreshing(false);
                }

                if (!TextUtils.isEmpty(response)) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The list is nested: the outer "books" value is itself a JSON object, and
                        // its own "books" field holds the array that Gson turns into BookInfo
                        // items.
                        String bookString = jsonObject.optString("books");
                        if (!TextUtils.isEmpty(bookString)) {
                            String bookListString = new JSONObject(bookString).optString("books");
                            Type type = new TypeToken<ArrayList<BookInfo>>() {
                            }.getType();
                            ArrayList<BookInfo> books = new Gson().fromJson(bookListString, type);

                            // The list is cleared only once a books payload has arrived, so a
                            // failed refresh leaves the old entries on screen.
                            if (isRefresh) {
                                mBooks.clear();
                            }

                            if (books != null && books.size() > 0) {
                                mBooks.addAll(books);
                            }

                            // A full page means more pages may follow
                            if (books != null && mRvBooks != null) {
                                // Example: a page of 20 keeps load-more on, while 7 turns it off
                                // because no further page is expected.
                                mRvBooks.setListenLoadMore(books.size() == 20);
                            }
                        } else {
                            // Result 10: token expired, log in again and retry
                            if (jsonObject.optInt("Result") == 10) {
                                login(true, isRefresh);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // This runs after every response, empty or not, so the load-more indicator is
                // always reset.
                mRvBooks.loadMoreComplete();
            }
        });
    }

    private Map<String, String> getParmas(boolean isRefresh) {
        Map<String, String> parmas = new HashMap<>();
        parmas.put("token", mAccountInfoHelper.getToken());
        parmas.put("ResID", String.valueOf(mResId));
        parmas.put("catid", String.valueOf(mCatId));
        // Example: with 40 items the next page is 40/20+1 = 3; because of integer division, 45
        // items also asks for page 3.
        parmas.put("pageIndex", isRefresh ? String.valueOf(1) : String.valueOf(mBookAdapter.getItemCount() / 20 + 1));
        parmas.put("pageSize", String.valueOf(20));
        return parmas;
    }

    /**
     * isFromOtherRequest decides whether a successful login replays the books request, and
     * isRefresh is passed through so the replay appends or replaces as the original request would
     * have.
     */
    private void login(final boolean isFromOtherRequest, final boolean isRefresh) {
        HttpUtil.get(MsRequest.GET_TOKEN.getUrl(), getLoginParmas(), new StringCallback() {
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
                        // A Result other than 1 ends the chain here without replaying the books
                        // request.
                        if (jsonObject.optInt("Result") == 1) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setLoginTime(System.currentTimeMillis());
                            mAccountInfoHelper.loggedIn(token, userInfo);
                            if (isFromOtherRequest) {
                                getClassfyBooks(isRefresh);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private Map<String, String> getLoginParmas() {

        Map<String, String> parmas = new HashMap<>();
        parmas.put("code", Utils.getDeviceId());
        parmas.put("key", getLoginKey());
        parmas.put("library", "上海市总工会");

        return parmas;
    }

    private String getLoginKey() {
        // The key is an MD5 over a string resource plus a time string, so it differs from one call
        // to the next.
        return Utils.getMD5(getString(R.string.defult_password) + Utils.getTimeString(19, System.currentTimeMillis()));
    }

    private class BookListAdapter extends CommonAdapter<BookInfo> {

        public BookListAdapter(Activity context, int layoutId, List<BookInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final BookInfo book, int position) {
            // The rank is filled in but hidden, so this list shows no numbering.
            holder.setText(R.id.tv_book_rank, String.valueOf(position + 1));
            holder.setVisible(R.id.tv_book_rank, false);
            holder.setImageUrl(R.id.iv_book_cover, book.getCoverImg());
            holder.setText(R.id.tv_book_name, book.getTitle());
            holder.setText(R.id.tv_book_date, book.getInfo());
            holder.getView(R.id.rl_book_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MagazineClassifyDetailActivity.this, BookDetailActivity.class);
                    // Unlike the saved-books grid, this screen passes the book on with its reader
                    // URL unchanged.
                    intent.putExtra("ext_book_info", book);
                    intent.putExtra("ext_total_book_info", book);
                    intent.putExtra("ext_res_id", mResId);
                    startActivity(intent);
                }
            });
        }
    }
}
