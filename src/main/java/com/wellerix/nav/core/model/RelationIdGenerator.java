/*
 * Derives relation identities by passing the relationship type name, both endpoints' comma-joined
 * ids and both source types, in that order, to the inherited generateIdentity.
 */
package com.wellerix.nav.core.model;

import com.wellerix.nav.utils.MD5IdGenerator;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class RelationIdGenerator extends MD5IdGenerator {

  public String generateRelationIdentity(Relation rel) {
    // Joins the stored ids in iteration order without sorting, so ids held as ["b","a"] pass
    // "b,a", where the collection overload passes "a,b".
    String ep1 =
        Joiner.on(",").join(rel.getEndPointIds(Relation.RelationshipRole.ENDPOINT1));
    String ep2 =
        Joiner.on(",").join(rel.getEndPointIds(Relation.RelationshipRole.ENDPOINT2));

    return generateIdentity(
        rel.getType().name(),
        ep1,
        rel.getEndPointSourceType(Relation.RelationshipRole.ENDPOINT1),
        ep2,
        rel.getEndPointSourceType(Relation.RelationshipRole.ENDPOINT2));
  }

  public String generateRelationIdentity(Collection<String> ep1Ids,
      String ep1SourceType, Collection<String> ep2Ids, String ep2SourceType,
      Relation.RelationshipType relType) {

    // Sorting copies makes the identity independent of id order and leaves the caller's
    // collections untouched: {"b","a"} and {"a","b"} both give "a,b".
    List<String> sortedEp1Ids = Lists.newArrayList(ep1Ids);
    Collections.sort(sortedEp1Ids);

    List<String> sortedEp2Ids = Lists.newArrayList(ep2Ids);
    Collections.sort(sortedEp2Ids);

    return generateIdentity(relType.name(),
        Joiner.on(",").join(sortedEp1Ids),
        ep1SourceType,
        Joiner.on(",").join(sortedEp2Ids),
        ep2SourceType);
  }
}
