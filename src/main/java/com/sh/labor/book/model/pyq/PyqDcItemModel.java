/*
 * Plain holder for one voting item with its title, id, image list and support count; it does no
 * parsing, and the four-argument constructor stores the given list reference itself rather than a
 * copy.
 */
package com.sh.labor.book.model.pyq;

import java.util.List;

public class PyqDcItemModel
{
    private List<String> dcImgs;
    private String title;
    private int id;
    /**
     * Kept as text, so any number formatting is left to whoever sets it.
     */
    private String supportCount;

    public PyqDcItemModel()
    {

    }

    public PyqDcItemModel(String title, int id, List<String> dcImgs, String supportCount)
    {
        this.title = title;
        this.id = id;
        this.dcImgs = dcImgs;
        this.supportCount = supportCount;
    }

    public List<String> getDcImgs()
    {
        return dcImgs;
    }

    public void setDcImgs(List<String> dcImgs)
    {
        this.dcImgs = dcImgs;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getSupportCount()
    {
        return supportCount;
    }

    public void setSupportCount(String supportCount)
    {
        this.supportCount = supportCount;
    }
}
