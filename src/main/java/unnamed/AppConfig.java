package unnamed;

/**
 * 应用配置: 服务地址及人脸/OCR 授权信息
 */
public class AppConfig {
    /**
     * 接口地址
     */
    public static final String BASE_URL = "http://127.0.0.1:9595/";

    /**
     * OCR 识别服务地址
     */
    public static String serverUrl = "http://127.0.0.1:9595/";

    /**
     * 消息推送地址
     */
    public static String socketUrl = "ws://127.0.0.1:9595/socket";

    /**
     * 人脸授权码、应用id、OCR 密钥 (未配置)
     */
    public static String licence = "";
    public static String faceAppId = "";
    public static String ocrKey = "";
}
