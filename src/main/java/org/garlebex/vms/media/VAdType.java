/*
 * Integer ad-type codes that NativeLoader compares with the values returned by
 * NativeResponse.getAdType.
 */
package org.garlebex.vms.media;

public interface VAdType {

	/**
	 * 网站类
	 */
	int AD_WEBSITE = 1;
	/**
	 * 下载类
	 */
	int AD_APP_DOWNLOADER = 2;

	/**
	 * 快应用
	 */
	int AD_RPK = 8;
	/**
	 * 应用预约
	 */
	int AD_APP_APPOINTMENT = 9;

}
