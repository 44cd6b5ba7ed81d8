/*
 * Holds one cart or order line as strings: id, goods id, quantity, name, image path and price.
 * Every field is a String, so quantity and price reach views as text and any arithmetic needs
 * parsing first.
 */
package com.soldenor.gsjy.model;

import java.io.Serializable;

/*
购物车id	cart_id (立即购买时为商品id, 积分商品时为价值id)
商品	    cart_goodsid
数量	    cart_num
商品名	    goods_name
商品图片	goods_img
商品价格	goods_value
 */
public class CarBean implements Serializable {
	private String id;
	private String cart_goodsid;
	private String cart_num;
	private String goods_name;
	private String goods_img;
	private String goods_value;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * cart_goodsid has a getter but no setter here, so only code that writes the field directly
	 * can fill it.
	 */
	public String getCart_goodsid() {
		return cart_goodsid;
	}

	public String getCart_num() {
		return cart_num;
	}

	public void setCart_num(String cart_num) {
		this.cart_num = cart_num;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_value() {
		return goods_value;
	}

	public void setGoods_value(String goods_value) {
		this.goods_value = goods_value;
	}
}
