package com.ralrerel.extend.magazine.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;

import com.ralrerel.extend.magazine.R;

/**
 * Input filter that measures length with StringUtils.getCharacterNum rather than the char count.
 * The toast shows mMaxLength / 2.0 truncated, then mMaxLength. For example, 20 shows 10 and 20,
 * and 21 shows 10 and 21.
 */
public class CustomerIputFilter implements InputFilter {

    private static final String TAG = CustomerIputFilter.class.getSimpleName();

    private int mMaxLength;
    private Context mContext;
    private boolean mShouldToast;

    /**
     * 限制Edit 可以输入的最大长度
     *
     * @param mContext   Context
     * @param mMaxLength 最大长度
     */
    public CustomerIputFilter(Context mContext, int mMaxLength) {
        this.mMaxLength = mMaxLength;
        this.mContext = mContext;
        mShouldToast = false;
    }

    public CustomerIputFilter(Context context, int mMaxChars, boolean shouldToast) {
        this.mMaxLength = mMaxChars;
        this.mContext = context;
        mShouldToast = shouldToast;
    }

    /**
     * 长度按 StringUtils.getCharacterNum 计算
     * 已输入长度达到上限时返回空，超出时截取可保留的部分，否则不做处理
     *
     * @param source 代表需要输入的文字
     * @param start  需要输入的文字的开始Index
     * @param end    需要输入的文字的结束index
     * @param dest   当前input控件的Spanned总文字
     * @param dstart 代表当前spanned的Start位置
     * @param dend   代表当前spanned的结束位置
     * @return 返回需要输入的文字
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // 获取当前输入的字符个数
        int destLen = StringUtils.getCharacterNum(dest.subSequence(0, dstart).toString()
                + dest.subSequence(dend, dest.length()).toString());
        int sourceLen = StringUtils.getCharacterNum(source.toString());
        // destLen counts dest without the dstart..dend range this edit would replace. So at the
        // limit, with nothing being replaced, new input is rejected by returning "".
        if (destLen == mMaxLength) {
            if (mShouldToast) {
                Utils.toast(mContext.getString(R.string.input_length_overlay_msg, (int) (mMaxLength / 2.0), mMaxLength));
            }
            return "";
        }
        // This also covers dest already over the limit. availableLen is then negative, so
        // getKeepLen returns 0 and nothing is inserted.
        if (destLen + sourceLen > mMaxLength) {
            if (sourceLen > 0) {
                int keepLen = getKeepLen(source, destLen);
                Utils.logD(TAG, "keep len = " + keepLen);
                if (mShouldToast) {
                    Utils.toast(mContext.getString(R.string.input_length_overlay_msg, (int) (mMaxLength / 2.0), mMaxLength));
                }
                return source.subSequence(start, start + keepLen);
            } else {
                // Returning null accepts source unchanged.
                return null;
            }

        }
        return null;
    }

    /**
     * Grows a prefix of source one char at a time until its measured length exceeds availableLen,
     * then steps back one char. For example, with available 3 and one unit per char, keep stops at
     * 4 and 3 chars are kept. The loop ends only because the caller checked that the whole source
     * does not fit.
     */
    private int getKeepLen(CharSequence source, int destLen) {
        int keepLen = 0;
        int availableLen = mMaxLength - destLen;
        int keep = 0;
        while (isOverlayLenth(source.subSequence(0, keep), availableLen) != true) {
            keep++;
        }
        if (keep != 0) {
            keepLen = keep - 1;
        }
        return keepLen;
    }

    /*判断已编辑的字符串长度是否超出限制*/
    private boolean isOverlayLenth(CharSequence content, int available) {
        int len = StringUtils.getCharacterNum(content.toString());
        return (len > available);
    }
}
