package com.github.bravolia.common.elasticsearch.constants;

/**
 * Elasticsearch 模块常量。
 * <p>
 * 集中维护 Mapping 属性、分词器名等固定词。
 * </p>
 */
public final class ElasticsearchConstants {

    /**
     * Private constructor blocks instantiation; this final class only holds static string
     * constants and is never meant as an object.
     */
    private ElasticsearchConstants() {
    }

    /**
     * Mapping 类型关键词。
     */
    public static final String KEYWORD = "keyword";

    /**
     * keyword 子字段后缀。
     */
    public static final String SUFFIX_KEYWORD = ".keyword";

    /**
     * 细粒度中文分词器。
     */
    public static final String IK_MAX_WORD = "ik_max_word";

    /**
     * 粗粒度中文分词器。
     */
    public static final String IK_SMART = "ik_smart";

    /**
     * join字段名。
     */
    public static final String JOIN = "join";
}
