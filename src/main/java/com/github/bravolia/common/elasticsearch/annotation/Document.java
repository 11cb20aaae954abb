/*
 * Runtime class annotation naming an entity's Elasticsearch index, with defaults for type and
 * route.
 */
package com.github.bravolia.common.elasticsearch.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Subclasses of an annotated class also report this annotation.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Document {

	/**
	 * 索引名（必填属性）
	 *
	 * @return
	 */
	String indexName();

	/**
	 * 类型（默认为doc）
	 *
	 * @return
	 */
	String type() default "doc";

	/**
	 * 路由
	 * @return
	 */
	String route() default "1";
}
