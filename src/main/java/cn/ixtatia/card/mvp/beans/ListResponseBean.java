package cn.ixtatia.card.mvp.beans;

import java.util.List;

/**
 * A page of items: hasNext is 1 while more pages follow, pageNo echoes the requested page.
 */
public class ListResponseBean<T> extends BaseResponse implements Cloneable {
    private List<T> list;
    /**
     * hasNext is an int flag, not a boolean: test it against 1.
     */
    private int hasNext;
    private int pageNo;

    public List<T> getList() {
        return list;
    }

    public int getHasNext() {
        return hasNext;
    }

    public int getPageNo() {
        return pageNo;
    }
}
