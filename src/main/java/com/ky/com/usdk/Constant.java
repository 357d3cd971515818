/*
 * Holds the SDK server's base URL, endpoint paths, client key and SDK version string. Most entries
 * are relative paths, while baseUrl and URL_GAMEUPDATE are full URLs. The fields without final can
 * be reassigned at runtime.
 */
package com.ky.com.usdk;

public class Constant {
	
	 
	 /**
	  * Resource type names such as "layout" and "drawable", the type strings Android resource
	  * lookups take by name.
	  */
	 public final class Resouce{
	        public final static String STYLE = "style";
	        public final static String DRAWABLE = "drawable";
	        public final static String LAYOUT = "layout";
	        public final static String ID = "id";
	      
	        public final static String STRING = "string";
	       
	        public final static String COLOR = "color";
	        
	    
	   }

	
	/**
	 * Separate from URL_QUERY_ORDER below, which has a different name and path.
	 */
	public final static String URL_QURERY_ORDER = "/pay/pay/checkorder";//验证订单接口
	public final static String URL_PAY_WEB = "/pay/webpay/index";//支付宝扫码
	public static String URL_LOGOUT = "/player/userLogout/logout";//注销接口
	public static String URL_CRASH = "/api/crash/post_crash";//交易平台日志收集处理
	
	public final static String URL_ROLE_UPDATE = "/player/userrole/updateRoleInfo";//角色更新
	 public static String baseUrl = "http://api.sdkhost.example";//生产正式
	
	public static String URL_LOGIN = "/player/user/login";//登录验证接口
	public static String URL_INIT = "/index/system/open";//登录活动
	public static String URL_INSTALL = "/index/system/install";//激活接口
	public static String URL_NOTICE = "/index/system/notice";//公告接口
	public static String URL_PAY = "/pay/pay/index";//支付接口
	public static String URL_QUERY_ORDER = "/queryOrder.php";//订单查询接口
	
	public static String URL_GAMEUPDATE = "http://admin.sdkhost.example/sdk/get_channel_update.php";//脱壳接口

	public static String CLIENTKEY = "12345678";
	public static String SDK_VERS = "400";//sdk版本号
}
