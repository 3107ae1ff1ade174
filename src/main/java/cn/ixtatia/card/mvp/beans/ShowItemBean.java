/*
 * Pairs a ShowBean topic with an int click_score on top of BaseResponse, and makes equality and
 * hashing depend on the topic alone.
 */
package cn.ixtatia.card.mvp.beans;

import java.io.Serializable;

public class ShowItemBean extends BaseResponse implements Serializable {

    private int click_score;
    private ShowBean topic;

    /**
     * Compares only the topic, so items with different click_score count as equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ShowItemBean && (topic == null ? ((ShowItemBean) o).getTopic() == null
                : topic.equals(((ShowItemBean) o).getTopic()));
    }

    /**
     * Agrees with equals: a null topic hashes to 0, otherwise the topic's own hash is used, so
     * items with equal topics share a hash whatever their scores.
     */
    @Override
    public int hashCode() {
        return topic == null ? 0 : topic.hashCode();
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
