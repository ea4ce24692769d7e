/*
 * Loads the build.prop file from the system root directory into an in-memory Properties table and
 * answers key lookups from it. getInstance is the only way to create one, so each call rereads the
 * file.
 */
package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * BuildProp类, 用于Android系统配置参数读取.<br/>
 */
public class BuildProp {

    private final Properties props;

    /**
     * 私有化构造函数
     */
    private BuildProp() throws IOException {

        this.props = new Properties();
        File f = new File(Environment.getRootDirectory(), "build.prop");
        FileInputStream in = new FileInputStream(f);
        try {
            props.load(in);
        } finally {
            // Closing in finally releases the stream even when load throws, and the IOException
            // still reaches the caller.
            in.close();
        }
    }

    /**
     * 获取指定参数信息.
     *
     * @param key key.
     * @return 如果存在,返回指定参数值; 否则, 返回null.
     */
    public String getProperty(String key) {
        return props.getProperty(key);
    }

    /**
     * 工厂方法.
     *
     * @return 新建对象.
     * @throws IOException 读取错误
     */
    public static BuildProp getInstance() throws IOException {
        return new BuildProp();
    }
}
