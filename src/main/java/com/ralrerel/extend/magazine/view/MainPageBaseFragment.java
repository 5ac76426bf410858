/*
 * Shows one of three home-page tabs, picked by a page type stored in the fragment arguments: a
 * fixed grid of twelve magazine categories, a three-column grid of recommended magazines, or a
 * vertical ranked list. The recommend and rank tabs share mBooks and one request path.
 * Pull-to-refresh and scroll-to-end both call getRecomendOrRankBook, which builds page parameters
 * from the adapter's item count, parses the JSON reply with Gson and replaces or extends mBooks.
 * onCreate must run before onCreateView, because the view setup branches on mPageType. Tapping a
 * tile or row starts a detail activity with that item in the intent.
 */
package com.ralrerel.extend.magazine.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralrerel.extend.magazine.R;
import com.ralrerel.extend.magazine.adapter.CommonAdapter;
import com.ralrerel.extend.magazine.adapter.ViewHolder;
import com.ralrerel.extend.magazine.bean.BookInfo;
import com.ralrerel.extend.magazine.bean.UserInfo;
import com.ralrerel.extend.magazine.util.HttpUtil;
import com.ralrerel.extend.magazine.util.MsRequest;
import com.ralrerel.extend.magazine.util.Utils;
import com.ralrerel.extend.magazine.widget.recylerview.WrapRecyclerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe：首页内容
 */
public class MainPageBaseFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, WrapRecyclerView.OnLoadMoreListener {


  /**
   * 页面类型：推荐、排行、分类
   */
  public enum PAGE_TYPE {
    /**
     * getInstence stores each constant's ordinal and onCreate compares against it, so reordering
     * these constants changes which tab a saved argument opens.
     */
    PAGE_RECOMMEND, PAGE_RANK, PAGE_CLASSIFY
  }

  @BindView(R.id.srl_refresh) SwipeRefreshLayout mSwipeRefreshLayout;
  /**
   * ButterKnife.bind sets these in onCreateView, and unbind in onDestroyView clears them again;
   * the network callbacks test mRvBooks for null to skip late replies.
   */
  @BindView(R.id.rv_books) WrapRecyclerView mRvBooks;

  private List<String> mClassNameList; // 分类
  /**
   * Backing list of whichever book adapter is active, changed in place by the response handler, so
   * it must stay the same instance that was passed to the adapter; it is null on the category tab.
   */
  private ArrayList<BookInfo> mBooks; // 展示的图书
  private BookListAdapter mBookListAdapter; // 图书列表适配器
  private RankBookListAdapter mRankBookListAdapter; // 排行图书列表适配器
  private ClassIconAdapter mClassIconAdapter; // 分类适配器
  /**
   * Stays null when no arguments were set, and then onCreateView takes the rank branch and
   * getBookParmas sends type 1.
   */
  private PAGE_TYPE mPageType; // 页面类型
  private Unbinder mUnbinder;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // mUnbinder is null if the view was never created.
    if (mUnbinder != null) mUnbinder.unbind();
  }

  @Override public void onRefresh() {
    // A refresh asks for page 1 and clears mBooks once a non-empty list arrives.
    getRecomendOrRankBook(true);
  }

  @Override public void onLoadMore(int currentPage) {
    // The page to fetch comes from getBookParmas, not from currentPage.
    getRecomendOrRankBook(false);
  }

  /**
   * The type travels in the arguments as its ordinal, so it survives the system recreating the
   * fragment.
   */
  public static MainPageBaseFragment getInstence(PAGE_TYPE type) {
    MainPageBaseFragment mainPageBaseFragment = new MainPageBaseFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("page_type", type.ordinal());
    mainPageBaseFragment.setArguments(bundle);
    return mainPageBaseFragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // getInt gives 0 for a missing key, which selects the recommend page; any value other than 0
      // or 1, for example 5, selects the category page.
      int rc = getArguments().getInt("page_type");
      if (rc == PAGE_TYPE.PAGE_RECOMMEND.ordinal()) {
        mPageType = PAGE_TYPE.PAGE_RECOMMEND;
      } else if (rc == PAGE_TYPE.PAGE_RANK.ordinal()) {
        mPageType = PAGE_TYPE.PAGE_RANK;
      } else {
        mPageType = PAGE_TYPE.PAGE_CLASSIFY;
      }
    }
  }


  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_main_page, container, false);
    mUnbinder = ButterKnife.bind(this, view);

    if (mPageType == PAGE_TYPE.PAGE_CLASSIFY) { //设置分类
      // A name's position in mClassName also indexes mClassIcons and mClassCatId in the adapter,
      // so the three arrays must keep the same length and order.
      mClassNameList = Arrays.asList(mClassName);
      mClassIconAdapter =
          new ClassIconAdapter(getActivity(), R.layout.list_item_class_icon, mClassNameList);
      mRvBooks.setLayoutManager(new GridLayoutManager(getActivity(), 3));
      mRvBooks.setAdapter(mClassIconAdapter);
      mRvBooks.getAdapter().notifyDataSetChanged();
      // The category grid does not page, so the load-more footer is removed and pull-to-refresh
      // turned off.
      mRvBooks.removeFooterView(mRvBooks.getLoadMoreView());
      mSwipeRefreshLayout.setEnabled(false);
    } else if (mPageType == PAGE_TYPE.PAGE_RECOMMEND) { // 推荐
      mBooks = new ArrayList<BookInfo>();
      mBookListAdapter = new BookListAdapter(getActivity(), R.layout.list_item_collect_book, mBooks);
      mRvBooks.setLayoutManager(new GridLayoutManager(getActivity(), 3));
      mRvBooks.setItemAnimator(new DefaultItemAnimator());
      mRvBooks.setOnLoadMoreListener(this);
      // Load-more listening stays off until a response returns a full page.
      mRvBooks.setListenLoadMore(false);
      mRvBooks.removeFooterView(mRvBooks.getLoadMoreView());
      mRvBooks.setAdapter(mBookListAdapter);

      mSwipeRefreshLayout.setColorSchemeResources(R.color.colorStatusBar);
      mSwipeRefreshLayout.setOnRefreshListener(this);
      mSwipeRefreshLayout.setProgressViewOffset(true, mRvBooks.getTop() - 100, 100);
      // The first load goes through the refresh path, page 1.
      getRecomendOrRankBook(true);

    } else { // 排行
      mBooks = new ArrayList<BookInfo>();
      mRankBookListAdapter =
          new RankBookListAdapter(getActivity(), R.layout.list_item_vertical_book, mBooks);

      mRvBooks.setLayoutManager(new LinearLayoutManager(getActivity()));
      mRvBooks.setItemAnimator(new DefaultItemAnimator());
      mRvBooks.setOnLoadMoreListener(this);
      mRvBooks.setListenLoadMore(false);
      mRvBooks.removeFooterView(mRvBooks.getLoadMoreView());
      mRvBooks.setAdapter(mRankBookListAdapter);

      mSwipeRefreshLayout.setColorSchemeResources(R.color.colorStatusBar);
      mSwipeRefreshLayout.setOnRefreshListener(this);
      mSwipeRefreshLayout.setProgressViewOffset(true, mRvBooks.getTop() - 100, 100);
      getRecomendOrRankBook(true);
    }
    return view;
  }

  /**
   * 登陆服务器
   */
  private void login(final boolean isFromOtherRequest) {
    // Sends the device id, a time-based MD5 key and a fixed unit name to the token endpoint; a
    // failed request only shows a toast.
    HttpUtil.get(MsRequest.GET_TOKEN.getUrl(), getLoginParmas(), new StringCallback() {
      @Override public void onError(Call call, Exception e, int id) {
        Toast.makeText(getActivity(), "登陆服务器失败请重试", Toast.LENGTH_SHORT).show();
      }

      @Override public void onResponse(String response, int id) {
        if (TextUtils.isEmpty(response)) return;
        try {
          JSONObject jsonObject = new JSONObject(response);
          String token = jsonObject.optString("Token");
          int result = jsonObject.optInt("Result");
          if (result == 1) { // 请求成功
            UserInfo userInfo = new UserInfo();
            userInfo.setLoginTime(System.currentTimeMillis());
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  private Map<String, String> getLoginParmas() {
    Map<String, String> parmas = new HashMap<>();
    parmas.put("code", Utils.getDeviceId());
    parmas.put("key", getLoginKey());
    parmas.put("library", "示例单位");
    return parmas;
  }

  private String getLoginKey() {
    // The password resource is joined with a time string built from the current millis before
    // hashing, so the key changes with the clock.
    String pwd = getString(R.string.defult_password) + Utils.getTimeString(19, System.currentTimeMillis());
    return Utils.getMD5(pwd);
  }

  private void getRecomendOrRankBook(final boolean isRefresh) {
    // isRefresh decides both the page number requested and whether mBooks is cleared before new
    // items are added.
    HttpUtil.get(MsRequest.GET_MAGAZINELIST_NEW.getRecomendOrRankUrl(), getBookParmas(isRefresh), new StringCallback() {

      @Override public void onError(Call call, Exception e, int id) {
        // After onDestroyView the bound views are cleared, so a reply that arrives late returns
        // here without touching them.
        if (mRvBooks == null) return;
        mSwipeRefreshLayout.setRefreshing(false);
        mRvBooks.loadMoreComplete();
        Toast.makeText(getActivity(), "加载失败请重试", Toast.LENGTH_SHORT).show();
      }

      @Override public void onResponse(String response, int id) {
        if (mRvBooks == null) return;
        if (!TextUtils.isEmpty(response)) {
          try {
            JSONObject jsonResult = new JSONObject(response);
            int result_code = jsonResult.optInt("return_code");
            // 2000 is the only success code; any other code leaves mBooks unchanged but still
            // stops the spinner below.
            if (result_code == 2000) {
              String bookString = jsonResult.optString("list");
              // An empty list field leaves mBooks as it was, even on a refresh, and leaves the
              // load-more setting unchanged.
              if (!TextUtils.isEmpty(bookString)) {
                Type listType = new TypeToken<ArrayList<BookInfo>>(){}.getType();
                ArrayList<BookInfo> books = new Gson().fromJson(bookString, listType);
                // Clearing waits until new data has been parsed, so a failed refresh keeps the old
                // items.
                if (isRefresh) {
                  mBooks.clear();
                }
                if (books !=null) {
                  mBooks.addAll(books);
                }
                // 满一页时才继续监听加载更多
                mRvBooks.setListenLoadMore(books != null && books.size() == 10);
              }
            }
          } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "加载失败请重试", Toast.LENGTH_SHORT).show();
          }
          // This runs for any response, including a non-2000 code or a JSON error, so the spinner
          // and load-more state always reset. An empty body leaves them as they are.
          mSwipeRefreshLayout.setRefreshing(false);
          mRvBooks.loadMoreComplete();
        }
      }

    });
  }

  private Map<String, String> getBookParmas(boolean isFresh) {
    Map<String, String> parmas = new HashMap<>();
    int page;
    if (isFresh) {
      page = 1;
    } else {
      // Integer division by the page size: with 20 items this requests page 20 / 10 + 1 = 3.
      page = mRvBooks.getAdapter().getItemCount() / 10 + 1;
    }
    parmas.put("page", String.valueOf(page)); // 页码
    // The page size 10 must match the divisor above and the full-page check in onResponse.
    parmas.put("page_size", String.valueOf(10)); // 每页大小

    parmas.put("did", Utils.getDeviceId()); // 设备编号
    // Both the rank page and a null type send 1.
    parmas.put("MagazineType", String.valueOf(mPageType == PAGE_TYPE.PAGE_RECOMMEND ? 0 : 1)); // 杂志类型:0推荐 1总排行
    return parmas;
  }

  /**
   * 杂志图标+名称
   */
  private class ClassIconAdapter extends CommonAdapter<String> {

    public ClassIconAdapter(Activity context, int layoutId, List<String> datas) {
      super(context, layoutId, datas);
    }

    /**
     * position indexes the two static arrays, so the name list must not be longer than mClassIcons
     * or mClassCatId.
     */
    @Override protected void convert(ViewHolder holder, final String s, final int position) {
      holder.setImageResource(R.id.iv_icon, mClassIcons[position]);
      holder.setText(R.id.tv_class_name, s);
      holder.getView(R.id.ll_item_icon).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(getActivity(), MagazineClassifyDetailActivity.class);
          intent.putExtra("ext_res_id", 3);
          intent.putExtra("ext_cat_id", mClassCatId[position]);
          intent.putExtra("ext_class_name", s);
          startActivity(intent);
        }
      });
    }
  }

  /**
   * 竖版书本列表
   */
  private class RankBookListAdapter extends CommonAdapter<BookInfo> {
    public RankBookListAdapter(Activity context, int layoutId, List<BookInfo> datas) {
      super(context, layoutId, datas);
    }

    @Override protected void convert(ViewHolder holder, final BookInfo bookInfo, final int position) {
      // Holders are recycled, so the top five rows set the rank visible again each time; other
      // rows use INVISIBLE, which keeps the space and lines up their covers with the ranked ones.
      if (position < 5) {
        holder.setText(R.id.tv_book_rank, String.valueOf(position + 1));
        holder.setVisible(R.id.tv_book_rank, true);
      } else {
        holder.getView(R.id.tv_book_rank).setVisibility(View.INVISIBLE);
      }
      holder.setImageUrl(R.id.iv_book_cover, bookInfo.getCoverImg());
      holder.setText(R.id.tv_book_name, bookInfo.getTitle());
      holder.setText(R.id.tv_book_name, bookInfo.getTitle());
      holder.setText(R.id.tv_book_date, bookInfo.getInfo());

      holder.getView(R.id.rl_book_list).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(getActivity(), BookDetailActivity.class);
          // The same book goes under both extras.
          intent.putExtra("ext_book_info", bookInfo); // 当前的杂志
          intent.putExtra("ext_total_book_info", bookInfo);
          intent.putExtra("ext_res_id", 3);
          startActivity(intent);
        }
      });
    }
  }

  /**
   * 设置图书引入
   */
  private class BookListAdapter extends CommonAdapter<BookInfo> {
    public BookListAdapter(Activity context, int layoutId, List<BookInfo> datas) {
      super(context, layoutId, datas);
    }

    @Override protected void convert(ViewHolder holder, final BookInfo bookInfo, final int position) {

      holder.setImageUrl(R.id.iv_book_cover, bookInfo.getCoverImg());
      holder.setText(R.id.tv_book_name, bookInfo.getTitle());
      holder.setText(R.id.tv_book_date, bookInfo.getMagazineNumber());
      holder.getView(R.id.ll_book_list).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          Intent intent = new Intent(getActivity(), BookDetailActivity.class);
          // As in the rank list, the detail screen gets the same book under both keys.
          intent.putExtra("ext_book_info", bookInfo); // 当前的杂志
          intent.putExtra("ext_total_book_info", bookInfo);
          intent.putExtra("ext_res_id", 3);
          startActivity(intent);
        }
      });
    }
  }


  /**
   * Index for index, these match mClassName and mClassCatId.
   */
  private static final int[] mClassIcons = { // 分类显示图
      R.drawable.political, R.drawable.news, R.drawable.art, R.drawable.business, R.drawable.leisure, R.drawable.fashion, R.drawable.health, R.drawable.technology,
      R.drawable.education, R.drawable.car, R.drawable.game, R.drawable.family
  };
  private static final String[] mClassName = { // 杂志分类
      "思想政治", "新闻人物", "文学文艺", "商业财经", "休闲娱乐", "时尚运动", "医药健康", "科技科普", "教育教学", "汽车数码", "游戏动漫", "家庭生活"
  };

  /**
   * Sent as ext_cat_id for the category name at the same index.
   */
  private static final int[] mClassCatId = {5474, 5463, 5468, 5464, 5465, 5472, 5471, 5497, 5466, 5469, 5473, 5470};
}
