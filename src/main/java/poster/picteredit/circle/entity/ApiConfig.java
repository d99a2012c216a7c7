/*
 * Base URL ending in a slash plus relative endpoint paths with no leading slash.
 */
package poster.picteredit.circle.entity;

public class ApiConfig {
   public static final String baseUrl = "http://203.0.113.10/m/";
    //广告配置配置信息
    public static final String queryConfigByKey = "api/queryConfigByKey";
    //用户隐私政策信息
    public static final String getPolicyInfo = "api/getPolicyInfo";
}
