package unnamed;

import java.util.HashMap;

/**
 * 内存中的图片缓存 (活体检测照片在页面间传递)
 */
public class BitmapCache {
    private static BitmapCache instance;
    private final HashMap<Integer, byte[]> imageMap = new HashMap<>();

    private BitmapCache() {
    }

    public static synchronized BitmapCache getInstance() {
        if (instance == null) {
            instance = new BitmapCache();
        }
        return instance;
    }

    public void put(int key, byte[] data) {
        imageMap.put(key, data);
    }

    public HashMap<Integer, byte[]> getImageMap() {
        return imageMap;
    }

    public void clear() {
        imageMap.clear();
    }
}
