/*
 * Plain holder for one detail screen's data: each field is set and read only through its getter
 * and setter, and nothing is parsed, checked or copied here.
 */
package com.sh.labor.book.model.pyq;

import com.sh.labor.book.model.common.CommentModel;

import java.util.List;

/**
 * What a friends-circle detail screen (topic, activity or vote) holds: the user's like and
 * collect states, the item itself and its comments.
 */
public class PyqDetailIndexModel {

    /**
     * Kept as a raw int with no range check; zanStatus and collectStatus both start at 0 until a
     * setter is called.
     */
    private int zanStatus;
    private int collectStatus;
    private PyqCommonDetailModel detailModel;
    /**
     * Null until setCommentList is called; the setter stores the list it is given, not a copy.
     */
    private List<CommentModel> commentList;

    public PyqDetailIndexModel() {
    }

    public int getZanStatus() {
        return zanStatus;
    }

    public void setZanStatus(int zanStatus) {
        this.zanStatus = zanStatus;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public PyqCommonDetailModel getDetailModel() {
        return detailModel;
    }

    public void setDetailModel(PyqCommonDetailModel detailModel) {
        this.detailModel = detailModel;
    }

    public List<CommentModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentModel> commentList) {
        this.commentList = commentList;
    }
}
