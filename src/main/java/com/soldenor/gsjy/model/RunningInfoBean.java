/*
 * Holds one running record as two string fields, longcount and a time, written and read through
 * plain setters and getters that do no checking.
 */
package com.soldenor.gsjy.model;

/*用于记录跑步详情*/
public class RunningInfoBean {
	private String longcount;
	//跑步时间
	private String runninginfo_date;
	public String getLongcount() {
		return longcount;
	}
	public void setLongcount(String longcount) {
		this.longcount = longcount;
	}
	public String getRunninginfo_date() {
		return runninginfo_date;
	}
	public void setRunninginfo_date(String runninginfo_date) {
		this.runninginfo_date = runninginfo_date;
	}
}
