/*
 * Shows one group of columns from the hosting CategoryActivity as a vertical list and routes each
 * tap to a screen chosen by the column's code and its index in the group. The group index comes
 * from the fragment's "position" argument. fetchData sets up the XRecyclerView and then calls
 * initData, which builds the adapter from the activity's column list and installs a single click
 * listener. That listener turns the tapped column back into its index through getPosition, then
 * branches on the code and the index. onAttach stores the activity reference, so it must run
 * before fetchData.
 */
package com.sh.labor.book.fragment.category;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.CategoryActivity;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.common.CommonTabActivity;
import com.sh.labor.book.activity.ght.QjqzActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhActivity;
import com.sh.labor.book.activity.ght.wywq.WywqActivity;
import com.sh.labor.book.activity.gylx.GylxFirstActivity;
import com.sh.labor.book.activity.jyc.JycBmActivity;
import com.sh.labor.book.activity.jyc.JycXlActivity;
import com.sh.labor.book.activity.jyyz.NeedWorkActivity;
import com.sh.labor.book.activity.skt.SktNextActivity;
import com.sh.labor.book.adapter.category.CategoryAdapter;
import com.sh.labor.book.base.LazyFragment;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;
import com.sh.labor.book.view.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_category)
public class CategoryFragment extends LazyFragment {

    @ViewInject(R.id.xrv_categorys)
    private XRecyclerView xrv_categorys;
    private CategoryAdapter categoryAdapter = null;
    /**
     * Set in onAttach; initData reads the column groups from it.
     */
    private CategoryActivity categoryActivity;
    /**
     * The column group shown here; getPosition searches it and several branches pass it on to the
     * next screen.
     */
    private ArrayList<ColumnInfo> columnInfoList = null;
    /**
     * Titles for the "011" branch, indexed by the tapped column's index, so that branch expects
     * indexes 0 to 3.
     */
    private String[] yjcColumns = new String[]{"活动报名", "心理测试", "心理咨询", "心理按摩"};

    /**
     * Group index from the arguments; the click listener declares its own local of the same name,
     * which holds the tapped item's index instead.
     */
    private int position = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a CategoryActivity, so this
        // fragment can only live in that activity.
        categoryActivity = (CategoryActivity) context;
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // getArguments() must be non-null; a missing key falls back to group 0.
        position = getArguments().getInt("position", 0);
        columnInfoList = categoryActivity.getColumnInfos().get(position).getColumns();
        categoryAdapter = new CategoryAdapter(R.layout.category_item, columnInfoList);
        categoryAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is expected to tag each clicked view with its ColumnInfo; without
                // that the cast or getColumnId call fails.
                ColumnInfo info = (ColumnInfo) view.getTag();
                // Index of the tapped column in columnInfoList; every branch below uses it to pick
                // the target.
                int position = getPosition(info.getColumnId());
                if ("01".equals(info.getColumnCode())) {
                    Intent mIntent = new Intent(getActivity(), CommonTabActivity.class);
                    mIntent.putExtra("title", "新视窗");
                    mIntent.putExtra("position", position);
                    // The "01" and "03" branches use the key "columnsInfos", while "02" uses
                    // "columnInfos", so each receiving screen must read its own key.
                    mIntent.putExtra("columnsInfos", columnInfoList);
                    startActivity(mIntent);
                } else if ("02".equals(info.getColumnCode())) {
                    // Index 0 opens the magazine; the other columns go to SktNextActivity.
                    if (position == 0) {
                        CommonUtils.jumpMagazine(getActivity());
                    } else {
                        Intent mIntent = new Intent(getActivity(), SktNextActivity.class);
                        // Works on a shallow copy so the shared list keeps its first entry. The
                        // index is shifted to match: tapping index 3 sends position 2 with a list
                        // that no longer has the old entry 0, so it still points at the same
                        // column.
                        ArrayList tempList = (ArrayList) columnInfoList.clone();
                        tempList.remove(0);
                        mIntent.putExtra("position", position - 1);
                        mIntent.putExtra("columnInfos", tempList);
                        startActivity(mIntent);
                    }
                } else if ("03".equals(info.getColumnCode())) {
                    Intent mIntent = new Intent(getActivity(), CommonTabActivity.class);
                    mIntent.putExtra("position", position);
                    mIntent.putExtra("title", "申工院");
                    mIntent.putExtra("columnsInfos", columnInfoList);
                    startActivity(mIntent);
                } else if ("011".equals(info.getColumnCode())) {
                    if (position == 0) {
                        Intent mIntent = new Intent(getActivity(), JycBmActivity.class);
                        mIntent.putExtra("position", position);
                        mIntent.putExtra("title", yjcColumns[position]);
                        startActivity(mIntent);
                    } else {
                        Intent mIntent = new Intent(getActivity(), JycXlActivity.class);
                        mIntent.putExtra("position", position);
                        mIntent.putExtra("title", yjcColumns[position]);
                        startActivity(mIntent);
                    }
                } else if ("069".equals(info.getColumnCode())) {
                    Intent mIntent = new Intent(getActivity(), ColumnActivity.class);
                    // The position is fixed at 4 for any column with this code, whatever the
                    // tapped index.
                    mIntent.putExtra("position", 4);
                    startActivity(mIntent);
                } else if ("067".equals(info.getColumnCode())) {
                    // Each index in this group maps to a fixed action. Indexes beyond 8 do
                    // nothing.
                    if (position == 0) {
                        Intent mIntent = new Intent(getActivity(), GylxFirstActivity.class);
                        startActivity(mIntent);
                    } else if (position == 1) {
                        // The login-gated indexes call commonLzOne only when checkLogin returns
                        // true; the string passed differs by index.
                        if (checkLogin()) {
                            mCommonUtils.commonLzOne("1");
                        }
                    } else if (position == 2) {
                        if (checkLogin()) {
                            mCommonUtils.commonLzOne("2");
                        }
                    } else if (position == 3) {
                        Intent mIntent = new Intent(getActivity(), NeedWorkActivity.class);
                        startActivity(mIntent);
                    } else if (position == 4) {
                        Intent mIntent = new Intent(getActivity(), NewsActivity.class);
                        mIntent.putExtra("url", "http://www.shzbh.org.cn/grtbcx.php");
                        mIntent.putExtra("title", "互助保障查询");
                        startActivity(mIntent);
                    } else if (position == 5) {
                        if (checkLogin()) {
                            mCommonUtils.commonLzOne("12");
                        }
                    } else if (position == 6) { //职工疗休养
                        Intent mIntent = new Intent(getActivity(), NewsActivity.class);
                        mIntent.putExtra("title", "职工疗休养");
                        mIntent.putExtra("url", "http://www.baidu.com");
                        startActivity(mIntent);
                    } else if (position == 7) {
                        if (checkLogin()) {
                            mCommonUtils.commonLzOne("4");
                        }
                    } else if (position == 8) {
                        // Asks for confirmation first. ACTION_DIAL only opens the dialer with the
                        // number filled in and places no call, and NEW_TASK is set on the intent
                        // before it starts.
                        CommonUtils.getConfirmDialog(getActivity(), "是否拨打12351热线", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "12351"));
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        }).show();
                    }
                } else if ("08".equals(info.getColumnCode())) {
                    // Only the first column of this group responds. It reuses JycBmActivity with a
                    // fixed category id and the code "011", not this column's own code.
                    if (position == 0) {
                        Intent mIntent = new Intent(getActivity(), JycBmActivity.class);
                        mIntent.putExtra("position", position);
                        mIntent.putExtra("category_id", "819");
                        mIntent.putExtra("column_code", "011");
                        mIntent.putExtra("title", info.getColumnName());
                        startActivity(mIntent);
                    }
                } else if ("016".equals(info.getColumnCode())) {
                    // 该栏目无点击操作
                } else if ("068".equals(info.getColumnCode())) {
                    // Indexes 0 and 2 pass the tapped column's id and code on to their screens.
                    // Index 5 only shows a toast, and any higher index is ignored.
                    if (position == 0) {
                        Intent mIntent = new Intent(mContext, WyrhActivity.class);
                        mIntent.putExtra("position", position);
                        mIntent.putExtra("column_id", info.getColumnId());
                        mIntent.putExtra("column_code", info.getColumnCode());
                        startActivity(mIntent);
                    } else if (position == 1) {
                        if (checkLogin()) {
                            mCommonUtils.commonLzOne("7");
                        }
                    } else if (position == 2) {
                        Intent mIntent = new Intent(mContext, WywqActivity.class);
                        mIntent.putExtra("position", position);
                        mIntent.putExtra("column_id", info.getColumnId());
                        mIntent.putExtra("column_code", info.getColumnCode());
                        startActivity(mIntent);
                    } else if (position == 3) {
                        if (checkLogin()) {
                            mCommonUtils.commonLzOne("9");
                        }
                    } else if (position == 4) {
                        startActivity(new Intent(getActivity(), QjqzActivity.class));
                    } else if (position == 5) {
                        showToast("敬请期待!");
                    }
                }
            }
        });
        // The layout manager was already set in fetchData, so the list can lay out as soon as the
        // adapter is attached.
        xrv_categorys.setAdapter(categoryAdapter);
    }

    /**
     * Linear search that returns the index of the first column whose id equals columnId. For ids
     * [a, b, c], "c" gives 2. If nothing matches, the result is 0, the same as a match on the
     * first entry, and a null columnId throws. It needs columnInfoList, so it must not run before
     * initData.
     */
    public int getPosition(String columnId) {
        int position = 0;
        for (int i = 0; i < columnInfoList.size(); i++) {
            if (columnId.equals(columnInfoList.get(i).getColumnId())) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 设置列表并加载数据
     */
    @Override
    public void fetchData() {
        // The layout manager is set before initData attaches the adapter.
        xrv_categorys.setLayoutManager(new LinearLayoutManager(getContext()));
        // Paging and pull-to-refresh are turned off because the whole list comes from the
        // activity's data at once, with no network load here.
        xrv_categorys.setLoadingMoreEnabled(false);
        xrv_categorys.setPullRefreshEnabled(false);
        initData();
    }
}
