/*
 * Holds no fields or methods, so instances carry no state.
 */
package cn.ixtatia.card.mvp.beans;

public class ShowBean {
}
