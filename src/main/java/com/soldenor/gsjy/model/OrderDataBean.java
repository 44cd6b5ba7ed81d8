/*
 * Pairs one OrderBean with its list of GoodBean items; neither field has a setter.
 */
package com.soldenor.gsjy.model;

import java.util.List;

/**
 * 订单列表的一项: 订单和它的商品
 */
public class OrderDataBean {
	private OrderBean order;
	private List<GoodBean> goods;

	public OrderBean getOrder() {
		return order;
	}

	public List<GoodBean> getGoods() {
		return goods;
	}
}
