/*
 * Shows one magazine issue's details in a header above a three-column grid of past issues, and
 * lets the user read the issue online or toggle it as a favourite. onCreate accepts the issue
 * either as a BookInfo extra or as a numeric total-book id, shows what it already has, then calls
 * getBookDetail. The server response fills the header, replaces the grid's list and may rebuild
 * mTotalBookInfo, which the favourite button and the grid's click handler both use. A reply with
 * Result 10 makes login fetch a new token and repeat the detail request. Tapping a grid item opens
 * another instance of this activity for that issue.
 */
package com.ralrerel.extend.magazine.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ralrerel.extend.magazine.R;
import com.ralrerel.extend.magazine.adapter.CommonAdapter;
import com.ralrerel.extend.magazine.adapter.ViewHolder;
import com.ralrerel.extend.magazine.base.BaseActivity;
import com.ralrerel.extend.magazine.bean.BookInfo;
import com.ralrerel.extend.magazine.bean.DownloadBookInfo;
import com.ralrerel.extend.magazine.bean.UserInfo;
import com.ralrerel.extend.magazine.dagger.ActivityModule;
import com.ralrerel.extend.magazine.dagger.CommonActivityComponent;
import com.ralrerel.extend.magazine.dagger.CommonActivityModule;
import com.ralrerel.extend.magazine.dagger.DaggerCommonActivityComponent;
import com.ralrerel.extend.magazine.util.AccountInfoHelper;
import com.ralrerel.extend.magazine.util.DataHelper;
import com.ralrerel.extend.magazine.util.HttpUtil;
import com.ralrerel.extend.magazine.util.MsRequest;
import com.ralrerel.extend.magazine.util.Utils;
import com.ralrerel.extend.magazine.widget.recylerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 期刊详情页
 */

public class BookDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXT_BOOK_INFO = "ext_book_info";
    public static final String EXT_TOTAL_BOOK_ID = "EXT_TOTAL_BOOK_ID";
    public static final String EXT_TOTAL_BOOK_INFO = "ext_total_book_info";
    @BindView(R.id.rv_books)
    WrapRecyclerView mRvBooks;

    /**
     * Only the grid is bound by ButterKnife. The header's text and image views live in a
     * separately inflated header view, so onCreate looks them up by hand.
     */
    TextView mTvBookDate;
    TextView mTvBookName;
    TextView mTvCollect;

    TextView mTvDownload;

    TextView mTvBookIntro;
    /**
     * Key record for favourites: its id is what DataHelper looks up, inserts and deletes in the
     * local store.
     */
    private BookInfo mTotalBookInfo;
    private ArrayList<BookInfo> mBooks;
    /**
     * Set by fillBookData. It is true when at least one stored row matches mTotalBookInfo's id.
     */
    private boolean isCollection;
    /**
     * Sent as ResID with each detail request. It defaults to 3 when the extra is absent and is
     * passed on to screens opened from the grid.
     */
    private int mResId;
    /**
     * Used when the screen is opened by id alone; it is 0 when the extra is missing.
     */
    private int mTotalBookId;

    private BookListAdapter mAdapter;
    private BookInfo mBookInfo;

    ImageView mIvBookCover;
    @Inject
    AccountInfoHelper mAccountInfoHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void injectComponent() {
        CommonActivityComponent commonActivityComponent = DaggerCommonActivityComponent.builder()
                .activityModule(new ActivityModule(this))
                .appComponent(getAppComponent())
                .commonActivityModule(new CommonActivityModule(this))
                .build();
        commonActivityComponent.inject(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCenterTitle("期刊详情");
        mBookInfo = (BookInfo) getIntent().getParcelableExtra(EXT_BOOK_INFO);
        mTotalBookInfo = (BookInfo) getIntent().getParcelableExtra(EXT_TOTAL_BOOK_INFO);

        mTotalBookId = getIntent().getIntExtra(EXT_TOTAL_BOOK_ID, 0);
        mResId = getIntent().getIntExtra("ext_res_id", 3);


        // The screen needs either a BookInfo or a positive id; with neither, there is nothing to
        // request.
        if (mBookInfo == null && mTotalBookId <= 0) {
            toast("书籍信息错误");
            finish();
        }


        mBooks = new ArrayList<>();
        mAdapter = new BookListAdapter(this, R.layout.list_item_collect_book, mBooks);
        mRvBooks.setLayoutManager(new GridLayoutManager(this, 3));
        // The header is inflated against the grid but not attached (false), then added through
        // addHeaderView so it scrolls with the items.
        View headView = mInflater.inflate(R.layout.activity_book_detail_head, mRvBooks, false);
        mRvBooks.addHeaderView(headView);
        mIvBookCover = (ImageView) headView.findViewById(R.id.iv_book_cover);
        mTvBookName = (TextView) headView.findViewById(R.id.tv_book_name);
        mTvBookDate = (TextView) headView.findViewById(R.id.tv_book_date);
        mTvDownload = (TextView) headView.findViewById(R.id.tv_read);
        mTvCollect = (TextView) headView.findViewById(R.id.tv_collect);
        mTvBookIntro = (TextView) headView.findViewById(R.id.tv_book_intro);

        mTvDownload.setOnClickListener(this);
        mTvCollect.setOnClickListener(this);
        mIvBookCover.setOnClickListener(this);

        mRvBooks.setAdapter(mAdapter);
        // The load-more footer is removed because the whole history list arrives in a single
        // detail response.
        mRvBooks.removeFooterView(mRvBooks.getLoadMoreView());
        mRvBooks.getAdapter().notifyDataSetChanged();


        // Shows whatever the passed-in issue already holds before the network result arrives.
        if (mBookInfo != null) {
            fillBookData(mBookInfo);
        }

        getBookDetail();


    }

    /**
     * Fills the header from bookInfo, then sets the favourite label: "取消" when the store holds a
     * row for mTotalBookInfo's id, "收藏" otherwise. The label is left untouched when that id is not
     * positive, and mTotalBookInfo must already be set when this runs.
     */
    private void fillBookData(BookInfo bookInfo) {
        // A new cover is loaded only for a non-empty URL; otherwise the current image stays.
        if (!TextUtils.isEmpty(bookInfo.getCoverImg())) {
            Picasso.with(this)
                    .load(bookInfo.getCoverImg())
                    .into(mIvBookCover);
        }
        mTvBookName.setText(bookInfo.getTitle());
        mTvBookDate.setText(bookInfo.getMagazineNumber());
        mTvBookIntro.setText(bookInfo.getInfo());

        if (mTotalBookInfo.getId()>0) {
            List<DownloadBookInfo> books = DataHelper.getBookById(this, mTotalBookInfo.getId());
            if (books != null && books.size() >= 1) {
                mTvCollect.setText("取消");
                isCollection = true;
            } else {
                mTvCollect.setText("收藏");
                isCollection = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both the cover and the read button open the online reader, and both need mBookInfo.
        if (v.getId() == R.id.iv_book_cover || v.getId() == R.id.tv_read) {
            //在线阅读
            if (mBookInfo == null) {
                return;
            }
            Intent intent = new Intent(this, ReadBookOnlineActivity.class);
            String readerURL = mBookInfo.getReaderURL();
            // Swaps in the current token. For example, with "a?token=old&p=1", start is 2 and end
            // is 11, so positions 8 to 11 ("old") are replaced, giving "a?token=NEW&p=1".
            int indexOfStart = readerURL.indexOf("token=");
            int indexOfEnd = readerURL.indexOf("&", indexOfStart);
            // token 为最后一个参数时替换到末尾
            if (indexOfEnd < 0) {
                indexOfEnd = readerURL.length();
            }

            StringBuilder stringBuilder = new StringBuilder(readerURL);
            // When "token=" is absent, indexOf returns -1, the test fails, and the URL is passed
            // on unchanged.
            if (indexOfStart > 0) {
                stringBuilder.replace(indexOfStart + "token=".length(), indexOfEnd, mAccountInfoHelper.getToken());
            }

            readerURL = stringBuilder.toString();

            intent.putExtra("web_load_url", readerURL);
            intent.putExtra("is_read_online", true);
            intent.putExtra("web_load_title", mBookInfo.getTitle());

            startActivity(intent);
        } else if (v.getId() == R.id.tv_collect) {
            if (mBookInfo == null || mTotalBookInfo == null) {
                return;
            }

            // The favourite state is re-read from the store on every tap rather than taken from
            // isCollection, so the toggle follows what is actually stored.
            List<DownloadBookInfo> books = DataHelper.getBookById(this, mTotalBookInfo.getId());
            if (books != null && books.size() >= 1) {
                //取消收藏
                List<DownloadBookInfo> delBooks = new ArrayList<>();
                // Deletion builds its row from mTotalBookInfo, the same source the insert branch
                // uses, so both act on the same id.
                delBooks.add(DownloadBookInfo.from(mTotalBookInfo));
                DataHelper.delBook(this, delBooks);
                mTvCollect.setText("收藏");
            } else {
                //收藏
                DownloadBookInfo downloadBookInfo = DownloadBookInfo.from(mTotalBookInfo);
                DataHelper.insertDownloadBookInfo(this, downloadBookInfo);

                mTvCollect.setText("取消");
                toast("收藏成功");
            }
        }

    }

    private void getBookDetail() {
        // The request uses getParmas; onError leaves the screen as it is.
        HttpUtil.get(MsRequest.GET_BOOK_DETAIL.getUrl(), getParmas(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonString = new JSONObject(response);
                        // "detail" holds the issue record as a nested JSON string, which Gson
                        // parses. An empty value means no record, and Result is checked instead.
                        String detail = jsonString.optString("detail");
                        if (!TextUtils.isEmpty(detail)) {
                            Gson gson = new Gson();
                            BookInfo book = gson.fromJson(detail, BookInfo.class);
                            // The fetched record replaces mBookInfo only when none was passed in,
                            // so a passed-in issue keeps its own title and number.
                            if (mBookInfo == null && book != null) {
                                mBookInfo = book;
                            }

                            if (book != null && book.getHistoryBooks() != null && book.getHistoryBooks().size() > 0) {
                                // Each history entry's title holds its issue number. The loop
                                // moves that title into magazineNumber, then copies the parent's
                                // title and info, so a cell titled "No. 12" ends up showing the
                                // magazine name above "No. 12".
                                for (int i = 0; i < book.getHistoryBooks().size(); i++) {
                                    book.getHistoryBooks().get(i).setMagazineNumber(book.getHistoryBooks().get(i).getTitle());
                                    book.getHistoryBooks().get(i).setTitle(mBookInfo.getTitle());
                                    book.getHistoryBooks().get(i).setInfo(mBookInfo.getInfo());

                                    // The first entry's number becomes the header date and is also
                                    // stored on mBookInfo.
                                    if (i == 0) {
                                        mTvBookDate.setText(book.getHistoryBooks().get(i).getMagazineNumber());
                                        mBookInfo.setMagazineNumber(book.getHistoryBooks().get(i).getMagazineNumber());
                                    }
                                }


                                // Clear and addAll keep the same list instance the adapter holds,
                                // so notifyDataSetChanged redraws the new items.
                                mBooks.clear();
                                mBooks.addAll(book.getHistoryBooks());

                                mRvBooks.getAdapter().notifyDataSetChanged();
                            }

                            if (book != null && book.getId() > 0) {
                                mBookInfo.setId(book.getId());
                                if (mTotalBookId > 0) {
                                    // The Gson round trip makes a separate object, so changing its
                                    // id leaves mBookInfo alone. For example, with mBookInfo id 57
                                    // and extra id 9, mTotalBookInfo gets id 9.
                                    mTotalBookInfo = gson.fromJson(gson.toJson(mBookInfo), BookInfo.class);
                                    mTotalBookInfo.setId(mTotalBookId);
                                }
                                // The header is refilled after the ids are settled, so the
                                // favourite lookup uses the final mTotalBookInfo.
                                fillBookData(mBookInfo);
                            }

                        }else {
                            // Result 10 starts a login whose success repeats this request.
                            if (jsonString.optInt("Result") == 10) {
                                login(true);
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
     * Sends mBookInfo's id when an issue is known, otherwise mTotalBookId, along with the current
     * token and ResID.
     */
    private Map<String, String> getParmas() {
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("token", mAccountInfoHelper.getToken());
        parmas.put("ResID", String.valueOf(mResId));
        if (mBookInfo==null) {
            parmas.put("id", String.valueOf(mTotalBookId));
        }else {
            parmas.put("id", String.valueOf(mBookInfo.getId()));
        }


        return parmas;
    }
    /**
     * On Result 1, the returned token and a new UserInfo stamped with the login time are stored.
     * When isFromOtherRequest is true, getBookDetail runs again and picks up the new token through
     * getParmas.
     */
    private void login(final boolean isFromOtherRequest) {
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

                        if (jsonObject.optInt("Result") == 1) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setLoginTime(System.currentTimeMillis());
                            mAccountInfoHelper.loggedIn(token, userInfo);

                            if (isFromOtherRequest) {
                                getBookDetail();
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
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("code", Utils.getDeviceId());
        parmas.put("key", getLoginKey());
        parmas.put("library", "上海市总工会");
        return parmas;
    }

    /**
     * The key is the MD5 of a string resource joined to a time string built from the current
     * clock, so its value changes with the time.
     */
    private String getLoginKey() {
        return Utils.getMD5(getString(R.string.defult_password) + Utils.getTimeString(19, System.currentTimeMillis()));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refilling on return keeps the favourite label in step with changes made on other
        // screens, such as a child detail screen opened from the grid.
        if (mBookInfo != null) {
            fillBookData(mBookInfo);
        }
    }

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
                    Intent intent = new Intent(BookDetailActivity.this, BookDetailActivity.class);
                    intent.putExtra(EXT_BOOK_INFO, book);
                    intent.putExtra(EXT_TOTAL_BOOK_INFO,mTotalBookInfo);
                    intent.putExtra("ext_res_id", mResId);
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * A GridLayoutManager whose vertical scrolling can be switched off through setScrollEnabled.
     * Scrolling starts enabled, and while it is enabled the parent's own answer still applies.
     */
    public class MyGridLayoutManager extends GridLayoutManager {
        private boolean isScrollEnabled = true;

        public MyGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public MyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public void setScrollEnabled(boolean isScrollEnabled) {
            this.isScrollEnabled = isScrollEnabled;
        }

        @Override
        public boolean canScrollVertically() {
            //仅在允许滚动时才可竖直滚动
            return isScrollEnabled && super.canScrollVertically();
        }
    }

}
