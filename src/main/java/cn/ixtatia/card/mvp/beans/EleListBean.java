package cn.ixtatia.card.mvp.beans;

/**
 * List response of elements that also carries the package they belong to.
 */
public class EleListBean extends ListResponseBean<EleBean> {

    private ElePkgBean pkg;

    /**
     * Accessor names say cpkg while the field is pkg, so serializers that bind by property name
     * see "cpkg".
     */
    public ElePkgBean getCpkg() {
        return  pkg;
    }

    public void setCpkg(ElePkgBean pkg) {
        this.pkg= pkg;
    }
}
