package cn.ixtatia.card.mvp.beans;

/**
 * Holds only nurl and vname; the file sets no default, so both stay null when absent.
 */
public class VersionCheck extends BaseResponse {
    private String nurl;
    private String vname;

    public String getNurl() {
        return nurl;
    }

    public void setNurl(String nurl) {
        this.nurl = nurl;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }
}
