package com.sh.labor.book.model.common;

import com.sh.labor.book.model.Information;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a news column: its items and, when the column has one, its banner entries.
 */
public class ColumnInformation {

    /**
     * Never null at first, so a parser can clear and add straight away.
     */
    private List<Information> informations = new ArrayList<>();
    /**
     * Null until a response carries "infopushlist".
     */
    private List<BannerInfo> bannerInfos;

    public List<Information> getInformations() {
        return informations;
    }

    public void setInformations(List<Information> informations) {
        this.informations = informations;
    }

    public List<BannerInfo> getBannerInfos() {
        return bannerInfos;
    }

    public void setBannerInfos(List<BannerInfo> bannerInfos) {
        this.bannerInfos = bannerInfos;
    }

    /**
     * True only when there is at least one banner entry.
     */
    public boolean hasBanner() {
        return bannerInfos != null && bannerInfos.size() > 0;
    }
}
