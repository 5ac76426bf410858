/*
 * Serves as the process-wide Application: onCreate publishes the instance through static fields,
 * then init() starts image loading, push, social sharing, QR scanning, the xUtils database,
 * preferences, night mode, the X5 web view and an in-memory tree of menu column groups. The push
 * registration id and the logged-in UserInfo live both in fields and in an ACache, so reads fall
 * back to the cache and writes have to be mirrored there to survive a restart. Other code reaches
 * this shared state through getContext or getsInstance and the getters below, which only hold
 * values once onCreate has run. Several init steps depend on earlier ones, so their order matters.
 */
package com.sh.labor.book;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.bratevel.common.base.BratevelSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sh.labor.book.model.MemberInfo;
import com.sh.labor.book.model.UserInfo;
import com.sh.labor.book.model.common.ColumnInfo;
import com.sh.labor.book.utils.ACache;
import com.sh.labor.book.utils.SharePreferenceUtils;
import com.sh.labor.book.utils.CommonUtils;
import com.sh.tjl.testreader.utils.AppUtils;
import com.sh.tjl.testreader.utils.SharedPreferencesUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

/**
 * Extends MultiDexApplication so the secondary dex files are installed before onCreate runs and
 * before any of the libraries below are touched.
 */
public class SgsApplication extends MultiDexApplication {
    /**
     * Static handle set in onCreate; it stays null for any code that runs before that, so
     * getContext and getsInstance return null there.
     */
    public static SgsApplication app;

    public static final boolean IS_DEBUG = false;
    private String deviceId;
    /**
     * Starts as "" so the first getRegId call goes to the cache instead of returning a stale
     * in-memory value.
     */
    private String regId = "";
    private ACache aCache;
    private DbManager db;
    private UserInfo userInfo;
    /**
     * Filled once by initColumnInfo during startup with nine top-level groups, each holding its
     * child columns; positions 0 to 8 follow the order they are added.
     */
    private ArrayList<ColumnInfo> columnInfos = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static handles are assigned before init() so any code reached during startup can
        // already get the instance.
        app = this;
        App.app = this;
        // Initialized ahead of every step in init(), right after the static handles are published.
        SharePreferenceUtils.init(this);
        init();
    }


    public boolean isWeChatLogin = true;
    private void init() {
        Fresco.initialize(this);
        // aCache has to be assigned here because setRegId on the next lines and initUserInfo later
        // both dereference it.
        aCache = CommonUtils.getAcache();

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Restores the id cached by an earlier run; if the key is absent the field may become null
        // or empty, which getRegId treats the same way through TextUtils.isEmpty.
        setRegId(aCache.getAsString("register_id"));

        // Registers the WeChat and Sina Weibo keys with the Umeng sharing SDK; REDIRECT_URL below
        // is the Weibo authorization callback it uses.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY","YOUR_SINA_APP_SECRET");
        Config.REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback"; //微博

        ZXingLibrary.initDisplayOpinion(this);
        x.Ext.init(this);
        x.Ext.setDebug(BuildConfig.DEBUG); // 是否输出debug日志
        db = x.getDb(getDbConfig());

        // Read once at startup and cached; getDeviceId_2 only returns this stored value.
        deviceId = CommonUtils.getDeviceId(this);

        // 初始化栏目集合
        initColumnInfo();

        AppUtils.init(this);
        // initPrefs must run before initNightMode, which reads the isNight flag through
        // SharedPreferencesUtil.getInstance().
        initPrefs();
        initNightMode();
        // Loads the UserInfo saved by saveUserInfo in a previous run, so a logged-in user is
        // restored without a new login.
        initUserInfo();

        BratevelSdk.init(this);
        initX5WebView();

        // Sets up Universal Image Loader with its default configuration; Fresco was started
        // separately at the top of init, so both image libraries are live.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    private void initX5WebView() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean success) {
                // Only logs whether the X5 view core came up; a false result does not stop
                // startup.
                Log.d("app"," onViewInitFinished is "+success);
            }

            @Override
            public void onCoreInitFinished() {

            }
        };
        // Starts X5 environment setup and reports back through the callback above.
        QbSdk.initX5Environment(this, cb);
    }

    public static SgsApplication getContext() {
        return app;
    }

    public String getRegId() {
        // Lazy fallback: with regId empty, the cache is consulted; e.g. field "" and cache "abc"
        // leads to setRegId("abc"), which refills the field and rewrites the cache, and "abc" is
        // returned. With both empty the result is "" and the field is left as it was.
        if (TextUtils.isEmpty(regId)) {
            if(TextUtils.isEmpty(aCache.getAsString("register_id"))) {
                return "";
            } else {
                setRegId(aCache.getAsString("register_id"));
            }
        }
        return regId;
    }

    public void setRegId(String regId){
        // Only non-empty ids are written to the cache, so setRegId("") or setRegId(null) clears
        // the field but keeps the cached id, and the next getRegId call brings the old id back.
        if (!TextUtils.isEmpty(regId)) {
            aCache.put("register_id", regId);
        }
        this.regId = regId;
    }

    private void initUserInfo() {
        // The cast assumes the "user_info" entry was written by saveUserInfo with a UserInfo
        // object.
        userInfo = (UserInfo) aCache.getAsObject("user_info");
    }

    public void saveUserInfo() {
        // Writes whatever userInfo currently is; call it after setUserInfo, because setUserInfo
        // changes only the in-memory copy.
        aCache.put("user_info", userInfo);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Memory only; without a following saveUserInfo the change is lost when the process restarts.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The user of the older screens (legacy login), kept in memory only; getUid is its id, or ""
     * while nobody is logged in there.
     */
    private MemberInfo memberInfo;

    public MemberInfo getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfo memberInfo) {
        this.memberInfo = memberInfo;
    }

    public String getUid() {
        return memberInfo == null ? "" : memberInfo.getId();
    }

    public static SgsApplication getsInstance() {
        return app;
    }

    protected void initPrefs() {
        // Opens the preference file named after the package plus "_preference" in multi-process
        // mode, shared by the reader utilities through SharedPreferencesUtil.getInstance().
        SharedPreferencesUtil.init(getApplicationContext(), getPackageName() + "_preference", Context.MODE_MULTI_PROCESS);
    }

    protected void initNightMode() {
        // 根据保存的设置，切换日间和夜间模式。
        boolean isNight = SharedPreferencesUtil.getInstance().getBoolean("isNight", false);
        // Applied as the app-wide default at startup, before any activity is created, so the first
        // screen already uses the saved day or night theme; a missing flag means day mode.
        if (isNight) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public DbManager.DaoConfig getDbConfig() {
        // Each call builds a new config; init uses it once to open the "sgs.db" database at
        // version 1 with transactions allowed. Raising the version number routes the change
        // through the onUpgrade listener below.
        return new DbManager.DaoConfig()
                .setDbName("sgs.db") // 设置数据库名
                .setDbVersion(1) // 设置数据库版本
                .setAllowTransaction(true) // 开启事务
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    @Override
                    public void onDbOpened(DbManager db) {
                        // Write-ahead logging is switched on each time the database is opened,
                        // which lets reads proceed while a write is in progress.
                        db.getDatabase().enableWriteAheadLogging(); // 开启WAL模式
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    // Receives the old and new version numbers whenever the stored database
                    // version differs from the one set above.
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion,
                                          int newVersion) {

                    }
                })
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                        // Logs the table name each time xUtils creates a table for a mapped
                        // entity.
                        Log.i("info", "onTableCreated" + table.getName());
                    }
                });
    }

    public DbManager getDbManager() {
        return db;
    }

    public String getDeviceId_2() {
        return deviceId;
    }

    public String getLoginUserId() {
        // Returns the UserInfo uid as a string, or "0" when no user is loaded, so callers always
        // get a non-null id.
        return userInfo == null ? "0" : userInfo.getUid()+"";
    }

    public String getVersionName() {
        // Returns "" if the package lookup throws; the exception is only printed.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public int getVersionCode() {
        // Returns 0 if the package lookup throws, mirroring getVersionName.
        int versionCode = 0;
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Builds the static menu tree: each group gets a name, id, code, event name and resource name,
     * then child ColumnInfo entries are appended to its getColumns() list. Each call appends, so
     * calling it again after startup would add another nine groups behind the first nine.
     */
    public void initColumnInfo(){
        //--------------------新视窗--------------------
        ColumnInfo columnInfo1=new ColumnInfo();
        columnInfo1.setColumnName("新视窗");
        columnInfo1.setColumnId("01");
        columnInfo1.setColumnCode("01");
        columnInfo1.setColumnEventName("column_xsc_01");
        columnInfo1.setResourName("btn_xsc");
        // Child ids are mostly the parent code followed by two digits, e.g. "0108" under group
        // "01", while the child's code repeats the parent's code.
        ColumnInfo columnInfoNew11 = new ColumnInfo();
        columnInfoNew11.setColumnName("资讯");
        columnInfoNew11.setColumnId("0108");
        columnInfoNew11.setColumnCode("01");
        columnInfoNew11.setColumnEventName("column_xsc_01_1");
        columnInfoNew11.setResourName("xsc_zx");//资讯标志
        columnInfo1.getColumns().add(columnInfoNew11);

        ColumnInfo columnInfoNew12 = new ColumnInfo();
        columnInfoNew12.setColumnName("新论");
        columnInfoNew12.setColumnId("0103");
        columnInfoNew12.setColumnCode("01");
        columnInfoNew12.setColumnEventName("column_xsc_01_2");
        columnInfoNew12.setResourName("xsc_xl");//新论标志
        columnInfo1.getColumns().add(columnInfoNew12);

        ColumnInfo columnInfoNew13 = new ColumnInfo();
        columnInfoNew13.setColumnName("动视");
        columnInfoNew13.setColumnId("0105");
        columnInfoNew13.setColumnCode("01");
        columnInfoNew13.setColumnEventName("column_xsc_01_3");
        columnInfoNew13.setResourName("xsc_ds");//动视标志
        columnInfo1.getColumns().add(columnInfoNew13);

        ColumnInfo columnInfoNew14 = new ColumnInfo();
        columnInfoNew14.setColumnName("文库");
        columnInfoNew14.setColumnId("0109");
        columnInfoNew14.setColumnCode("01");
        columnInfoNew14.setColumnEventName("column_xsc_01_4");
        columnInfoNew14.setResourName("xsc_wk");//文库标志
        columnInfo1.getColumns().add(columnInfoNew14);

        // 向集合添加数据
        columnInfos.add(columnInfo1);
        //--------------------书刊亭--------------------
        ColumnInfo columnInfo2=new ColumnInfo();
        columnInfo2.setColumnName("书刊亭");
        columnInfo2.setResourName("btn_skt");
        columnInfo2.setColumnEventName("column_skt_02");
        columnInfo2.setColumnId("02");
        columnInfo2.setColumnCode("02");
        ColumnInfo columnInfoNew21 = new ColumnInfo();
        columnInfoNew21.setColumnName("图书");
        // This child reuses its parent's id "02" rather than a four-digit one.
        columnInfoNew21.setColumnId("02");
        columnInfoNew21.setColumnCode("02");
        columnInfoNew21.setColumnEventName("column_skt_02_2");
        columnInfoNew21.setResourName("skt_ts");
        columnInfo2.getColumns().add(columnInfoNew21);

        ColumnInfo columnInfoNew22 = new ColumnInfo();
        columnInfoNew22.setColumnName("荐书");
        columnInfoNew22.setColumnId("0202");
        columnInfoNew22.setColumnCode("02");
        columnInfoNew22.setColumnEventName("column_skt_02_3");
        columnInfoNew22.setResourName("skt_js");
        columnInfo2.getColumns().add(columnInfoNew22);

        ColumnInfo columnInfoNew23 = new ColumnInfo();
        columnInfoNew23.setColumnName("活动");
        columnInfoNew23.setColumnCode("02");
        columnInfoNew23.setColumnId("0204");
        columnInfoNew23.setColumnEventName("column_skt_02_4");
        columnInfoNew23.setResourName("skt_hd");
        columnInfo2.getColumns().add(columnInfoNew23);

        ColumnInfo columnInfoNew24 = new ColumnInfo();
        columnInfoNew24.setColumnName("榜单");
        columnInfoNew24.setColumnCode("02");
        columnInfoNew24.setColumnId("0201");
        columnInfoNew24.setColumnEventName("column_skt_02_5");
        columnInfoNew24.setResourName("skt_bd");
        columnInfo2.getColumns().add(columnInfoNew24);

        // Added second, so getColumnInfo(1) returns this group.
        columnInfos.add(columnInfo2);
        //--------------------申工院--------------------
        ColumnInfo columnInfo3=new ColumnInfo();
        columnInfo3.setColumnName("申工院");
        columnInfo3.setColumnEventName("column_sgy_03");
        columnInfo3.setColumnId("03");
        columnInfo3.setColumnCode("03");
        columnInfo3.setResourName("btn_sgy");//申工院标志
        ColumnInfo columnInfoNew31 = new ColumnInfo();
        columnInfoNew31.setColumnName("微课堂");
        columnInfoNew31.setColumnEventName("column_sgy_03_1");
        columnInfoNew31.setColumnId("0308");
        columnInfoNew31.setColumnCode("03");
        columnInfoNew31.setResourName("sgy_wkt");//微课堂标志
        columnInfo3.getColumns().add(columnInfoNew31);

        ColumnInfo columnInfoNew32 = new ColumnInfo();
        columnInfoNew32.setColumnName("创客园");
        columnInfoNew32.setColumnEventName("column_sgy_03_2");
        columnInfoNew32.setColumnId("0304");
        columnInfoNew32.setColumnCode("03");
        columnInfoNew32.setResourName("sgy_cky");//创客园标志
        columnInfo3.getColumns().add(columnInfoNew32);

        ColumnInfo columnInfoNew33 = new ColumnInfo();
        columnInfoNew33.setColumnName("工匠铺");
        columnInfoNew33.setColumnEventName("column_sgy_03_3");
        columnInfoNew33.setColumnId("0305");
        columnInfoNew33.setColumnCode("03");
        columnInfoNew33.setResourName("sgy_gjp");//工匠铺标志
        columnInfo3.getColumns().add(columnInfoNew33);

        ColumnInfo columnInfoNew34 = new ColumnInfo();
        columnInfoNew34.setColumnName("劳模廊");
        columnInfoNew34.setColumnEventName("column_sgy_03_4");
        columnInfoNew34.setColumnId("0306");
        columnInfoNew34.setColumnCode("03");
        columnInfoNew34.setResourName("sgy_lml");//劳模廊标志
        columnInfo3.getColumns().add(columnInfoNew34);

        // Added third, at position 2.
        columnInfos.add(columnInfo3);
        //--------------------减压舱--------------------
        ColumnInfo columnInfo4=new ColumnInfo();
        columnInfo4.setResourName("btn_jyc");
        columnInfo4.setColumnName("减压舱");
        columnInfo4.setColumnEventName("column_jyc_03");
        columnInfo4.setColumnId("11");
        columnInfo4.setColumnCode("11");
        ColumnInfo columnInfoNew41 = new ColumnInfo();
        columnInfoNew41.setColumnName("心理知识");
        columnInfoNew41.setColumnEventName("column_jyc_03_2");
        columnInfoNew41.setColumnId("1102");
        columnInfoNew41.setColumnCode("11");
        columnInfoNew41.setResourName("jyc_xlam");//心理安慰标志
        columnInfo4.getColumns().add(columnInfoNew41);

        ColumnInfo columnInfoNew42 = new ColumnInfo();
        columnInfoNew42.setColumnName("心理测试");
        columnInfoNew42.setColumnEventName("column_jyc_03_2");
        // This child carries the same id "1102", event name and resource name as the previous one,
        // so anything that looks up a column by id or event name cannot tell these two apart.
        columnInfoNew42.setColumnId("1102");
        columnInfoNew42.setColumnCode("11");
        columnInfoNew42.setResourName("jyc_xlam");//心理安慰标志
        columnInfo4.getColumns().add(columnInfoNew42);

        ColumnInfo columnInfoNew43 = new ColumnInfo();
        columnInfoNew43.setColumnName("心理咨询");
        columnInfoNew43.setColumnEventName("column_jyc_03_3");
        columnInfoNew43.setColumnId("1109");
        columnInfoNew43.setColumnCode("11");
        columnInfoNew43.setResourName("jyc_cztj");//心理咨询标志
        columnInfo4.getColumns().add(columnInfoNew43);

        ColumnInfo columnInfoNew44 = new ColumnInfo();
        columnInfoNew44.setColumnName("心理按摩");
        columnInfoNew44.setColumnEventName("column_jyc_03_4");
        columnInfoNew44.setColumnId("1105");
        columnInfoNew44.setColumnCode("11");
        columnInfoNew44.setResourName("jyc_xlzx");//心理团训
        columnInfo4.getColumns().add(columnInfoNew44);


        ColumnInfo columnInfoNew45 = new ColumnInfo();
        columnInfoNew45.setColumnName("活动报名");
        columnInfoNew45.setColumnId("1108");
        columnInfoNew45.setColumnCode("11");
        columnInfoNew45.setColumnEventName("column_jyc_03_1");
        columnInfoNew45.setResourName("jyc_xlcs");//心理沙盘
        columnInfo4.getColumns().add(columnInfoNew45);

        // Added fourth, at position 3.
        columnInfos.add(columnInfo4);
        //--------------------朋友圈--------------------
        ColumnInfo columnInfo5=new ColumnInfo();
        columnInfo5.setResourName("btn_pyq");
        columnInfo5.setColumnEventName("column_pyq_04");
        columnInfo5.setColumnName("朋友圈");
        // Here code and id differ in form: code "069" but id "69", and the single child keeps code
        // "069" with id "01105".
        columnInfo5.setColumnCode("069");
        columnInfo5.setColumnId("69");
        ColumnInfo columnInfoNew51 = new ColumnInfo();
        columnInfoNew51.setColumnName("朋友圈");
        columnInfoNew51.setColumnCode("069");
        columnInfoNew51.setColumnId("01105");
        columnInfoNew51.setResourName("btn_pyq");//朋友圈标志
        columnInfo5.getColumns().add(columnInfoNew51);

        // Added fifth, at position 4.
        columnInfos.add(columnInfo5);
        //--------------------服务站--------------------
        ColumnInfo columnInfo6=new ColumnInfo();
        columnInfo6.setColumnName("服务站");
        columnInfo6.setColumnEventName("column_fwz_05");
        columnInfo6.setResourName("btn_fwz");
        columnInfo6.setColumnCode("75");
        columnInfo6.setColumnId("75");
        // Children of this group and of the next two groups are given no event name, so any event
        // name they carry comes from ColumnInfo itself.
        ColumnInfo columnInfoNew61 = new ColumnInfo();
        columnInfoNew61.setColumnName("公益乐学");
        columnInfoNew61.setColumnId("0301");
        columnInfoNew61.setColumnCode("75");
        columnInfoNew61.setResourName("fwz_gylx");//公益乐学标志
        columnInfo6.getColumns().add(columnInfoNew61);

        ColumnInfo columnInfoNew62 = new ColumnInfo();
        columnInfoNew62.setColumnName("技师奖励申请");
        columnInfoNew62.setColumnId("0503");
        columnInfoNew62.setColumnCode("75");
        columnInfoNew62.setResourName("fwz_jsjl");//技师奖励申请标志
        columnInfo6.getColumns().add(columnInfoNew62);

        ColumnInfo columnInfoNew63 = new ColumnInfo();
        columnInfoNew63.setColumnName("专利奖励申请");
        columnInfoNew63.setColumnId("0504");
        columnInfoNew63.setColumnCode("75");
        columnInfoNew63.setResourName("fwz_zljl");//专利奖励申请标志
        columnInfo6.getColumns().add(columnInfoNew63);

        ColumnInfo columnInfoNew64 = new ColumnInfo();
        columnInfoNew64.setColumnName("就业援助");
        columnInfoNew64.setColumnId("06705");
        columnInfoNew64.setColumnCode("75");
        columnInfoNew64.setResourName("fwz_jyyz");//就业援助标志
        columnInfo6.getColumns().add(columnInfoNew64);

        ColumnInfo columnInfoNew65= new ColumnInfo();
        columnInfoNew65.setColumnName("互助保障查询");
        // Unlike its siblings this child uses the short id "15".
        columnInfoNew65.setColumnId("15");
        columnInfoNew65.setColumnCode("75");
        columnInfoNew65.setResourName("fwz_hzbz");//互助保障查询
        columnInfo6.getColumns().add(columnInfoNew65);

        ColumnInfo columnInfoNew66= new ColumnInfo();
        columnInfoNew66.setColumnName("住院在线给付");
        columnInfoNew66.setColumnCode("75");
        columnInfoNew66.setColumnId("06708");
        columnInfoNew66.setResourName("fwz_zyzx");//住院在线给付
        columnInfo6.getColumns().add(columnInfoNew66);

        ColumnInfo columnInfoNew67= new ColumnInfo();
        columnInfoNew67.setColumnName("职工疗休养");
        columnInfoNew67.setColumnCode("75");
        columnInfoNew67.setColumnId("06709");
        columnInfoNew67.setResourName("fwz_zglxy");//职工疗休养
        columnInfo6.getColumns().add(columnInfoNew67);

        ColumnInfo columnInfoNew68= new ColumnInfo();
        columnInfoNew68.setColumnName("爱心妈咪小屋");
        columnInfoNew68.setColumnCode("75");
        columnInfoNew68.setColumnId("06710");
        columnInfoNew68.setResourName("fwz_axmm");//爱心妈咪小屋
        columnInfo6.getColumns().add(columnInfoNew68);

        ColumnInfo columnInfoNew69= new ColumnInfo();
        columnInfoNew69.setColumnName("12351服务热线");
        columnInfoNew69.setColumnCode("75");
        columnInfoNew69.setColumnId("06711");
        columnInfoNew69.setResourName("fwz_fwrx");//服务热线
        columnInfo6.getColumns().add(columnInfoNew69);



        // Added sixth, at position 5.
        columnInfos.add(columnInfo6);
        //--------------------福利街--------------------
        ColumnInfo columnInfo7=new ColumnInfo();
        columnInfo7.setResourName("btn_flj");
        columnInfo7.setColumnEventName("column_flj_06");
        columnInfo7.setColumnName("福利街");
        columnInfo7.setColumnCode("08");
        columnInfo7.setColumnId("08");
        ColumnInfo columnInfoNew71 = new ColumnInfo();
        columnInfoNew71.setColumnName("积分商城");
        columnInfoNew71.setColumnCode("08");
        // Two children of this group use the group's own id "08" instead of a four-digit id.
        columnInfoNew71.setColumnId("08");
        columnInfoNew71.setResourName("flj_jfsc");//积分商城标志
        columnInfo7.getColumns().add(columnInfoNew71);

        ColumnInfo columnInfoNew72 = new ColumnInfo();
        columnInfoNew72.setColumnName("专享活动");
        columnInfoNew72.setColumnId("0807");
        columnInfoNew72.setColumnCode("08");
        columnInfoNew72.setResourName("flj_kkfl");//开卡福利标志
        columnInfo7.getColumns().add(columnInfoNew72);

        ColumnInfo columnInfoNew73 = new ColumnInfo();
        columnInfoNew73.setColumnName("签到福利");
        columnInfoNew73.setColumnCode("08");
        columnInfoNew73.setColumnId("08");
        columnInfoNew73.setResourName("flj_jdfl");//进店福利标志
        columnInfo7.getColumns().add(columnInfoNew73);

        ColumnInfo columnInfoNew74 = new ColumnInfo();
        columnInfoNew74.setColumnName("优惠商户");
        columnInfoNew74.setColumnId("0808");
        columnInfoNew74.setColumnCode("08");
        columnInfoNew74.setResourName("flj_hysr");//活跃商人标志
        columnInfo7.getColumns().add(columnInfoNew74);

        ColumnInfo columnInfoNew75 = new ColumnInfo();
        columnInfoNew75.setColumnName("活动福利");
        columnInfoNew75.setColumnId("0810");
        columnInfoNew75.setColumnCode("08");
        columnInfoNew75.setResourName("flj_hdfl");//活动福利标志
        columnInfo7.getColumns().add(columnInfoNew75);

        ColumnInfo columnInfoNew76 = new ColumnInfo();
        columnInfoNew76.setColumnName("我的卡卡");
        columnInfoNew76.setColumnId("0809");
        columnInfoNew76.setColumnCode("08");
        columnInfoNew76.setResourName("flj_ghss");//各户搜索标志
        columnInfo7.getColumns().add(columnInfoNew76);

        // Added seventh, at position 6.
        columnInfos.add(columnInfo7);

        //--------------------欢乐谷--------------------
        ColumnInfo columnInfo8=new ColumnInfo();
        columnInfo8.setColumnName("欢乐谷");
        columnInfo8.setColumnEventName("column_hlg_07");
        columnInfo8.setResourName("btn_hlg");
        columnInfo8.setColumnCode("16");
        columnInfo8.setColumnId("16");
        ColumnInfo columnInfoNew81 = new ColumnInfo();
        columnInfoNew81.setColumnName("最新活动");
        columnInfoNew81.setColumnId("1605");
        columnInfoNew81.setColumnCode("16");
        columnInfoNew81.setColumnEventName("column_hlg_07_1");
        columnInfoNew81.setResourName("hlg_zxhd");//最新活动标志
        columnInfo8.getColumns().add(columnInfoNew81);

        ColumnInfo columnInfoNew82 = new ColumnInfo();
        columnInfoNew82.setColumnName("培训约吧");
        columnInfoNew82.setColumnEventName("column_hlg_07_2");
        columnInfoNew82.setColumnId("1606");
        columnInfoNew82.setColumnCode("16");
        columnInfoNew82.setResourName("hlg_pxyb");//培训约吧标志
        columnInfo8.getColumns().add(columnInfoNew82);

        ColumnInfo columnInfoNew83 = new ColumnInfo();
        columnInfoNew83.setColumnName("协会之家");
        columnInfoNew83.setColumnEventName("column_hlg_07_3");
        columnInfoNew83.setColumnId("01607");
        columnInfoNew83.setColumnCode("16");
        columnInfoNew83.setResourName("hlg_xhzj");//协会之家标志
        columnInfo8.getColumns().add(columnInfoNew83);

        ColumnInfo columnInfoNew84 = new ColumnInfo();
        columnInfoNew84.setColumnName("企业定制");
        columnInfoNew84.setColumnEventName("column_hlg_07_4");
        columnInfoNew84.setColumnId("01608");
        columnInfoNew84.setColumnCode("16");
        columnInfoNew84.setResourName("hlg_fwdz");//服务定制标志
        columnInfo8.getColumns().add(columnInfoNew84);

        ColumnInfo columnInfoNew85 = new ColumnInfo();
        columnInfoNew85.setColumnName("战力评价");
        columnInfoNew85.setColumnEventName("column_hlg_07_5");
        // Shares id "01608" and resource name with the previous child; only name and event name
        // differ.
        columnInfoNew85.setColumnId("01608");
        columnInfoNew85.setColumnCode("16");
        columnInfoNew85.setResourName("hlg_fwdz");//服务定制标志
        columnInfo8.getColumns().add(columnInfoNew85);

        // Added eighth, at position 7.
        columnInfos.add(columnInfo8);

        //--------------------工会通--------------------
        ColumnInfo columnInfo9=new ColumnInfo();
        columnInfo9.setResourName("btn_ght");
        columnInfo9.setColumnName("工会通");
        columnInfo9.setColumnEventName("column_ght_08");
        columnInfo9.setColumnId("76");
        columnInfo9.setColumnCode("76");
        ColumnInfo columnInfoNew91 = new ColumnInfo();
        columnInfoNew91.setColumnName("我要入会");
        // Children here do not repeat the parent code "76": the first uses code "13" and the rest
        // "068".
        columnInfoNew91.setColumnCode("13");
        columnInfoNew91.setColumnId("1300");
        columnInfoNew91.setResourName("index_ght_1");//我要入会
        columnInfo9.getColumns().add(columnInfoNew91);

        ColumnInfo columnInfoNew92 = new ColumnInfo();
        columnInfoNew92.setColumnName("我要办卡");
        columnInfoNew92.setColumnCode("068");
        columnInfoNew92.setColumnId("06802");
        columnInfoNew92.setResourName("index_ght_2");//我要办卡
        columnInfo9.getColumns().add(columnInfoNew92);

        ColumnInfo columnInfoNew93 = new ColumnInfo();
        columnInfoNew93.setColumnName("主席信箱");
        columnInfoNew93.setColumnCode("068");
        columnInfoNew93.setColumnId("06804");
        columnInfoNew93.setResourName("index_ght_4");//主席信箱标志
        columnInfo9.getColumns().add(columnInfoNew93);

        ColumnInfo columnInfoNew94 = new ColumnInfo();
        columnInfoNew94.setColumnName("区局矩阵");
        columnInfoNew94.setColumnCode("068");
        // This child and the next have an empty id, so anything that builds a lookup or request
        // from the id gets "" for them.
        columnInfoNew94.setColumnId("");
        columnInfoNew94.setResourName("index_ght_5");
        columnInfo9.getColumns().add(columnInfoNew94);

        ColumnInfo columnInfoNew95 = new ColumnInfo();
        columnInfoNew95.setColumnName("工会OA");
        columnInfoNew95.setColumnCode("068");
        columnInfoNew95.setColumnId("");
        columnInfoNew95.setResourName("index_ght_6");
        columnInfo9.getColumns().add(columnInfoNew95);

        // Added ninth and last, at position 8.
        columnInfos.add(columnInfo9);


    }

    public ColumnInfo getColumnInfo(int position) {
        // Valid positions are 0 to 8 after startup; any other index makes ArrayList.get throw
        // IndexOutOfBoundsException.
        return this.columnInfos.get(position);
    }

    public ArrayList<ColumnInfo> getColumnInfos() {
        // Returns the live list, not a copy, so changes made by a caller are seen by every other
        // caller.
        return columnInfos;
    }

    public String getLybType() {
        return lybType;
    }

    public void setLybType(String lybType) {
        this.lybType = lybType;
    }

    /**
     * Public and also exposed through getLybType and setLybType; it starts as "" and is never
     * persisted, so it resets on each process start.
     */
    public String lybType = "";
}
