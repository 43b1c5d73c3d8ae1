/*
 * Holds process-wide server settings in mutable static fields: host, ports, the app key and secret
 * that request code sends as basic authentication while a proxy is active, the operator type and a
 * proxy flag.
 */
package com.selvanix.core.auth;

import android.content.Context;

public class ServerConfig {
	
	public static String hostDomain = "";
	public static int hostPort = 8080;
	public static int tcpPort = 8143;
    
    public static String appKey = "";
    public static String appSecret = "";
    
    public static OperatorType operatorType = OperatorType.OTHER;
    
    private static boolean proxyOpened = false;
    public static boolean isIsProxyOpened() {
		return proxyOpened;
	}
    
	public static void setIsProxyOpened(boolean proxyOpened) {
		ServerConfig.proxyOpened = proxyOpened;
	}
	
	/**
     * 运营商 
     */
    public enum OperatorType {
    	/**
    	 * Each constant carries a display name, returned by getName.
    	 */
    	CMCC("移动"),
    	CUCC("联通"),
    	CTCC("电信"),
    	OTHER("其他"); 
    	
    	private String name = ""; 
    	private OperatorType(String name) { 
    		this.name = name; 
    	} 
    	public String getName() { 
    		return name; 
    	} 
    };
    
    /** 
     * 是否需要代理
     */
    public boolean needProxy(Context context) {
    	return false;
    }
}
