/*
 * Unchecked exception that carries an HTTP status code next to its message, and each constructor
 * reduces its source (a response object or a RestStatus) to that integer.
 */
package com.github.bravolia.common.elasticsearch.exception;

import org.elasticsearch.common.xcontent.StatusToXContentObject;
import org.elasticsearch.rest.RestStatus;
import org.springframework.util.ObjectUtils;

/**
 * ES异常
 *
 */
public class ESResponseException extends RuntimeException {
    private int code;

    public ESResponseException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ESResponseException(StatusToXContentObject restStatusToXContentObject, String msg) {
        // Reads the status from the Elasticsearch response, so a not-found response gives 404.
        this(restStatusToXContentObject.status().getStatus(), msg);
    }

    public ESResponseException(RestStatus restStatus, String msg) {
        this(restStatus.getStatus(), msg);
    }

    public int getCode() {
        return code;
    }

    /**
     * Falls back to status 500 when ObjectUtils.isEmpty reports the response as empty, which
     * includes null.
     */
    public static ESResponseException createMineException(StatusToXContentObject restStatusToXContentObject, String msg) {
        if (!ObjectUtils.isEmpty(restStatusToXContentObject)) {
            return new ESResponseException(restStatusToXContentObject, msg);
        } else {
            return new ESResponseException(RestStatus.INTERNAL_SERVER_ERROR, msg);
        }
    }
}
