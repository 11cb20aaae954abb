/*
 * Repository contract for entities in an Elasticsearch parent-child relationship, which adds a
 * bulk save of the relation and lookups of children by parent to the basic save, find and delete.
 */
package com.github.bravolia.common.elasticsearch.support;

import com.github.bravolia.common.elasticsearch.common.page.PageCondition;
import com.github.bravolia.common.elasticsearch.common.sort.Sort;

import java.io.IOException;
import java.io.Serializable;

import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.search.SearchResponse;

/**
 * 父子关系的es
 *
 */
public interface IESRelationshipReposiory<T, ID extends Serializable> extends IESRepository<T, ID> {
    /**
     * 插入父子关系的文档
     * @param t
     * @return
     * @throws IOException
     */
    BulkResponse saveWithFatherSonRelationship(T t) throws IOException;
     /**
      * Same bulk save with an explicit refresh flag.
      */
     BulkResponse saveWithFatherSonRelationship(T t, Boolean refresh) throws IOException;
    SearchResponse findByParentId(T t, String parentId) throws IOException;
    /**
     * Later overloads add paging, then sorting, to the lookup.
     */
    SearchResponse findByParentId(PageCondition pageCondition, T t, String parentId) throws IOException;
    SearchResponse findByParentId(PageCondition pageCondition, Sort sort, T t, String parentId) throws IOException;
    /**
     * Takes a condition string in place of a parent id.
     */
    SearchResponse findByParentIdQuery(PageCondition pageCondition, Sort sort, T t, String condition) throws IOException;
    SearchResponse findByParentIdQuery(T t, String condition) throws IOException;
}
