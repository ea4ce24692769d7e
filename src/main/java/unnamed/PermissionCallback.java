package unnamed;

import java.util.List;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {
    // 全部已授权
    void onGranted();

    // 被拒绝的权限
    void onDenied(List<String> deniedPermissions);
}
