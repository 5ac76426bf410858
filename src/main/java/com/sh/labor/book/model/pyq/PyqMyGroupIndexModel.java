/*
 * Bundles one group page's data: the group's MyTeamInfo, its PyqHtListModel feed items, an apply
 * count and two int flags. It does no parsing of its own, so whoever builds it must fill each part
 * through the setters.
 */
package com.sh.labor.book.model.pyq;

import java.util.List;

public class PyqMyGroupIndexModel
{
    private int isLeader;
    private int isMember;
    private int applyCount;
    private MyTeamInfo teamInfo;
    /**
     * When filled from a PyqHtListModel list parser, this is null rather than empty for a missing
     * or empty array.
     */
    private List<PyqHtListModel> listData;

    public int getIsMember()
    {
        return isMember;
    }

    public void setIsMember(int isMember)
    {
        this.isMember = isMember;
    }

    public int getIsLeader()
    {
        return isLeader;
    }

    public void setIsLeader(int isLeader)
    {
        this.isLeader = isLeader;
    }

    public MyTeamInfo getTeamInfo()
    {
        return teamInfo;
    }

    public void setTeamInfo(MyTeamInfo teamInfo)
    {
        this.teamInfo = teamInfo;
    }

    public List<PyqHtListModel> getListData()
    {
        return listData;
    }

    public void setListData(List<PyqHtListModel> listData)
    {
        this.listData = listData;
    }

    public int getApplyCount()
    {
        return applyCount;
    }

    public void setApplyCount(int applyCount)
    {
        this.applyCount = applyCount;
    }
}
