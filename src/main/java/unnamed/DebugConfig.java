package unnamed;

/**
 * 网络库调试开关
 */
public class DebugConfig {
    public static boolean isDebug = false;
}
