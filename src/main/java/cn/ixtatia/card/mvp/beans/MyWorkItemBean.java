package cn.ixtatia.card.mvp.beans;

/**
 * One row of My works: up to two works of the same date; count is set on the first row of a date.
 */
public class MyWorkItemBean {
    private TempletBean left;
    /**
     * right can stay null while left holds a work, since a row holds up to two.
     */
    private TempletBean right;
    private String time;
    /**
     * Only the first row of a date gets a count, so 0 on later rows does not mean the date is
     * empty.
     */
    private int count;

    public TempletBean getLeft() {
        return left;
    }

    public void setLeft(TempletBean left) {
        this.left = left;
    }

    public TempletBean getRight() {
        return right;
    }

    public void setRight(TempletBean right) {
        this.right = right;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
