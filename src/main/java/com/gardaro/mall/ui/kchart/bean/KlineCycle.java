package com.gardaro.mall.ui.kchart.bean;

/**
 * One K-line cycle tab: display name, cycle id and cycle code (e.g. "1时", "5", "1H").
 */
public class KlineCycle {
    private String name;
    private String id;
    private String code;

    public KlineCycle(String name, String id, String code) {
        this.name = name;
        this.id = id;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
