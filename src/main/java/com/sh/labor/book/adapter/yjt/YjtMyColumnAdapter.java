/*
 * Shows column child items as a list of tappable labels and opens a different screen, dialog or
 * helper action for each item id. convert tags each label with its item, and skip reads the item
 * back on a tap and branches on its id. Most branches build one Intent that is started after the
 * switch, but some start a screen or show a dialog directly and leave that Intent null. Many
 * branches read column lists from the application singleton by fixed index, so those lists must be
 * loaded before a tap. One branch runs a status query through checkStatus, whose reply chooses a
 * notice screen, a progress screen, or the success dialog plus saving the user's level as 2.
 */
package com.sh.labor.book.adapter.yjt;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.sh.labor.book.MainActivity;
import com.sh.labor.book.R;
import com.sh.labor.book.SgsApplication;
import com.sh.labor.book.activity.NewsActivity;
import com.sh.labor.book.activity.WxyjActivity;
import com.sh.labor.book.activity.common.ColumnActivity;
import com.sh.labor.book.activity.common.CommonListActivity;
import com.sh.labor.book.activity.common.CommonNoticeFormActivity;
import com.sh.labor.book.activity.common.CommonTabActivity;
import com.sh.labor.book.activity.common.CommonTopicActivity;
import com.sh.labor.book.activity.flj.FljHdActivity;
import com.sh.labor.book.activity.flj.FljZxHdActivity;
import com.sh.labor.book.activity.flj.MyKaKaActivity;
import com.sh.labor.book.activity.flj.YhshActivity;
import com.sh.labor.book.activity.fwz.ZglxyActivity;
import com.sh.labor.book.activity.ght.QjqzActivity;
import com.sh.labor.book.activity.ght.jz.JzChildActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhNoticeActivity;
import com.sh.labor.book.activity.ght.wyrh.WyrhScheduleActivity;
import com.sh.labor.book.activity.ght.wywq.WywqActivity;
import com.sh.labor.book.activity.gj.FjSearchActivity;
import com.sh.labor.book.activity.gj.GjGrsActivity;
import com.sh.labor.book.activity.gj.GjHzbzActivity;
import com.sh.labor.book.activity.gj.GjJbActivity;
import com.sh.labor.book.activity.gylx.GylxFirstActivity;
import com.sh.labor.book.activity.hlg.NewestHdActivity;
import com.sh.labor.book.activity.hlg.XhzjActivity;
import com.sh.labor.book.activity.hlg.YdybActivity;
import com.sh.labor.book.activity.hlg.ZlpjActivity;
import com.sh.labor.book.activity.jyc.JycCommonTabActivity;
import com.sh.labor.book.activity.login.LoginRegisterActivity;
import com.sh.labor.book.activity.my.BdCardActivity;
import com.sh.labor.book.activity.my.GetJfActivity;
import com.sh.labor.book.activity.my.xx.MyXxListActivity;
import com.sh.labor.book.activity.my.xx.TztxListActivity;
import com.sh.labor.book.activity.pyq.GroupCreateActivity;
import com.sh.labor.book.activity.pyq.PyqSearchTeamActivity;
import com.sh.labor.book.activity.skt.SktNextActivity;
import com.sh.labor.book.adapter.base.BaseQuickAdapter;
import com.sh.labor.book.adapter.base.BaseViewHolder;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.model.WyrhSchedule;
import com.sh.labor.book.model.ght.JzModel;
import com.sh.labor.book.model.yjt.ParentColumnModel;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.labor.book.utils.DialogUtils;
import com.sh.labor.book.utils.WebUtils;
import com.sh.labor.book.view.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Each row is a ColumnChildModel whose numeric id, not its position in the list, decides what a
 * tap does. Because of that, reordering the data changes no routing, but changing an id on the
 * server side changes which branch of skip runs.
 */
public class YjtMyColumnAdapter extends BaseQuickAdapter<ParentColumnModel.ColumnModel.ColumnChildModel, BaseViewHolder> {
    /**
     * Set only by setContext and used only to build the success dialog in openDialog. If
     * setContext was never called, that dialog gets a null Activity.
     */
    private Activity activity;
    /**
     * Holds the most recently built success dialog so its button listener can dismiss it. Each
     * openDialog call replaces it, and the listener reads the field at click time, so it dismisses
     * whichever dialog was built last.
     */
    DialogUtils dialogUtil;
    /**
     * Last status reply parsed in checkStatus. It is written and read only inside that request's
     * success callback.
     */
    private WyrhSchedule schedule;
    /**
     * Kept in a field so the asynchronous success and error callbacks can dismiss it. Each
     * checkStatus call replaces it with a new dialog.
     */
    private SweetAlertDialog loadingDialog;
    /**
     * Created in setContext from the stored Activity. Item ids 8, 21, 23 and 30 call it, so
     * setContext must run before any of those rows can be tapped.
     */
    private CommonUtils mCommonUtils;
    /**
     * Must be called after construction and before taps that reach mCommonUtils or openDialog.
     * Calling it again swaps both the Activity and the helper built from it.
     */
    public void setContext(Activity ctx) {
        this.activity=ctx;
        mCommonUtils=new CommonUtils(this.activity);
    }

    /**
     * Passes the row layout and the backing list straight to the base adapter. No Activity is
     * stored here; setContext does that.
     */
    public YjtMyColumnAdapter(int layoutResId, List<ParentColumnModel.ColumnModel.ColumnChildModel> data) {
        super(layoutResId, data);
    }

    /**
     * Called by the base adapter for each row it binds. It fills the label and replaces the click
     * listener, so a recycled row never keeps the listener of the item it showed before.
     */
    @Override
    protected void convert(BaseViewHolder helper, final ParentColumnModel.ColumnModel.ColumnChildModel item) {
        helper.setText(R.id.tv_item, item.getName());
        // The item is stored on the view itself so the listener can read it back when tapped.
        // After a row is reused, the tag holds the item bound last.
        helper.getView(R.id.tv_item).setTag(item);
        helper.getView(R.id.tv_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the item from the tag at click time, not from the captured parameter. The
                // cast holds because convert is the only place shown that sets this tag.
                skip((ParentColumnModel.ColumnModel.ColumnChildModel) v.getTag());
            }
        });
    }

    // Opens the screen that matches the tapped column item's id
    private void skip(ParentColumnModel.ColumnModel.ColumnChildModel item) {
        // Stays null for branches that start a screen themselves, show a dialog, or only call a
        // helper. Only a non-null value is started after the switch.
        Intent intent = null;
        // Ids with no case, such as 67, 71 or 133, match nothing and leave intent null, so a tap
        // on them does nothing. A pattern runs through the cases: a ColumnActivity branch with
        // position n sits near branches that read getColumnInfo(n). For example, case 93 opens
        // position 2, and cases 94 to 105 read getColumnInfo(2).
        switch (item.getId()) {
            // Together, the ColumnActivity cases cover positions 0 to 8: id 1 gives 0, 87 gives 1,
            // 93 gives 2, 106 gives 3, 115 gives 4, 6 gives 5, 66 gives 6, 75 gives 7 and 25 gives
            // 8.
            case 1:
                intent = new Intent(mContext, ColumnActivity.class);
                intent.putExtra("position", 0);
                break;
            // Cases 2 to 5 open the same tab screen on tabs 0 to 3. Each passes the title and the
            // column list from getColumnInfo(0) along with parent_type 0. For example, id 4 opens
            // tab 2.
            case 2:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(0).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(0).getColumns());
                intent.putExtra("parent_type", 0);
                break;
            case 3:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(0).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(0).getColumns());
                intent.putExtra("parent_type", 0);
                break;
            case 4:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(0).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(0).getColumns());
                intent.putExtra("parent_type", 0);
                break;
            case 5:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 3);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(0).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(0).getColumns());
                intent.putExtra("parent_type", 0);
                break;
            case 6:
                intent = new Intent(mContext, ColumnActivity.class);
                intent.putExtra("position", 5);
                break;
            case 7:
                intent = new Intent(mContext, WywqActivity.class);
                break;
            // Cases 9, 10 and 11 open the same list screen under parent code "09". Their sub codes
            // are 0901, 0903 and 0902, so the sub codes do not run in id order. Each sub code
            // starts with the parent code it is sent with.
            case 8:
                mCommonUtils.commonLzOne("8");
                break;
            case 9:
                intent = new Intent(mContext, CommonListActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("position1", "0901");
                intent.putExtra("position2", "09");
                break;
            case 10:
                intent = new Intent(mContext, CommonListActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("position1", "0903");
                intent.putExtra("position2", "09");
                break;
            case 11:
                intent = new Intent(mContext, CommonListActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("position1", "0902");
                intent.putExtra("position2", "09");
                break;
            // Cases 12 and 13 build identical intents, so both ids land on position 0. Cases 14
            // and 15 then use positions 1 and 2.
            case 12:
                intent = new Intent(mContext, GylxFirstActivity.class);
                intent.putExtra("position", 0);
                break;
            case 13:
                intent = new Intent(mContext, GylxFirstActivity.class);
                intent.putExtra("position", 0);
                break;
            case 14:
                intent = new Intent(mContext, GylxFirstActivity.class);
                intent.putExtra("position", 1);
                break;
            case 15:
                intent = new Intent(mContext, GylxFirstActivity.class);
                intent.putExtra("position", 2);
                break;
            case 16:
                // The helper starts its own screen, given only a number, so intent stays null
                // here. Cases 16, 17 and 18 pass 7, 6 and 8.
                CommonNoticeFormActivity.jumpActivity(mContext, 7);
                break;
            case 17:
                CommonNoticeFormActivity.jumpActivity(mContext, 6);
                break;
            case 18:
                CommonNoticeFormActivity.jumpActivity(mContext, 8);
                break;
            case 19:
                // Cases 19, 29 and 70 build their web intent through the factory with 0 as its
                // fourth argument. Cases 80 to 84 pass -1 there instead and start the screen
                // directly.
                intent = NewsActivity.getIntent(mContext, "http://api.labor-app.example/ApiV3//SgsApiV2/IWors", "", 0, "", item.getName());
                break;
            case 20:
                // Cases 20, 132 and 135 to 139 set the url and title extras by hand instead of
                // calling the factory. The title always comes from the tapped item's name.
                intent = new Intent(mContext, NewsActivity.class);
                intent.putExtra("url", "http://www.shzbh.org.cn/grtbcx.php");
                intent.putExtra("title", item.getName());
                break;
            case 21:
                mCommonUtils.commonLzOne("12");
                break;
            case 22:
                // Started here directly, so intent stays null and the screen is not started a
                // second time after the switch.
                mContext.startActivity(new Intent(mContext, ZglxyActivity.class));
                break;
            case 23:
                mCommonUtils.checkAxHouse();
                break;
            case 24:
                // Nothing happens until the user confirms. Cancelling just closes the dialog, and
                // intent stays null.
                CommonUtils.getConfirmDialog(mContext, "温馨提示", "是否拨打12351服务热线？", "确定", "取消", new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        // ACTION_DIAL opens the dialer with the number filled in; it does not
                        // place the call by itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL,
                                Uri.parse("tel:12351"));
                        // The flag lets startActivity work even when mContext is not an Activity,
                        // since such a context has no task of its own to launch into.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }).show();

                break;
            case 25:
                intent = new Intent(mContext, ColumnActivity.class);
                intent.putExtra("position", 8);
                break;
            case 26:
                intent = new Intent(mContext, WyrhActivity.class);
                intent.putExtra("position", 0);
                // This expects getColumnInfo(8), which is the column that case 25 opens, to hold
                // at least one column. Its first entry supplies both the id and the code.
                intent.putExtra("column_id", SgsApplication.getsInstance().getColumnInfo(8).getColumns().get(0).getColumnId());
                intent.putExtra("column_code", SgsApplication.getsInstance().getColumnInfo(8).getColumns().get(0).getColumnCode());
                break;
            case 27:
                intent = new Intent(mContext, CommonListActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("position1", "1301");
                intent.putExtra("position2", "13");
                break;
            case 28:
                // The dialog is built for every tap but shown only on some paths. Pressing
                // continue closes it and starts the server status check.
                SweetAlertDialog confirmDialog = CommonUtils
                        .getConfirmDialog(mContext,
                                "提示",
                                "亲，如已是工会会员\n请不要再次提交申请啦！",
                                "继续",
                                "退出", new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismiss();
                                        checkStatus();
                                    }
                                });
                // Routing by login state and level. With no user, the login prompt is shown. Level
                // 2 or 3 shows the success dialog at once. Level 1 or any other level shows the
                // confirm dialog. For example, after checkStatus saves level 2, the next tap on
                // this item goes straight to openDialog.
                if (SgsApplication.getsInstance().getUserInfo() != null) {
                    if (SgsApplication.getsInstance().getUserInfo().getLevel() == 1) {
                        confirmDialog.show();
                    } else if (SgsApplication.getsInstance().getUserInfo().getLevel() == 2 || SgsApplication.getsInstance().getUserInfo().getLevel() == 3) {
                        openDialog();
                    } else {
                        confirmDialog.show();
                    }
                } else {
                    // Neither dialog is shown here and intent stays null, so only the login prompt
                    // appears.
                    showLoginPrompt();
                }
                break;
            case 29:
                intent = NewsActivity.getIntent(mContext, "http://api.labor-app.example/ApiV3/SgsApiV2/ComingSoon", "", 0, "", item.getName());
                break;
            case 30:
                mCommonUtils.commonLzOne("9");
                break;
            case 31:
                intent = new Intent(mContext, QjqzActivity.class);
                break;
            case 32:
                // Cases 32 to 65 and case 141 differ only in the code they pass to
                // getJzChildModel. Each one uses the item's own name as the model name. For
                // example, id 32 passes "17", and the screen then receives sub codes 1700 to 1703.
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("17", item.getName()));
                break;
            case 33:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("18", item.getName()));
                break;
            case 34:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("19", item.getName()));
                break;
            case 35:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("43", item.getName()));
                break;
            case 36:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("46", item.getName()));
                break;
            case 37:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("51", item.getName()));
                break;
            case 38:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("52", item.getName()));
                break;
            case 39:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("42", item.getName()));
                break;
            case 40:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("53", item.getName()));
                break;
            case 41:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("20", item.getName()));
                break;
            case 42:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("21", item.getName()));
                break;
            case 43:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("47", item.getName()));
                break;
            case 44:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("49", item.getName()));
                break;
            case 45:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("44", item.getName()));
                break;
            case 46:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("41", item.getName()));
                break;
            case 47:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("45", item.getName()));
                break;
            case 48:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("22", item.getName()));
                break;
            case 49:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("30", item.getName()));
                break;
            case 50:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("54", item.getName()));
                break;
            case 51:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("65", item.getName()));
                break;
            case 52:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("57", item.getName()));
                break;
            case 53:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("29", item.getName()));
                break;
            case 54:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("55", item.getName()));
                break;
            case 55:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("31", item.getName()));
                break;
            case 56:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("62", item.getName()));
                break;
            case 57:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("69", item.getName()));
                break;
            case 58:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("61", item.getName()));
                break;
            case 59:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("36", item.getName()));
                break;
            case 60:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("64", item.getName()));
                break;
            case 61:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("59", item.getName()));
                break;
            case 62:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("66", item.getName()));
                break;
            case 63:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("28", item.getName()));
                break;
            case 64:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("58", item.getName()));
                break;
            case 65:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("32", item.getName()));
                break;
            case 66:
                intent = new Intent(mContext, ColumnActivity.class);
                intent.putExtra("position", 6);
                break;
            case 68:
                intent = new Intent(mContext, GetJfActivity.class);
                break;
            case 69:
                // Cases 69, 73 and 74 read getColumnInfo(6), the column that case 66 opens. Each
                // uses the same number for the position extra and for the list index, here 2.
                intent = new Intent(mContext, FljHdActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("column_id", SgsApplication.getsInstance().getColumnInfo(6).getColumns().get(2).getColumnId());
                intent.putExtra("column_code", SgsApplication.getsInstance().getColumnInfo(6).getColumns().get(2).getColumnCode());
                intent.putExtra("title", item.getName());
                break;
            case 70:
                intent = NewsActivity.getIntent(mContext, "http://api.labor-app.example/ApiV3/SgsApiV2/ComingSoon", "", 0, "", item.getName());
                break;
            case 72:
                intent = new Intent(mContext, FljZxHdActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("title", item.getName());
                break;
            case 73:
                // For this branch, getColumnInfo(6) must have at least four columns, because index
                // 3 is read.
                intent = new Intent(mContext, YhshActivity.class);
                intent.putExtra("position", 3);
                intent.putExtra("column_id", SgsApplication.getsInstance().getColumnInfo(6).getColumns().get(3).getColumnId());
                intent.putExtra("column_code", SgsApplication.getsInstance().getColumnInfo(6).getColumns().get(3).getColumnCode());
                intent.putExtra("title", item.getName());
                break;
            case 74:
                // Checks run in order. With no user, the login prompt is shown. A user without a
                // bound card gets an offer to bind one. Only a user with a card reaches the
                // screen, which needs at least six columns under getColumnInfo(6).
                UserInfo userInfo = SgsApplication.getsInstance().getUserInfo();
                if (userInfo == null) {
                    showLoginPrompt();
                } else if (userInfo.getMyCardBean() == null) {
                    // Confirming opens the bind-card screen directly. Because intent is still
                    // null, nothing else starts after the switch.
                    CommonUtils.getConfirmDialog(mContext, "您暂未绑定工会会员服务卡,是否前往绑定?", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            Intent mIntent = new Intent(mContext, BdCardActivity.class);
                            mContext.startActivity(mIntent);
                        }
                    }).show();
                } else {
                    intent = new Intent(mContext, MyKaKaActivity.class);
                    intent.putExtra("position", 5);
                    intent.putExtra("column_id", SgsApplication.getsInstance().getColumnInfo(6).getColumns().get(5).getColumnId());
                    intent.putExtra("column_code", SgsApplication.getsInstance().getColumnInfo(6).getColumns().get(5).getColumnCode());
                    intent.putExtra("title", item.getName());
                }
                break;
            case 75:
                intent = new Intent(mContext, ColumnActivity.class);
                intent.putExtra("position", 7);
                break;
            // Cases 76, 77 and 78 all open the same screen with no extras.
            case 76:
                intent = new Intent(mContext, NewestHdActivity.class);
                break;
            case 77:
                intent = new Intent(mContext, NewestHdActivity.class);
                break;
            case 78:
                intent = new Intent(mContext, NewestHdActivity.class);
                break;
            case 79:
                intent = new Intent(mContext, YdybActivity.class);
                break;
            case 80:
                // Cases 80 to 84 start their web screen right away instead of assigning intent.
                // Cases 81 to 84 differ only in the type number at the end of the page address.
                mContext.startActivity(NewsActivity.getIntent(mContext, "http://weixin.1yd.me/#/app/search", "", -1, "", item.getName()));
                break;
            case 81:
                mContext.startActivity(NewsActivity.getIntent(mContext, "http://activity.labor-app.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/1", "", -1, "", item.getName()));
                break;
            case 82:
                mContext.startActivity(NewsActivity.getIntent(mContext, "http://activity.labor-app.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/2", "", -1, "", item.getName()));
                break;
            case 83:
                mContext.startActivity(NewsActivity.getIntent(mContext, "http://activity.labor-app.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/0", "", -1, "", item.getName()));
                break;
            case 84:
                mContext.startActivity(NewsActivity.getIntent(mContext, "http://activity.labor-app.example/hudong/index.php?s=/addon/Forms/Wap/intro/type/3", "", -1, "", item.getName()));
                break;
            case 85:
                intent = new Intent(mContext, XhzjActivity.class);
                break;
            case 86:
                intent = new Intent(mContext, ZlpjActivity.class);
                break;
            case 87:
                intent = new Intent(mContext, ColumnActivity.class);
                intent.putExtra("position", 1);
                break;
            case 88:
                CommonUtils.jumpMagazine(mContext);
                break;
            // Cases 89 to 92 open tabs 0 to 3, each with the column list from getColumnInfo(1),
            // the column that case 87 opens. This screen gets the key spelled columnInfos, while
            // the tab screens get columnsInfos. Each spelling must stay as the receiving screen
            // expects.
            case 89:
                intent = new Intent(mContext, SktNextActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("columnInfos", SgsApplication.getsInstance().getColumnInfo(1).getColumns());
                break;
            case 90:
                intent = new Intent(mContext, SktNextActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("columnInfos", SgsApplication.getsInstance().getColumnInfo(1).getColumns());
                break;
            case 91:
                intent = new Intent(mContext, SktNextActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("columnInfos", SgsApplication.getsInstance().getColumnInfo(1).getColumns());
                break;
            case 92:
                intent = new Intent(mContext, SktNextActivity.class);
                intent.putExtra("position", 3);
                intent.putExtra("columnInfos", SgsApplication.getsInstance().getColumnInfo(1).getColumns());
                break;
            case 93:
                intent = new Intent(mContext, ColumnActivity.class);
                intent.putExtra("position", 2);
                break;
            // Cases 94 to 105 come in groups of three, one group for each tab position from 0 to
            // 3. The third case of each group also sends wkt_check_rb as 1. For example, id 99
            // opens tab 1 with that flag set, and ids 97 and 98 open tab 1 without it.
            case 94:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                intent.putExtra("parent_type", 2);
                break;
            case 95:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                intent.putExtra("parent_type", 2);
                break;
            case 96:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                intent.putExtra("parent_type", 2);
                intent.putExtra("wkt_check_rb", 1);
                break;
            case 97:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                intent.putExtra("parent_type", 2);
                break;
            case 98:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                intent.putExtra("parent_type", 2);
                break;
            case 99:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                intent.putExtra("parent_type", 2);
                intent.putExtra("wkt_check_rb", 1);
                break;
            case 100:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                intent.putExtra("parent_type", 2);
                break;
            case 101:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                intent.putExtra("parent_type", 2);
                break;
            case 102:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                intent.putExtra("parent_type", 2);
                intent.putExtra("wkt_check_rb", 1);
                break;
            case 103:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 3);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                intent.putExtra("parent_type", 2);
                break;
            case 104:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 3);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                intent.putExtra("parent_type", 2);
                break;
            case 105:
                intent = new Intent(mContext, CommonTabActivity.class);
                intent.putExtra("position", 3);
                intent.putExtra("title", SgsApplication.getsInstance().getColumnInfo(2).getColumnName());
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(2).getColumns());
                intent.putExtra("parent_type", 2);
                intent.putExtra("wkt_check_rb", 1);
                break;
            case 106:
                intent = new Intent(mContext, ColumnActivity.class);
                intent.putExtra("position", 3);
                break;
            case 107:
                // Cases 107 to 114 use getColumnInfo(3), the column that case 106 opens, and cover
                // tab positions 0 to 4.
                intent = new Intent(mContext, JycCommonTabActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(3).getColumns());
                break;
            case 108:
                intent = new Intent(mContext, JycCommonTabActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(3).getColumns());
                break;
            case 109:
                intent = new Intent(mContext, JycCommonTabActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(3).getColumns());
                break;
            case 110:
                intent = new Intent(mContext, JycCommonTabActivity.class);
                intent.putExtra("position", 2);
                // Cases 110, 111 and 112 open tab 2 and preselect option 0, 1 or 2 through
                // rbSelectPos. Case 109 opens the same tab without that extra.
                intent.putExtra("rbSelectPos", 0);
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(3).getColumns());
                break;
            case 111:
                intent = new Intent(mContext, JycCommonTabActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("rbSelectPos", 1);
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(3).getColumns());
                break;
            case 112:
                intent = new Intent(mContext, JycCommonTabActivity.class);
                intent.putExtra("position", 2);
                intent.putExtra("rbSelectPos", 2);
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(3).getColumns());
                break;
            case 113:
                intent = new Intent(mContext, JycCommonTabActivity.class);
                intent.putExtra("position", 3);
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(3).getColumns());
                break;
            case 114:
                intent = new Intent(mContext, JycCommonTabActivity.class);
                intent.putExtra("position", 4);
                intent.putExtra("columnsInfos", SgsApplication.getsInstance().getColumnInfo(3).getColumns());
                break;
            case 115:
                intent = new Intent(mContext, ColumnActivity.class);
                intent.putExtra("position", 4);
                break;
            case 116:
                // Cases 116 to 118 open the same topic screen at positions 0 to 2.
                intent = new Intent(mContext, CommonTopicActivity.class);
                intent.putExtra("position", 0);
                break;
            case 117:
                intent = new Intent(mContext, CommonTopicActivity.class);
                intent.putExtra("position", 1);
                break;
            case 118:
                intent = new Intent(mContext, CommonTopicActivity.class);
                intent.putExtra("position", 2);
                break;
            case 119:
                intent = new Intent(mContext, GroupCreateActivity.class);
                break;
            case 120:
                intent = new Intent(mContext, PyqSearchTeamActivity.class);
                break;
            case 121:
                // Started directly, so intent stays null and no second start follows.
                mContext.startActivity(new Intent(mContext, MyXxListActivity.class));
                break;
            case 122:
                // Cases 122 to 126 open the same list screen with type values 1, 2, 0, 3 and 4.
                // Every one of them sends isUpdate as false.
                intent = new Intent(mContext, TztxListActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("isUpdate", false);

                break;
            case 123:
                intent = new Intent(mContext, TztxListActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("isUpdate", false);

                break;
            case 124:
                intent = new Intent(mContext, TztxListActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("isUpdate", false);

                break;
            case 125:
                intent = new Intent(mContext, TztxListActivity.class);

                intent.putExtra("type", 3);
                intent.putExtra("isUpdate", false);

                break;
            case 126:
                intent = new Intent(mContext, TztxListActivity.class);
                intent.putExtra("type", 4);
                intent.putExtra("isUpdate", false);

                break;
            // Instead of opening a screen, this switches the host's bottom tab by checking a radio
            // button. mContext must therefore be a MainActivity, or the cast fails at run time.
            // Case 140 does the same with a different button.
            case 127:
                ((MainActivity) mContext).radioGroup.check(((MainActivity) mContext).rb_gj.getId());
                break;
            case 128:
                intent = new Intent(mContext, FjSearchActivity.class);
                break;
            case 129:
                // Cases 129 and 130 start their screens directly, so intent stays null.
                mContext.startActivity(new Intent(mContext, GjJbActivity.class));

                break;
            case 130:
                mContext.startActivity(new Intent(mContext, WxyjActivity.class));
                break;
            case 131:
                intent = new Intent(mContext, GjGrsActivity.class);
                break;
            case 132:
                intent = new Intent(mContext, NewsActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("url", "http://www.shgjj.com/app/wap/tools_ammount1.html");
                break;
            case 134:
                intent = new Intent(mContext, GjHzbzActivity.class);
                break;
            case 135:
                intent = new Intent(mContext, NewsActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("url", "http://weather.service-vendor.example/v1/index.php?act=forcast");

                break;

            case 136:
                intent = new Intent(mContext, NewsActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("url", "http://m.ctrip.com/webapp/hybrid/schedule/search.html");
                break;
            case 137:
                intent = new Intent(mContext, NewsActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("url", "http://weather.service-vendor.example/index.php?s=/addon/Life/Life/show.html");
                break;
            case 138:
                intent = new Intent(mContext, NewsActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("url", "http://wy.guahao.com/cityService/2?guahaoServer=http://wx.wy.guahao.com");
                break;
            case 139:
                intent = new Intent(mContext, NewsActivity.class);
                intent.putExtra("title", item.getName());
                intent.putExtra("url", "http://m.2.chexiang.com/activity/sgs.htm");
                break;
            case 140:
                ((MainActivity) mContext).radioGroup.check(((MainActivity) mContext).rb_ly.getId());

                break;
            case 141:
                intent = new Intent(mContext, JzChildActivity.class);
                intent.putExtra("child_model", getJzChildModel("77", item.getName()));
                break;
        }
        // This is the single shared start point. Branches that started a screen or showed a dialog
        // left intent null, so nothing is started twice.
        if (intent != null) {
            mContext.startActivity(intent);
        }
    }


    /** Offers the login screen to a user who is not logged in. */
    private void showLoginPrompt() {
        // The dialog text comes from a string resource. Only confirming opens the login screen.
        CommonUtils.getConfirmDialog(mContext, CommonUtils.getStringResource(R.string.my_not_login_hint), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // The login screen is started before this dialog is dismissed.
                LoginRegisterActivity.start(mContext);
                sweetAlertDialog.dismiss();
            }
        }).show();
    }

    /**
     * Builds a new dialog from the stored Activity each time and stores it in dialogUtil. It is
     * reached from case 28 for level 2 or 3 users, and from checkStatus when the status is 1.
     * setContext must have run first.
     */
    private void openDialog () {
        dialogUtil = new DialogUtils(activity, R.layout.dialog_rh_success);
        // The button is looked up in the inflated layout before the dialog is shown. Its listener
        // is attached once the dialog is already visible.
        Button btConfirm = (Button) dialogUtil.getView().findViewById(R.id.btn_sure);
        dialogUtil.show();
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

               // This dismisses the dialog held in the field at click time. If openDialog ran
               // again in the meantime, that is the newer dialog.
               dialogUtil.dismiss();
            }
        });
    }




    /**
     * 检测职工申请操作状态
     */
    private void checkStatus () {
        // The loading dialog stays on screen until one of the callbacks below dismisses it.
        loadingDialog = CommonUtils.getLoadingDialog(mContext, CommonUtils.getStringResource(R.string.loading));
        loadingDialog.show();
        RequestParams params = new RequestParams(WebUtils.getRequestUrl("api/Validate/QueryStatus"));
        // The request body carries only function code "01". Anything else the server needs must
        // come from WebUtils.
        params.addBodyParameter("function_code", "01");
        WebUtils.doPost(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The loading dialog is dismissed before parsing. A JSONException below therefore
                // prints the stack trace and shows the retry toast; no screen opens.
                loadingDialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(result);
                    schedule = WyrhSchedule.getObjectFromJson(obj);
                    // The status picks the outcome. With -1, the notice screen opens. With 1, the
                    // user is treated as already done. Any other value, such as 0 or 2, opens the
                    // progress screen and passes it the whole reply.
                    if (-1 == schedule.getStatus()) {
                        mContext.startActivity(new Intent(mContext, WyrhNoticeActivity.class));
                    } else if (1 == schedule.getStatus()) {
                        openDialog();
                        // Level is set to 2 and saved, so the next tap on item 28 follows the
                        // level 2 branch and shows the success dialog without another request.
                        // This line assumes a user is logged in, which case 28 already checked
                        // before the request.
                        SgsApplication.getsInstance().getUserInfo().setLevel(2);
                        SgsApplication.getsInstance().saveUserInfo();
                    } else {
                        Intent intent = new Intent(mContext, WyrhScheduleActivity.class);
                        // The progress screen gets the raw JSON back as a string, not the parsed
                        // schedule, and must parse it again itself.
                        intent.putExtra("jsonData", obj.toString());
                        mContext.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(mContext, "网络异常，请重试!", Toast.LENGTH_SHORT).show();
                }
            }

            // On a network failure, the toast is shown first and then the loading dialog is
            // dismissed. No screen opens and the user's level is left as it was.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Toast.makeText(mContext, "网络异常，请重试!", Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the model handed to the child screen in cases 32 to 65 and case 141. It sets the
     * given code and name, and adds four sub codes made by appending 00, 01, 02 and 03 to the
     * code, each with a fixed Chinese label.
     */
    private JzModel.JzChildModel getJzChildModel (String code, String name) {
        JzModel.JzChildModel model = new JzModel.JzChildModel();
        model.setCode(code);
        model.setName(name);
        // The four entries always keep this order, so the suffix matches the label. For example,
        // code "43" gives 4300 for today's push, 4301 for worker activities, 4302 for news and
        // 4303 for worker welfare.
        List<JzModel.JzChildCodeModel> codeList = new ArrayList<>();
        // The code is joined as text, not added as a number, so "17" becomes "1700". A code with a
        // leading zero would keep it.
        codeList.add(new JzModel.JzChildCodeModel(code + "00", "今日推送"));
        codeList.add(new JzModel.JzChildCodeModel(code + "01", "职工活动"));
        codeList.add(new JzModel.JzChildCodeModel(code + "02", "动态资讯"));
        codeList.add(new JzModel.JzChildCodeModel(code + "03", "职工福利"));
        model.setCodeList(codeList);
        return model;
    }
}
