/*
 * Runtime annotation placed on a field or method to name the child document in a parent-child
 * relationship.
 */
package com.github.bravolia.common.elasticsearch.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Join {

	/**
	 * 子文档名（必填属性）
	 *
	 * @return
	 */
	String childName();
}
