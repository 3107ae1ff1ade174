package cn.ixtatia.card.mvp.beans;

/**
 * Base of every server reply; the app reads no common field.
 */
public class BaseResponse {
}
