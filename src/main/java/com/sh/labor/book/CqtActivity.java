/*
 * Menu screen with three tiles: two show a "not open yet" toast, and the third opens NewsActivity
 * with a fixed title and web address passed as extras. The header back text closes the screen, and
 * the right header text is hidden.
 */
package com.sh.labor.book;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 出气筒
 */
public class CqtActivity extends BookBaseActivity implements View.OnClickListener{

    /**
     * Reused for each launch; setClass and putExtra overwrite the same keys, so repeated taps send
     * the same values.
     */
    private Intent mIntent = new Intent();
    private TextView tvTitle;
    private TextView tvRight;
    private TextView tvBack;
    private ImageView imgZcxlzx;
    private ImageView imgXlsd;
    private ImageView imgXyx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cqt);
        initView();
    }

    private void initView() {
        tvTitle = (TextView)findViewById(R.id.tv_head_title);
        tvRight = (TextView)findViewById(R.id.tv_right);
        tvBack = (TextView) findViewById(R.id.tv_head_back);

        imgZcxlzx = (ImageView)findViewById(R.id.cqt_iv_zcxlzx);
        imgXlsd = (ImageView)findViewById(R.id.cqt_iv_xlsd);
        imgXyx = (ImageView)findViewById(R.id.cqt_iv_xyx);

        tvTitle.setText("出气筒");
        tvBack.setOnClickListener(this);
        // This screen has no right-side header action.
        tvRight.setVisibility(View.GONE);

        imgZcxlzx.setOnClickListener(this);
        imgXlsd.setOnClickListener(this);
        imgXyx.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_back:
                finish();
                break;
            case R.id.cqt_iv_zcxlzx:
                showToast("暂未开放，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.cqt_iv_xlsd:
                showToast("暂未开放，敬请期待！", Toast.LENGTH_SHORT);
                break;
            case R.id.cqt_iv_xyx:
                // NewsActivity reads the page to load from the "title" and "url" extras.
                mIntent.setClass(this, NewsActivity.class);
                mIntent.putExtra("title", "小游戏");
                mIntent.putExtra("url", "http://www.windspirit.cn/play/puiuvyjt/");
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }
}
