package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK: nothing is drawn; the map keeps the overlays and the status it is given.
 */
public class BaiduMap {

	private final List<OverlayOptions> overlays = new ArrayList<OverlayOptions>();
	private MapStatus mapStatus;

	BaiduMap() {
	}

	/**
	 * Returns nothing here; the real addOverlay returns the added Overlay.
	 */
	public void addOverlay(OverlayOptions options) {
		overlays.add(options);
	}

	public void clear() {
		overlays.clear();
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.status;
	}

	/** The overlays added since the last clear(), oldest first. */
	public List<OverlayOptions> getOverlays() {
		return Collections.unmodifiableList(overlays);
	}

	/** The last status set, or null. */
	public MapStatus getMapStatus() {
		return mapStatus;
	}
}
