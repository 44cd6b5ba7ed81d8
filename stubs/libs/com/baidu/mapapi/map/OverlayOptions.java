package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK: what BaiduMap.addOverlay() is given.
 */
public abstract class OverlayOptions {
}
