package cn.ixtatia.card.mvp.beans;

/**
 * 素材列表数据
 */
public class TempletListBean extends ListResponseBean<TempletBean> {

    /**
     * Getter and setter pass this array by reference, so callers can change its contents.
     */
    private String[] strlist;
    private TempletPkgBean cpkg;

    /**
     * Only calls the parent's clone, so strlist and cpkg stay shared with the original.
     * ListResponseBean implements Cloneable, so this does not throw.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public TempletPkgBean getCpkg() {
        return cpkg;
    }

    public void setCpkg(TempletPkgBean cpkg) {
        this.cpkg = cpkg;
    }

    public String[] getStrlist() {
        return strlist;
    }

    public void setStrlist(String[] strlist) {
        this.strlist = strlist;
    }
}
