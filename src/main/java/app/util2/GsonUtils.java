package app.util2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 封装Gson
 */
public class GsonUtils {

    /**
     * Both instances use the same date format. PRETTY_GSON only adds indentation.
     */
    public static Gson GSON;
    public static Gson PRETTY_GSON;

    static {
        GSON = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        PRETTY_GSON = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .setPrettyPrinting()
                .create();
    }

    /**
     * 采用Gson解析json
     *
     * @param json   Json字符串
     * @param tClass 对应的Class
     */
    public static <T> T fromJson(String json, Class<T> tClass) {
        // Gson returns null for null or empty input instead of throwing.
        return GSON.fromJson(json, tClass);
    }

    /**
     * 采用Gson解析
     *
     * @param json json字符串
     * @param type 对应的参数类型，多用于带泛型的类型，例如List<T>
     */
    public static <T> T fromJsonWithType(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * 采用Gson解析，类名传递参数型
     *
     * @param json   json字符串
     * @param tClass 对应的Class
     */
    public static <T> T fromJsonAsClass(String json, Class<T> tClass) {
        // Behaves exactly like fromJson.
        return GSON.fromJson(json, tClass);
    }

    /**
     * json转Map
     *
     * @param json json字符串
     */
    public static <T> T fromJsonToMap(String json) {
        // The type is always Map<String, String>, whatever T is. T must therefore accept that map,
        // or the caller fails with ClassCastException at assignment.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();
        return GSON.fromJson(json, type);
    }

    /**
     * 返回Gson实例
     */
    public static Gson getGson() {
        return GSON;
    }

    /**
     * to json
     *
     * @param object 需要转json的数据
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * to PRETTY json
     *
     * @param object pretty
     */
    public static String toPrettyJson(Object object) {
        return PRETTY_GSON.toJson(object);
    }
}
