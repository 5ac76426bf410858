package com.sh.labor.book.view.magicindicator.buildins.commonnavigator.abs;

/**
 * 定义CommonNavigator导航器的标题view的接口.<br>
 * <p>
 * <p>直接继承自Android原生View，并实现这个接口即可。你可以在代码中写一个，也可以使用layout布局文件写一个。
 */
public interface IPagerTitleView {
    /**
     * 被选中时
     */
    void onSelected(int index, int totalCount);

    /**
     * 未被选中时
     */
    void onDeselected(int index, int totalCount);

    /**
     * 离开时，过渡百分比
     *
     * @param leavePercent 离开的百分比（1.0f ~ 0.0f）
     * @param leftToRight  是否从左至右离开
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * 进入时，过渡百分比
     *
     * @param enterPercent 进入的百分比（0.0f ~ 1.0f）
     * @param leftToRight  是否从左至右进入
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
