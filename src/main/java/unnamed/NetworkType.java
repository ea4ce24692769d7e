package unnamed;

/**
 * 网络类型
 */
public enum NetworkType {
    WIFI, MOBILE, ETHERNET, OTHER
}
