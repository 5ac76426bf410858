/*
 * Shows one book's details and acts on them: initData reads the book id from the launching intent,
 * and getDate posts it with user, device and version ids to the detail endpoint. A success
 * response becomes a BookDetail, which showBookDetail stores in the bookDetail field and renders.
 * Until that field is set, every click except back does nothing; after that, clicks branch to
 * online reading, opening a local copy, downloading, or adding to the shelf. Shelf requests go
 * through doRackHttp to the favorite endpoint. A finished download or a confirmed favorite saves
 * the BookDetail locally through adao, and a successful return from login fetches the details
 * again.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.doolandbasesdk.MainFragmentActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jayqqaa12.abase.core.ADao;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.sh.labor.book.adapter.IndexSwipeMenuAdapter;
import com.sh.labor.book.model.Book;
import com.sh.labor.book.model.BookDetail;
import com.sh.labor.book.model.SwipeMenuItem;
import com.sh.labor.book.ui.ProgressHUD;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图书详情页面
 *
 */
@EActivity(R.layout.book_info_activity)
public class BookInfoActivity extends BookBaseActivity
{

    /**
     * Request code for the login screen opened by the download button; onActivityResult matches it
     * to reload the book details.
     */
    public static final int GOTOLOGIN = 1100;
    @ViewById
    public TextView tv_head_back;
    @ViewById
    public SimpleDraweeView iv_cover;
    @ViewById
    public TextView tv_author, tv_isbn, tv_publish_date, tv_page_number;
    @ViewById
    public TextView tv_head_title, tv_addRack, tv_read, tv_down, tv_book_com;
    @ViewById
    public TextView tv_content_desc, tv_username, tv_right;
    /**
     * Created in initData. getDate shows it and both of its callbacks dismiss it; doAddRack and
     * doLike change its message before use.
     */
    public ProgressHUD mProgressHub = null;
    /**
     * One Intent shared by the read, download and add-to-shelf paths; each path sets the target
     * class and its own extras on it before starting an activity.
     */
    private Intent mIntent = new Intent();

    /**
     * Null until a successful getDate response reaches showBookDetail. onMyClick ignores every
     * button but back while it is null, and doRackHttp, doLike and getFavoriteBook dereference it,
     * so they depend on it being set.
     */
    public BookDetail bookDetail;
    @Bean
    public ADao adao;
    /**
     * Set just before a download starts and cleared in both download callbacks. While it is true,
     * a download click only shows a "downloading" toast, so one download runs at a time.
     */
    public boolean isDownBook = false;

    @ViewById
    public DrawerLayout dl_menu;
    @ViewById
    public LinearLayout ll_menus;
    @ViewById
    public ListView lv_functions;

    @AfterViews
    public void initData()
    {
        tv_head_title.setText("图书详情");
        // Lets a long synopsis scroll inside its own TextView.
        tv_content_desc.setMovementMethod(ScrollingMovementMethod.getInstance());
        mProgressHub = CommonUtils.createProgressDialog(this, "正在获取书籍信息...",
                true);
        // Must be read before getDate, which sends it as book_id.
        bookId = getIntent().getStringExtra("bookId");
        tv_right.setVisibility(View.GONE);

        getDate();


    }

    private String bookId;

    /**
     * Shows the progress HUD, posts the book id plus optional uid and did and the app version, and
     * handles the reply. Return code I0001 parses "result" into a BookDetail and renders it. Any
     * other code is shown raw as a toast, and JSON errors and network failures show retry
     * messages. The HUD is dismissed at the start of both callbacks.
     */
    public void getDate()
    {
        mProgressHub.show();
        RequestParams params = new RequestParams();
        params.addBodyParameter("book_id", bookId);
        if (App.app.getMemberInfo() != null) {
            params.addBodyParameter("uid", App.app.getUid());
        }
        if (App.app.getRegId() != null) {
            params.addBodyParameter("did", App.app.getRegId());
        }
        params.addBodyParameter("vid", App.app.getVersionName());
        // When a login id is stored in preferences, a second uid parameter with that id is added
        // after any uid taken from App.
        if (!TextUtils.isEmpty(SharePreferenceUtils.getData("data", "id", "")))
        {
            params.addBodyParameter("uid",
                    SharePreferenceUtils.getData("data", "id", ""));
        }
        WebUtils.sendPostMethodRequest("http://books.example/apiv2/api/book/querydetail", params,
                new RequestCallBack<String>()
                {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        mProgressHub.dismiss();
                        try
                        {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            // I0001 is the success code that every request in this class checks.
                            if ("I0001".equals(jsonObject.getString("return_code")))
                            {
                                // This local variable shadows the field; showBookDetail is what
                                // assigns the field.
                                BookDetail bookDetail = BookDetail
                                        .getBookDetail(jsonObject.getJSONObject("result"));
                                showBookDetail(bookDetail);
                            } else
                            {
                                showToast(jsonObject.getString("return_code"), 0);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            showToast("获取书籍信息失败,请重试!", 0);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        mProgressHub.dismiss();
                        showToast("网络异常,请重试!", 0);
                    }
                });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the detail in the field and fills the views. getDate calls it after loading, and
     * doLike calls it after updating vote counts. A null author shows just the "作者:" label. The
     * other fields are joined to their labels, so Java string concatenation turns a null value
     * into the text "null".
     */
    public void showBookDetail(BookDetail bookDetail)
    {
        this.bookDetail = bookDetail;
        iv_cover.setImageURI(Uri.parse(bookDetail.getCover()));
        if (bookDetail.getAuthor() != null)
        {
            tv_author.setText(bookDetail.getAuthor());
        } else
        {
            tv_author.setText("作者:");
        }
        tv_publish_date.setText("出版日期:" + bookDetail.getPublication_date());
        tv_isbn.setText("ISBN号:" + bookDetail.getIsbn());
        tv_page_number.setText("页码:" + bookDetail.getPage_count());
        tv_content_desc.setText(bookDetail.getSynopsis());
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Back always finishes the activity. The other four buttons act only once bookDetail is
     * loaded.
     */
    @Click(
            value = {R.id.tv_read, R.id.tv_down, R.id.tv_head_back, R.id.tv_addRack, R.id.tv_book_com}
    )
    public void onMyClick(View v)
    {
        if (v.getId() == R.id.tv_head_back)
        {
            finish();
        } else if (bookDetail != null)
        {
            switch (v.getId())
            {
                case R.id.tv_read: // 我要阅读
                    //在线阅读
                    if (!bookDetail.getBookPath(getCachePath()).exists())
                    {
                        mIntent.setClass(this, BookReadOnLineActivity_.class);
                        mIntent.putExtra("bookUrl", bookDetail.getOnline_url());
                        // Without a stored login id the reader gets 10% of the page count as
                        // maxPage: for 250 pages, 250*0.1 = 25.0. With a login id it gets the full
                        // count converted to Double, here 250.0.
                        if (TextUtils.isEmpty(SharePreferenceUtils.getData("data", "id", "")))
                        {
                            mIntent.putExtra("maxPage",bookDetail.getPage_count()*0.1);
                        }else{
                            mIntent.putExtra("maxPage", Double.valueOf(bookDetail.getPage_count()+""));
                        }
                        startActivity(mIntent);


                    } else
                    {
                        // A Book is built from bookDetail and stored in App under "delete_book"
                        // before opening. It opens only if Book.path exists, which is checked
                        // separately from the getBookPath check above.
                        Book book = getFavoriteBook();
                        book.type = book.getType();
                        App.setObject("delete_book", book);
                        //本地阅读
                        if (new File(book.path).exists())
                        {
                            App.openBook(this, book);
                        }
                    }


                    break;
                case R.id.tv_addRack: // 加入书架
                    doAddRack();
                    break;
                case R.id.tv_down:// 下载
                    // Without a login id, login opens for a result with flag "info"; a RESULT_OK
                    // return reloads the details through onActivityResult, and the user then taps
                    // download again.
                    if (TextUtils
                            .isEmpty(SharePreferenceUtils.getData("data", "id", "")))
                    {
                        mIntent.setClass(this, LoginActivity_.class);
                        mIntent.putExtra("loginFlag", "info");
                        startActivityForResult(mIntent, GOTOLOGIN);

                    } else
                    {// 下载书
                        // If the file is already downloaded, it opens the same way as the read
                        // button's local branch, and no new download starts.
                        if (bookDetail.getBookPath(getCachePath()).exists())
                        {
                            Book book = getFavoriteBook();
                            book.type = book.getType();
                            App.setObject("delete_book", book);
                            //本地阅读
                            if (new File(book.path).exists())
                            {
                                App.openBook(this, book);
                            }
                            break;
                        }
                        // An empty download URL means the book can only be read online, so no
                        // download starts.
                        if (TextUtils.isEmpty(bookDetail.getDownload_url()))
                        {
                            showToast("本书仅支持在线阅读", 0);
                            break;
                        }
                        if (isDownBook)
                        {
                            showToast("下载中...", 0);
                            break;
                        }
                        // The flag is set before the request so a second tap during the download
                        // is rejected. downAutoRack also adds the book to the shelf silently,
                        // since a login id is known on this branch.
                        isDownBook = true;
                        downAutoRack();
                        WebUtils.downFile(bookDetail.getDownload_url(),
                                bookDetail.getBookPath(getCachePath()).getAbsolutePath(),
                                new RequestCallBack<File>()
                                {

                                    @Override
                                    public void onSuccess(ResponseInfo<File> responseInfo)
                                    {
                                        isDownBook = false;
                                        // The file is checked at Book.path. A file under 1024
                                        // bytes, for example a 512-byte error page, counts as a
                                        // failed download and is deleted.
                                        Book book = getFavoriteBook();
                                        book.type = book.getType();
                                        File file = new File(book.path);
                                        // 文件过小视为下载失败
                                        if (file.exists() && (file.length() < 1024))
                                        {
                                            showToast("下载失败!", 0);
                                            file.delete();
                                        } else
                                        {
                                            showToast("缓存成功", 0);
                                        }
                                        // Looks for a stored row with this bookId as a string and
                                        // saves only when none is found, whatever the file-size
                                        // check decided.
                                        if (adao.findFirst(Selector.from(BookDetail.class)
                                                .where("bookId", "=",
                                                        bookDetail.getBookId() + "")) == null)
                                        {
                                            adao.save(bookDetail);
                                        }

                                    }

                                    @Override
                                    public void onLoading(long total, long current,
                                                          boolean isUploading)
                                    {
                                        super.onLoading(total, current, isUploading);

                                    }

                                    @Override
                                    public void onStart()
                                    {
                                        showToast("开始下载...", 0);
                                    }

                                    // Clearing the flag on failure lets the user retry the
                                    // download.
                                    @Override
                                    public void onFailure(HttpException error, String msg)
                                    {
                                        super.onFailure(error, msg);
                                        showToast("下载失败", 0);
                                        isDownBook = false;
                                    }
                                });
                    }
                    break;
                case R.id.tv_book_com:
                    showToast("暂不支持评论！", 0);
                    break;
            }
        }
    }

    /**
     * Called when a download starts. It does nothing without a stored login id and passes
     * show=false, so the shelf request gives no toasts.
     */
    public void downAutoRack()
    {
        String uid = SharePreferenceUtils.getData("data", "id", "");
        if (!TextUtils.isEmpty(uid))
        {
            doRackHttp(uid, false);
        }

    }

    /**
     * Without a login id it opens login with flag "exit" as a plain startActivity, so returning
     * does not reload anything here. Otherwise it sets the HUD message and sends a shelf request
     * that shows its toasts.
     */
    public void doAddRack()
    {
        String uid = SharePreferenceUtils.getData("data", "id", "");
        if (TextUtils.isEmpty(uid))
        {
            mIntent.setClass(this, LoginActivity_.class);
            mIntent.putExtra("loginFlag", "exit");
            startActivity(mIntent);
        } else
        {// 加入数架
            mProgressHub.setMsg("正在加入书架...");
            doRackHttp(uid, true);

        }
    }

    /**
     * Posts the favorite request for the current book. The show flag goes into the RequestCallBack
     * constructor, and each callback reads it back with getUserTag cast to Boolean to decide
     * whether to toast. The local save depends only on the reply text, so silent calls from
     * downAutoRack also save the book.
     */
    public void doRackHttp(String uid, boolean show)
    {
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("target_id", bookDetail.getBookId());
        // The same target_type value as in doLike.
        params.addBodyParameter("target_type", "10");
        params.addBodyParameter("flag", "1");
        WebUtils.sendPostMethodRequest("http://books.example/apiv2/api/favorite/save", params,
                new RequestCallBack<String>(show)
                {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if ("I0001".equals(jsonObject.getString("return_code")))
                            {
                                String return_msg = jsonObject.getString("return_msg");
                                if ((Boolean) getUserTag())
                                {
                                    showToast(return_msg, 0);
                                }
                                // The book is saved locally only when return_msg exactly equals
                                // "收藏成功"; any other message on an I0001 reply saves nothing.
                                if ("收藏成功".equals(return_msg))
                                {
                                    adao.save(bookDetail);
                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            if ((Boolean) getUserTag())
                            {
                                showToast("加入书架失败,请重试!", 0);
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        if ((Boolean) getUserTag())
                        {
                            showToast("网络异常,请重试!", 0);
                        }
                    }
                });

    }

    /**
     * Shows the HUD with a comment message and posts the like value for the current book. I0001
     * copies the returned upvote and downvote counts into bookDetail and re-renders. W0002 shows
     * an "already rated" toast, and other codes do nothing.
     */
    public void doLike(String like)
    {
        mProgressHub.setMsg("正在提交评论...");
        mProgressHub.show();

        RequestParams params = new RequestParams();
        params.addBodyParameter("uid",
                SharePreferenceUtils.getData("data", "id", ""));
        params.addBodyParameter("target_id", bookDetail.getBookId());
        params.addBodyParameter("target_type", "10");
        params.addBodyParameter("isLike", like);
        WebUtils.sendPostMethodRequest("http://books.example/apiv2/api/appraise/save", params,
                new RequestCallBack<String>()
                {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        try
                        {
                            // The HUD is dismissed before parsing, so it also closes when the JSON
                            // is malformed.
                            mProgressHub.dismiss();
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            if ("I0001".equals(jsonObject.getString("return_code")))
                            {
                                JSONObject result = jsonObject.getJSONObject("result");
                                int upvote_num = result.getInt("upvote_num");
                                int downvote_num = result.getInt("downvote_num");
                                bookDetail.setUpvote_num(upvote_num);
                                bookDetail.setDownvote_num(downvote_num);
                                showBookDetail(bookDetail);
                            } else if ("W0002".equals(jsonObject.getString("return_code")))
                            {
                                showToast("您已经评论过了", 0);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                        mProgressHub.dismiss();
                        showToast("网络异常,请重试!", 0);
                    }
                });
    }

    /**
     * Only a RESULT_OK return from the download button's login request reloads the book details;
     * other results are passed straight to super.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if ((resultCode == RESULT_OK) && (requestCode == GOTOLOGIN))
        {
            getDate();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    ///////////////////////////////////////////滑动菜单

    private List<SwipeMenuItem> menuItems;
    /**
     * Builds nine drawer entries and binds them to lv_functions. Clicks are dispatched by
     * comparing the display name, so changing a label's text changes which action runs. Four
     * labels navigate, and the other five show a "coming soon" toast.
     */
    public void initSwipeMenu()
    {
        menuItems=new ArrayList<SwipeMenuItem>();
        menuItems.add(new SwipeMenuItem("menu_book_home_icon", "返回首页"));
        menuItems.add(new SwipeMenuItem("men_magazine_icon", "杂志"));
        menuItems.add(new SwipeMenuItem("menu_book_icon", "图书"));
        menuItems.add(new SwipeMenuItem("menu_voice_icon", "有声读物"));
        menuItems.add(new SwipeMenuItem("menu_perpal_icon", "名家讲坛"));
        menuItems.add(new SwipeMenuItem("menu_read_icon", "读书沙龙"));
        menuItems.add(new SwipeMenuItem("menu_house_icon", "附近书屋"));
        menuItems.add(new SwipeMenuItem("menu_code_icon", "扫一扫"));
        menuItems.add(new SwipeMenuItem("menu_sherk_icon", "摇一摇"));
        IndexSwipeMenuAdapter isma=new IndexSwipeMenuAdapter(this, menuItems );
        lv_functions.setAdapter(isma);
        lv_functions.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id)
            {
                SwipeMenuItem smi=menuItems.get(position);
                Intent intent=null;
                // This local Intent shadows the activity field, so the menu never changes the
                // shared mIntent.
                Intent mIntent =null;
                if("返回首页".equals(smi.getMenuName()))
                {
                    intent=new Intent(BookInfoActivity.this,IndexActivity_.class);
                    // CLEAR_TOP returns to an IndexActivity_ already in the back stack, closing
                    // the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }else if("图书".equals(smi.getMenuName()))
                {
                    mIntent = new Intent(
                            getApplicationContext(), MainActivity.class);
                    mIntent.putExtra("showPart", 2);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(mIntent);
                }else if("杂志".equals(smi.getMenuName())){
                    intent=new Intent(BookInfoActivity.this,MainFragmentActivity.class);
                    // The login check here reads "id" through getValue, not getData("data", "id",
                    // "") as the rest of this class does.
                    intent.putExtra("hasLogined",(!SharePreferenceUtils.getValue("id", "").equals(""))? true:false);
                    startActivity(intent);
                }else if("摇一摇".equals(smi.getMenuName())){
                    mIntent = new Intent(
                            getApplicationContext(), SharkBookActivity_.class);
                    startActivity(mIntent);
                }else {
                    showToast("即将开通,敬请期待！", 0);
                }

            }
        });


    }


    /**
     * Builds a new Book from the current bookDetail on each call, so bookDetail must already be
     * loaded.
     */
    public Book getFavoriteBook()
    {
        return Book.getBookDetail(bookDetail);
    }
}
