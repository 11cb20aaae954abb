/*
 * Basic Elasticsearch repository contract: index, fetch by id and delete, each taking an entity
 * instance alongside the id.
 */
package com.github.bravolia.common.elasticsearch.support;

import java.io.IOException;
import java.io.Serializable;
import java.util.Optional;

import org.elasticsearch.action.index.IndexResponse;

/**
 * es通用的操作接口
 *
 */
public interface IESRepository<T, ID extends Serializable> {
    IndexResponse save(T t) throws IOException;

    /**
     * Variant with an explicit routing value.
     */
    IndexResponse save(T t, String routing) throws IOException;

    Optional<T> findById(T t, ID id) throws IOException;

    void delete(T t, ID id) throws IOException;
}
