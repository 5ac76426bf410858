/*
 * Groups two team lists in one object, a list of MyTeamInfo and a list of HotTeamInfo, each passed
 * in and returned through its setter and getter with no parsing or copying here.
 */
package com.sh.labor.book.model.pyq;

import java.util.List;

public class PyqIndexModel
{
    private List<MyTeamInfo> myTeamList;
    private List<HotTeamInfo> hotTeamList;

    public List<MyTeamInfo> getMyTeamList()
    {
        return myTeamList;
    }

    public void setMyTeamList(List<MyTeamInfo> myTeamList)
    {
        this.myTeamList = myTeamList;
    }

    public List<HotTeamInfo> getHotTeamList()
    {
        return hotTeamList;
    }

    public void setHotTeamList(List<HotTeamInfo> hotTeamList)
    {
        this.hotTeamList = hotTeamList;
    }
}
