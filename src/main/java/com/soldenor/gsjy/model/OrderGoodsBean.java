/*
 * Wraps an order-list reply: a result string and a list of OrderDataBean entries, both without
 * setters.
 */
package com.soldenor.gsjy.model;

import java.util.List;

/**
 * 订单列表的返回 (orderlistall / orderliststate)
 */
public class OrderGoodsBean {
	private String result;
	private List<OrderDataBean> data;

	public String getResult() {
		return result;
	}

	public List<OrderDataBean> getData() {
		return data;
	}
}
