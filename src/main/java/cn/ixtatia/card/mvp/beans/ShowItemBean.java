package cn.ixtatia.card.mvp.beans;

import java.io.Serializable;

public class ShowItemBean extends BaseResponse implements Serializable {

    private int click_score;
    private ShowBean topic;

    /**
     * Compares only the topic, so items with different click_score count as equal. Throws
     * ClassCastException if o is not a ShowItemBean and NullPointerException if either topic is
     * null. hashCode is not overridden to match, so hashed collections may treat equal items as
     * distinct.
     */
    @Override
    public boolean equals(Object o) {
        return getTopic().equals(((ShowItemBean) o).getTopic());
    }

    public int getClick_score() {
        return click_score;
    }

    public void setClick_score(int click_score) {
        this.click_score = click_score;
    }

    public ShowBean getTopic() {
        return topic;
    }

    public void setTopic(ShowBean topic) {
        this.topic = topic;
    }
}
