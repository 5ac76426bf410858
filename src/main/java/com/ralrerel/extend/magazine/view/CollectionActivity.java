/*
 * Shows the locally saved books as a three-column grid and opens a detail screen for a tapped
 * book. On create it starts a token login in the background, reads a resource id from the
 * launching intent and connects an adapter to a shared list. On every resume it rebuilds that list
 * from DataHelper's stored download records. The click handler rewrites the book's reader URL with
 * the token that AccountInfoHelper holds at that moment before passing the book on, so the login
 * and the click path share state only through that helper.
 */
package com.ralrerel.extend.magazine.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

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
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionActivity extends BaseActivity {

    @BindView(R.id.rv_books)
    WrapRecyclerView mRvBooks;
    /**
     * mBooks is the same list instance handed to the adapter, so getCollectBook changes it in
     * place and only has to signal the change.
     */
    private BookListAdapter mAdapter;
    private ArrayList<BookInfo> mBooks;
    /**
     * Resource id from the launching intent, 0 if absent; it is only forwarded to
     * BookDetailActivity.
     */
    private int mResId;

    @Inject
    AccountInfoHelper mAccountInfoHelper;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collection;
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
        // Nothing waits for this login; the grid loads from local data regardless, and a failure
        // only shows a toast.
        login();
        setCenterTitle("我的收藏");
        mResId = getIntent().getIntExtra("ext_res_id", 0);
        mBooks = new ArrayList<>();
        mAdapter = new BookListAdapter(this, R.layout.list_item_collect_book, mBooks);
        mRvBooks.setLayoutManager(new GridLayoutManager(this, 3));
        mRvBooks.setAdapter(mAdapter);
        // With the load-more footer removed the grid has no paging, and every saved book is shown
        // at once.
        mRvBooks.removeFooterView(mRvBooks.getLoadMoreView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up books saved or removed while another screen was in
        // front.
        getCollectBook();
    }

    // Replaces the token value in the book's reader URL with the current token.
    private BookInfo changeBookReadUrl(BookInfo book) {
        // Example: for "a?token=abc&p=1" the start is 2 and the end is 11, so positions 8 to 11
        // ("abc") are replaced. With no later '&' the value runs to the end of the string.
        String readerURL = book.getReaderURL();
        int indexOfStart = readerURL.indexOf("token=");
        int indexOfEnd = readerURL.indexOf("&", indexOfStart);

        StringBuilder sb = new StringBuilder(readerURL);

        // Only a match after index 0 is rewritten; with no match, indexOf gives -1 and the URL is
        // left as it was.
        if (indexOfStart > 0) {
            if (indexOfEnd < 0) {
                indexOfEnd = readerURL.length();
            }
            // Adding 6 skips past "token=", so only the value is replaced and the key stays.
            sb.replace(indexOfStart + 6, indexOfEnd, mAccountInfoHelper.getToken());
        }

        readerURL = sb.toString();

        // The passed object is changed in place, so the adapter's list entry keeps the new URL
        // too.
        book.setReaderURL(readerURL);

        return book;
    }

    private void getCollectBook() {
        List<DownloadBookInfo> books = DataHelper.getAllBooks(this);
        // Clearing first keeps repeated resumes from duplicating entries; a null or empty result
        // leaves the grid empty.
        mBooks.clear();
        if (books != null && books.size() > 0) {
            for (int i = 0; i < books.size(); i++) {
                mBooks.add(DownloadBookInfo.from(books.get(i)));
            }
        }
        mRvBooks.getAdapter().notifyDataSetChanged();
    }

    private void login() {
        HttpUtil.get(MsRequest.GET_TOKEN.getUrl(), getLoginParmas(), new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                toast("登陆服务器失败请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                // Only Result 1 counts as success; any other value, or JSON that fails to parse,
                // leaves the stored token unchanged.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String token = jsonObject.optString("Token");
                        if (jsonObject.optInt("Result") == 1) {
                            UserInfo userInfo = new UserInfo();
                            userInfo.setLoginTime(System.currentTimeMillis());
                            mAccountInfoHelper.loggedIn(token, userInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The login request sends the device id, a time-based key and a fixed library name.
     */
    private Map<String, String> getLoginParmas() {

        Map<String, String> parmas = new HashMap<>();
        parmas.put("code", Utils.getDeviceId());
        parmas.put("key", getLoginKey());
        parmas.put("library", "上海市总工会");

        return parmas;
    }

    private String getLoginKey() {
        // The key is an MD5 over a string resource followed by a time string from
        // Utils.getTimeString, so its value changes with the clock.
        return Utils.getMD5(getString(R.string.defult_password) + Utils.getTimeString(19, System.currentTimeMillis()));
    }

    private class BookListAdapter extends CommonAdapter<BookInfo> {

        public BookListAdapter(Activity context, int layoutId, List<BookInfo> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final BookInfo bookInfo, int position) {
            holder.setImageUrl(R.id.iv_book_cover, bookInfo.getCoverImg());
            holder.setText(R.id.tv_book_name, bookInfo.getTitle());
            // The date line is cleared so that a recycled cell does not keep another book's text.
            holder.setText(R.id.tv_book_date, "");

            holder.getView(R.id.ll_book_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CollectionActivity.this, BookDetailActivity.class);
                    // Both extras get the same object; the second call finds the token just
                    // written and writes the same value again.
                    intent.putExtra("ext_book_info", changeBookReadUrl(bookInfo));
                    intent.putExtra("ext_total_book_info", changeBookReadUrl(bookInfo));
                    intent.putExtra("ext_res_id", mResId);
                    startActivity(intent);
                }
            });
        }
    }
}
