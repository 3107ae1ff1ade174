/*
 * Adds an ElePkgBean, kept in pkg, to a ListResponseBean of EleBean items.
 */
package cn.ixtatia.card.mvp.beans;

public class EleListBean extends ListResponseBean<EleBean> {

    private ElePkgBean pkg;

    public ElePkgBean getPkg() {
        return  pkg;
    }

    public void setPkg(ElePkgBean pkg) {
        this.pkg= pkg;
    }
}
