/*
 * Holds an id, a level and content, and turns itself into JSON through toString.
 */
package com.belnerel.xunigu.bean;

public class EvaluateJsonBean {
    private int g_id;
    private int g_level;
    private String g_content;

    public EvaluateJsonBean(int g_id, int g_level, String g_content) {
        this.g_id = g_id;
        this.g_level = g_level;
        this.g_content = g_content;
    }

    public int getG_id() {
        return g_id;
    }

    public void setG_id(int g_id) {
        this.g_id = g_id;
    }

    public int getG_level() {
        return g_level;
    }

    public void setG_level(int g_level) {
        this.g_level = g_level;
    }

    public String getG_content() {
        return g_content;
    }

    public void setG_content(String g_content) {
        this.g_content = g_content;
    }

    /**
     * Builds a new Gson on each call and writes every field under its own name, so (3, 5, "good")
     * gives {"g_id":3,"g_level":5,"g_content":"good"}; under Gson's default a null g_content is
     * left out.
     */
    @Override
    public String toString() {
        return new com.google.gson.Gson().toJson(this);
    }
}
