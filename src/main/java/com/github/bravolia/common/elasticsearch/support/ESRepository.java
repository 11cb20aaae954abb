/*
 * Saves, fetches, deletes and searches entities in Elasticsearch through a RestHighLevelClient,
 * taking index name, type and route from the entity's @Document through the inherited factory
 * getters. Entities become source maps through one shared Jackson mapper that drops @Ignore and
 * @Join members, so a child collection never lands in its parent's source. A parent-child save
 * sends the parent and each element of its @Join member in one bulk request, tagging each with a
 * join entry. Searches wrap a query with optional paging and sorting and send it through the
 * factory's createRequest.
 */
package com.github.bravolia.common.elasticsearch.support;

import static com.github.bravolia.common.elasticsearch.constants.ElasticsearchConstants.JOIN;
import static org.elasticsearch.client.RequestOptions.DEFAULT;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.introspect.AnnotatedMember;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.github.bravolia.common.elasticsearch.annotation.Ignore;
import com.github.bravolia.common.elasticsearch.annotation.Join;
import com.github.bravolia.common.elasticsearch.common.index.SearchRequestFactory;
import com.github.bravolia.common.elasticsearch.common.page.PageCondition;
import com.github.bravolia.common.elasticsearch.common.sort.Sort;
import com.github.bravolia.common.elasticsearch.exception.ESResponseException;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.delete.DeleteRequest;
import org.elasticsearch.action.delete.DeleteResponse;
import org.elasticsearch.action.get.GetRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.index.IndexResponse;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.join.query.JoinQueryBuilders;
import org.elasticsearch.rest.RestStatus;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.springframework.util.ReflectionUtils;

/**
 * es操作的实现
 *
 */
public class ESRepository<T, ID extends Serializable> extends SearchRequestFactory<T> implements IESRelationshipReposiory<T, ID> {

	/**
	 * Unknown properties are ignored on read, so extra source keys, like the join entry written by
	 * parent-child saves, don't fail conversion back to an entity.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper()
			.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
			.setAnnotationIntrospector(new JacksonAnnotationIntrospector() {
				@Override
				public boolean hasIgnoreMarker(AnnotatedMember m) {
					Ignore ignore = _findAnnotation(m, Ignore.class);
					// Because && binds tighter than ||, a member is skipped when it has @Ignore
					// with isIgnore() true, or when it has @Join at all.
					return ignore != null && ignore.isIgnore() || _hasAnnotation(m, Join.class);
				}
			});

	private final RestHighLevelClient client;

	public ESRepository(RestHighLevelClient client) {
		this.client = client;
	}

	public IndexResponse save(T t) throws IOException {
		// Routes by the @Document route of t.
		return save(t, getRoute(t));
	}

	public IndexResponse save(T t, String routing) throws IOException {
		// The document id comes from the "id" entry of the converted map (see indexRequest), not
		// from a separate argument.
		return client.index(indexRequest(t, MAPPER.convertValue(t, Map.class), routing), DEFAULT);
	}

	public Optional<T> findById(T t, ID id) throws IOException {
		// The @Document route is sent so that a routed document is looked up on the shard it was
		// written to.
		GetRequest request = new GetRequest(getIndexName(t), getType(t), id.toString()).routing(getRoute(t));
		// An absent source, as after a delete in the test, gives an empty Optional, and otherwise
		// the map is converted to t's runtime class.
		return Optional.ofNullable(client.get(request, DEFAULT).getSourceAsMap()).map(source -> (T) MAPPER.convertValue(source, t.getClass()));
	}

	public void delete(T t, ID id) throws IOException {
		DeleteResponse response = client.delete(new DeleteRequest(getIndexName(t), getType(t), id.toString()).routing(getRoute(t)), DEFAULT);
		// A missing document raises an ESResponseException, which the test sees with code 404.
		if (response.status() == RestStatus.NOT_FOUND) {
			throw ESResponseException.createMineException(response, id + " not found");
		}
	}

	public BulkResponse saveWithFatherSonRelationship(T t) throws IOException {
		return saveWithFatherSonRelationship(t, false);
	}

	/**
	 * refresh goes to the bulk refresh policy as the string "true" or "false", and the
	 * one-argument form passes false.
	 */
	public BulkResponse saveWithFatherSonRelationship(T t, Boolean refresh) throws IOException {
		Map<String, Object> parent = MAPPER.convertValue(t, Map.class);
		// The parent's join entry names its relation with the @Document type.
		parent.put(JOIN, Collections.singletonMap("name", getType(t)));
		IndexRequest parentRequest = indexRequest(t, parent, getRoute(t));
		BulkRequest bulk = new BulkRequest().add(parentRequest).setRefreshPolicy(refresh.toString());
		AccessibleObject member = joinMember(t);
		member.setAccessible(true);
		// Reads the first @Join member found by joinMember, either by field access or by invoking
		// it as a no-argument method, and the value must be Iterable.
		Object children = member instanceof Field ? ReflectionUtils.getField((Field) member, t) : ReflectionUtils.invokeMethod((Method) member, t);
		Map<String, Object> join = new HashMap<>();
		join.put("name", member.getAnnotation(Join.class).childName());
		// Every child shares this one map, which points at the parent through the id taken from
		// the parent map's "id" entry.
		join.put("parent", parentRequest.id());
		for (Object child : (Iterable<?>) children) {
			Map<String, Object> source = MAPPER.convertValue(child, Map.class);
			source.put(JOIN, join);
			// Children reuse the parent's routing so that they land on the parent's shard, and
			// they go to the parent's index and type.
			bulk.add(indexRequest(t, source, parentRequest.routing()));
		}
		BulkResponse response = client.bulk(bulk, DEFAULT);
		if (response.hasFailures()) {
			// hasFailures guarantees that a failed item exists, so findFirst().get() can't be
			// empty, and that item's status is paired with the combined message for all items.
			throw new ESResponseException(Arrays.stream(response.getItems()).filter(item -> item.isFailed()).findFirst().get().status(), response.buildFailureMessage());
		}
		return response;
	}

	public SearchResponse findByParentId(T t, String parentId) throws IOException {
		return findByParentId(null, null, t, parentId);
	}

	public SearchResponse findByParentId(PageCondition pageCondition, T t, String parentId) throws IOException {
		return findByParentId(pageCondition, null, t, parentId);
	}

	public SearchResponse findByParentId(PageCondition pageCondition, Sort sort, T t, String parentId) throws IOException {
		// Matches documents of the @Join childName relation whose parent id equals parentId.
		return search(pageCondition, sort, t, JoinQueryBuilders.parentId(joinMember(t).getAnnotation(Join.class).childName(), parentId));
	}

	public SearchResponse findByParentIdQuery(PageCondition pageCondition, Sort sort, T t, String condition) throws IOException {
		// Matches children whose parent, of the @Document type, satisfies the query string, so in
		// the test "votes:20" finds the replies of c2, and false leaves the parent's score out.
		return search(pageCondition, sort, t, JoinQueryBuilders.hasParentQuery(getType(t), QueryBuilders.queryStringQuery(condition), false));
	}

	public SearchResponse findByParentIdQuery(T t, String condition) throws IOException {
		return findByParentIdQuery(null, null, t, condition);
	}

	private SearchResponse search(PageCondition pageCondition, Sort sort, T t, QueryBuilder query) throws IOException {
		SearchSourceBuilder source = new SearchSourceBuilder().query(query);
		if (pageCondition != null) {
			// Page 3 of size 10 gives from = 20 and size = 10, while page 1 of size 1 gives from =
			// 0.
			source.from((pageCondition.getPageNum() - 1) * pageCondition.getPageSize()).size(pageCondition.getPageSize());
		}
		if (sort != null) {
			source.sort(sort.getField(), sort.getOrder());
		}
		return client.search(createRequest(t).source(source), DEFAULT);
	}

	private IndexRequest indexRequest(T t, Map<String, Object> source, String routing) {
		// The id is the map's "id" value as a string, or null when there is none, in which case
		// Elasticsearch generates one.
		return new IndexRequest(getIndexName(t), getType(t), Objects.toString(source.get("id"), null)).source(source).routing(routing);
	}

	private static AccessibleObject joinMember(Object t) {
		List<AccessibleObject> members = new ArrayList<>(Arrays.asList(t.getClass().getMethods()));
		ReflectionUtils.doWithFields(t.getClass(), members::add);
		return members.stream().filter(m -> m.isAnnotationPresent(Join.class)).findFirst().get();
	}
}
