/*
 * Android screen that calculates an amount from two required payment amounts and one optional
 * amount, chosen by a status, a type and a checkbox. The status and type rows open a bottom popup
 * whose choices come from the shared itemList, which addData rebuilds before each popup. The
 * calculate button validates with checkEmpty, parses the amounts, picks one formula by the
 * selected texts and writes the result, passed through CommonUtils.formatDouble, into
 * over_time_count. The header buttons close the screen or open an explanation page in
 * NewsActivity.
 */
package com.sh.labor.book.activity.gj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sh.labor.book.R;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.listener.OnItemClickListener;
import com.sh.labor.book.base.BaseActivity;
import com.sh.labor.book.model.common.UtilityItem;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.view.OperatePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_gj_hzbz)
public class GjHzbzActivity extends BaseActivity {
    @ViewInject(R.id.bt_js)
    Button bt_js;
    /**
     * This field is injected from the rl_lx id, which is also the id the type row's click is bound
     * to.
     */
    @ViewInject(R.id.rl_lx)
    LinearLayout ll_lx;
    @ViewInject(R.id.rl_zt)
    LinearLayout ll_zt;
    @ViewInject(R.id.head_img_back_no_horizontal_scrollview)
    ImageView img_back;
    @ViewInject(R.id.head_tv_title_no_horizontal_scrollview)
    TextView tv_title;
    @ViewInject(R.id.et_tc)
    EditText et_tc;
    @ViewInject(R.id.et_fj)
    EditText et_fj;
    @ViewInject(R.id.et_zf)
    EditText et_zf;
    @ViewInject(R.id.tv_zt)
    TextView tv_zt;
    @ViewInject(R.id.tv_lx)
    TextView tv_lx;
    @ViewInject(R.id.cb)
    CheckBox cb;
    @ViewInject(R.id.cb_rl)
    RelativeLayout cb_rl;
    @ViewInject(R.id.over_time_count)
    TextView over_time_count;
    @ViewInject(R.id.gj_hzbz_x)
    View gj_hzbz_x;
    @ViewInject(R.id.hz_sm)
    TextView hz_sm;
    @ViewInject(R.id.zf_ll)
    LinearLayout zf_ll;
    @ViewInject(R.id.container_layout)
    LinearLayout containerLayout;//容器布局
    /**
     * Replaced on every status or type click; the item listener dismisses whichever popup this
     * field holds at that moment.
     */
    private OperatePopupWindow pop;
    /**
     * Shared by both popups and read again at click time, so its contents must match the popup
     * currently on screen.
     */
    List<UtilityItem> itemList = new ArrayList<UtilityItem>();
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();

    }

    @Override
    public void initData() {
        // Kept so the help-page Intent can use this activity as its context from inside the click
        // handler.
        mContext = this;
        tv_title.setText(getResources().getString(R.string.gj_hzbz_title));
        String exchange = getResources().getString(R.string.gj_hzbz_sm);
        // The explanation text is a string resource that is rendered through Html.fromHtml, so its
        // markup shows as formatted text.
        hz_sm.setText(Html.fromHtml(exchange));

    }

    /**
     * Clears first, so the list never mixes the two option sets; 1 fills three status options, 2
     * fills two type options, and any other value leaves it empty.
     */
    private void addData(int idea) {
        itemList.clear();
        if (idea == 1) {
            UtilityItem item = new UtilityItem();
            item.setText("住院");
            itemList.add(item);
            UtilityItem item1 = new UtilityItem();
            item1.setText("门诊大病");
            itemList.add(item1);
            UtilityItem item2 = new UtilityItem();
            item2.setText("家庭病床");
            itemList.add(item2);
        } else if (idea == 2) {
            UtilityItem item = new UtilityItem();
            item.setText("退休");
            itemList.add(item);
            UtilityItem item1 = new UtilityItem();
            item1.setText("在职");
            itemList.add(item1);
        }
    }

    @Event(value = {R.id.rl_zt, R.id.rl_lx, R.id.head_img_back_no_horizontal_scrollview, R.id.bt_js, R.id.head_img_right_no_horizontal_scrollview})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_zt:
                addData(1);
                // The listener copies the tapped option's text into tv_zt; the formulas later
                // compare against these exact strings.
                pop = new OperatePopupWindow(this, "请选择状态", itemList, new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        tv_zt.setText(itemList.get(position).getText());
                        pop.dismiss();
                    }
                });
                pop.showAtLocation(containerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pop.update();
                break;
            case R.id.rl_lx:
                addData(2);
                // Same flow as the status popup, but the tapped text goes to tv_lx.
                pop = new OperatePopupWindow(this, "请选择类型", itemList, new OnItemClickListener() {
                    @Override
                    public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                        tv_lx.setText(itemList.get(position).getText());
                        pop.dismiss();
                    }
                });
                pop.showAtLocation(containerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                pop.update();
                break;
            case R.id.bt_js:
                //判断各个条件
                if (checkEmpty()) {
                    // The optional amount defaults to 0 when its field is blank; only the 门诊大病
                    // formulas use it.
                    double flzfjeCount = 0;
                    double fjzfjeCount;
                    double tczfjeCount;
                    try {
                        // Unlike the other two fields, et_zf is not checked by checkEmpty, so a
                        // blank value has to be skipped here rather than parsed.
                        if (!"".equals(et_zf.getText().toString())) {
                            flzfjeCount = Double.parseDouble(et_zf.getText().toString());
                        }
                        fjzfjeCount = Double.parseDouble(et_fj.getText().toString());
                        tczfjeCount = Double.parseDouble(et_tc.getText().toString());
                    } catch (NumberFormatException e) {
                        showToast("请输入正确的金额！", Toast.LENGTH_SHORT);
                        // Leaves the switch without calculating, so over_time_count keeps whatever
                        // value it already showed.
                        break;
                    }
                    //住院状态
                    if ("住院".equals(tv_zt.getText().toString())) {
                        if ("退休".equals(tv_lx.getText().toString())) {
                            if (cb.isChecked()) {
                                // Each amount is divided by its own factor and then multiplied by
                                // two rates. Example: tc=92 and fj=80 give 100*0.04*0.6=2.4 plus
                                // 100*0.04*0.7=2.8, so 5.2.
                                double totalCount = CommonUtils.formatDouble(tczfjeCount / 0.92 * 0.04 * 0.6 + (fjzfjeCount / 0.8 * 0.04 * 0.7));
                                over_time_count.setText("" + totalCount);
                            } else {
                                // Unchecked box: tc=92 and fj=80 give 100*0.08*0.6=4.8 plus
                                // 100*0.2*0.7=14, so 18.8.
                                double totalCount = CommonUtils.formatDouble(tczfjeCount / 0.92 * 0.08 * 0.6 + (fjzfjeCount / 0.8 * 0.2 * 0.7));
                                over_time_count.setText("" + totalCount);
                            }
                        } else if ("在职".equals(tv_lx.getText().toString())) {
                            if (cb.isChecked()) {
                                // For 在职 the tc divisor is 0.85. Example: tc=85 and fj=80 give
                                // 100*0.08*0.6=4.8 plus 100*0.08*0.7=5.6, so 10.4.
                                double totalCount = CommonUtils.formatDouble(tczfjeCount / 0.85 * 0.08 * 0.6 + (fjzfjeCount / 0.8 * 0.08 * 0.7));
                                over_time_count.setText("" + totalCount);
                            } else {
                                // Example: tc=85 and fj=80 give 100*0.15*0.6=9 plus
                                // 100*0.2*0.7=14, so 23.
                                double totalCount = CommonUtils.formatDouble(tczfjeCount / 0.85 * 0.15 * 0.6 + (fjzfjeCount / 0.8 * 0.2 * 0.7));
                                over_time_count.setText("" + totalCount);
                            }
                        }

                    }
                    //家庭病床状态
                    if ("家庭病床".equals(tv_zt.getText().toString())) {
                        // Neither the type nor the checkbox matters here. Example: tc=80 and fj=80
                        // give 100*0.2*0.6=12 plus 100*0.2*0.7=14, so 26.
                        double totalCount = CommonUtils.formatDouble(tczfjeCount / 0.8 * 0.2 * 0.6 + (fjzfjeCount / 0.8 * 0.2 * 0.7));
                        over_time_count.setText("" + totalCount);

                    }
                    //门诊大病状态
                    if ("门诊大病".equals(tv_zt.getText().toString())) {
                        // When only one amount is 0, the sum in the share formulas below stays
                        // nonzero, so only this combined case must be stopped.
                        if (tczfjeCount == 0 && fjzfjeCount == 0) {
                            showToast("统筹支付金额和附加支付金额不能同时为0！", Toast.LENGTH_SHORT);
                            break;
                        }
                        if ("退休".equals(tv_lx.getText().toString())) {
                            if (cb.isChecked()) {
                                // The optional amount is split between the two grossed-up amounts
                                // in proportion to their size. Example: tc=92, fj=80 gives 100 and
                                // 100; with zf=50 each part becomes 125, and 125*0.05*0.5*2 =
                                // 6.25. Both tc and fj being 0 is rejected above, since the share
                                // would be 0/0.
                                double totalCount = CommonUtils.formatDouble((tczfjeCount / 0.92 + tczfjeCount / 0.92 / (tczfjeCount / 0.92 + fjzfjeCount / 0.8) * flzfjeCount) * 0.05 * 0.5 + (fjzfjeCount / 0.8 + fjzfjeCount / 0.8 / (tczfjeCount / 0.92 + fjzfjeCount / 0.8) * flzfjeCount) * 0.05 * 0.5);
                                over_time_count.setText("" + totalCount);
                            } else {
                                // Example: tc=92 and fj=80 give 100 each; with zf=0 the result is
                                // 100*0.08*0.5=4 plus 100*0.2*0.5=10, so 14, and with zf=50 it is
                                // 125*0.08*0.5=5 plus 125*0.2*0.5=12.5, so 17.5.
                                double totalCount = CommonUtils.formatDouble((tczfjeCount / 0.92 + tczfjeCount / 0.92 / (tczfjeCount / 0.92 + fjzfjeCount / 0.8) * flzfjeCount) * 0.08 * 0.5 + (fjzfjeCount / 0.8 + fjzfjeCount / 0.8 / (tczfjeCount / 0.92 + fjzfjeCount / 0.8) * flzfjeCount) * 0.2 * 0.5);
                                over_time_count.setText("" + totalCount);
                            }
                        } else if ("在职".equals(tv_lx.getText().toString())) {
                            if (cb.isChecked()) {
                                // Same split of the optional amount as above, with 0.85 as the tc
                                // divisor. Example: tc=85, fj=80 and zf=0 give 100*0.1*0.5 twice,
                                // so 10.
                                double totalCount = CommonUtils.formatDouble((tczfjeCount / 0.85 + tczfjeCount / 0.85 / (tczfjeCount / 0.85 + fjzfjeCount / 0.8) * flzfjeCount) * 0.1 * 0.5 + (fjzfjeCount / 0.8 + fjzfjeCount / 0.8 / (tczfjeCount / 0.85 + fjzfjeCount / 0.8) * flzfjeCount) * 0.1 * 0.5);
                                over_time_count.setText("" + totalCount);
                            } else {
                                // Example: tc=85, fj=80 and zf=0 give 100*0.15*0.5=7.5 plus
                                // 100*0.2*0.5=10, so 17.5.
                                double totalCount = CommonUtils.formatDouble((tczfjeCount / 0.85 + tczfjeCount / 0.85 / (tczfjeCount / 0.85 + fjzfjeCount / 0.8) * flzfjeCount) * 0.15 * 0.5 + (fjzfjeCount / 0.8 + fjzfjeCount / 0.8 / (tczfjeCount / 0.85 + fjzfjeCount / 0.8) * flzfjeCount) * 0.2 * 0.5);
                                over_time_count.setText("" + totalCount);
                            }
                        }
                    }

                }

                break;
            case R.id.head_img_right_no_horizontal_scrollview:
                // Opens NewsActivity with a fixed title and page address passed as extras, which
                // it receives under the keys "title" and "url".
                Intent mIntent = new Intent();
                mIntent.setClass(mContext, NewsActivity.class);
                mIntent.putExtra("title", "计算器说明");
                mIntent.putExtra("url", "http://service.example/apiv2/sygjsm/hzbzjf");
                startActivity(mIntent);
                break;
            case R.id.head_img_back_no_horizontal_scrollview:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 检查必填项，为空时提示
     */

    private boolean checkEmpty() {
        // The checks run in a fixed order and only the first missing field gets a toast; the
        // optional amount is not checked here.
        boolean flag = false;
        if (TextUtils.isEmpty(tv_zt.getText().toString())) {
            showToast("请选择状态！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(tv_lx.getText().toString())) {
            showToast("请选择类型！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(et_tc.getText().toString())) {
            showToast("统筹支付金额不能为空！", Toast.LENGTH_SHORT);
        } else if (TextUtils.isEmpty(et_fj.getText().toString())) {
            showToast("附加支付金额不能为空！", Toast.LENGTH_SHORT);
        } else {
            flag = true;
        }
        return flag;
    }

    //根据状态不同来显示和隐藏
    private void isShow() {
        // Uses tv_lx's text: the checkbox row is shown for 住院 or 门诊大病, and the optional amount row
        // and the gj_hzbz_x view only for 门诊大病.
        if ("住院".equals(tv_lx.getText().toString()) || ("门诊大病".equals(tv_lx.getText().toString()))) {
            cb_rl.setVisibility(View.VISIBLE);

        } else {
            cb_rl.setVisibility(View.GONE);
        }
        if ("门诊大病".equals(tv_lx.getText().toString())) {
            zf_ll.setVisibility(View.VISIBLE);
            gj_hzbz_x.setVisibility(View.VISIBLE);

        } else {
            zf_ll.setVisibility(View.GONE);
            gj_hzbz_x.setVisibility(View.GONE);
        }

    }
}
