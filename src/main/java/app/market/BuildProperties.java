/*
 * Reads the system build.prop file once, at construction, into a java.util.Properties table and
 * offers lookups over it. Every other method reads from, or returns views of, that one loaded
 * table.
 */
package app.market;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 构建属性类,可以读取设备中 /system/build.prop 文件信息
 */
public class BuildProperties {

    public final Properties properties;

    //装载 Properties
    public BuildProperties() throws IOException {
        properties = new Properties();
        // Environment.getRootDirectory() is the device's system partition root. If the file is
        // missing or unreadable, the constructor throws IOException and no object is made.
        FileInputStream  fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        // The finally block closes the stream whether load succeeds or throws.
        try {
            properties.load(fis);
        } finally {
            fis.close();
        }
    }

    //装载返回 BuildProperties
    public static BuildProperties load() throws IOException {
        return new BuildProperties();
    }

    //Properties是否包含指定Key的键值对
    public boolean hasKey(final Object key) {
        return properties.containsKey(key);
    }

    //Properties是否包含指定Value的键值对
    public boolean hasValue(final Object value) {
        return properties.containsValue(value);
    }

    //返回Entry,其包含Key与Value
    public Set<Map.Entry<Object, Object>> getEntries() {
        // entrySet, keySet and values return views backed by properties, so changes made through
        // them change the loaded table.
        return properties.entrySet();
    }

    //Properties中根据Key获取Value
    public String getProperty(final String name) {
        // Returns null for an absent key; getPropertyOrDefault returns the given default instead.
        return properties.getProperty(name);
    }

    //Properties中根据Key获取Value
    public String getPropertyOrDefault(final String name, final String defaultValue){
        return properties.getProperty(name, defaultValue);
    }

    //Properties是否为空
    public boolean isEmpty() {
        return properties.isEmpty();
    }

    //返回Properties的所有Key
    public Set<Object> getKeys() {
        return properties.keySet();
    }

    //返回Properties的Key枚举
    public Enumeration<Object> getKeyEnumeration() {
        return properties.keys();
    }

    //返回Properties容器大小
    public int size() {
        return properties.size();
    }

    //返回Properties中的Values
    public Collection<Object> getValues() {
        return properties.values();
    }

}
