package cn.ixtatia.card.mvp.beans;

/**
 * Reply of the text image call; id is the URL of the rendered image.
 */
public class TextImageBean extends BaseResponse {
    /**
     * Despite the name, id holds an image URL, not a number.
     */
    private String id;

    public String getId() {
        return id;
    }
}
