package cn.ixtatia.card.mvp.beans;

/**
 * Holds nurl, vname and desc; the file sets no default, so they stay null when absent.
 */
public class VersionCheck extends BaseResponse {
    private String nurl;
    private String vname;
    private String desc;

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

    public String getDesc() {
        return desc;
    }
}
