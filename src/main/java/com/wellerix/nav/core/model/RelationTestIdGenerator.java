/*
 * Builds relation identities from the relation type, the comma-joined endpoint ids of each side
 * and each side's source type, using the inherited generateIdentity. Any endpoint id containing
 * "##" is first reduced to the text after its first "##", so the identity uses only the path part.
 */
package com.wellerix.nav.core.model;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Generates ids for relations for testing. Endpoint ids containing "##" (predictable
 * hdfs ids) are reduced to the path that follows the separator.
 */
public class RelationTestIdGenerator extends RelationIdGenerator {

  @Override
  public String generateRelationIdentity(Relation rel) {
    // For testing, convert predictable ids(hdfs paths) to just the path for ease of testing
    String ep1 = joinEpIds(rel.getEndPointIds(Relation.RelationshipRole.ENDPOINT1));
    String ep2 = joinEpIds(rel.getEndPointIds(Relation.RelationshipRole.ENDPOINT2));
    // The ids are joined in the order the relation returns them, without the sorting the
    // collection overload applies.
    return generateIdentity(rel.getType().name(), ep1,
        rel.getEndPointSourceType(Relation.RelationshipRole.ENDPOINT1), ep2,
        rel.getEndPointSourceType(Relation.RelationshipRole.ENDPOINT2));
  }

  @Override
  public String generateRelationIdentity(Collection<String> ep1Ids, String ep1SourceType,
      Collection<String> ep2Ids, String ep2SourceType, Relation.RelationshipType relType) {
    // Copying before sorting leaves the caller's collections unchanged, and sorting makes input
    // order irrelevant: {b, a} and {a, b} both join to "a,b,".
    List<String> sortedEp1Ids = Lists.newArrayList(ep1Ids);
    Collections.sort(sortedEp1Ids);
    String ep1 = joinEpIds(sortedEp1Ids);

    List<String> sortedEp2Ids = Lists.newArrayList(ep2Ids);
    Collections.sort(sortedEp2Ids);
    String ep2 = joinEpIds(sortedEp2Ids);

    return generateIdentity(relType.name(), ep1, ep1SourceType, ep2, ep2SourceType);
  }

  private String joinEpIds(Collection<String> relIds) {
    StringBuffer eps = new StringBuffer();
    for (String ep : relIds) {
      if (ep.contains("##")) {
        ep = getPredictableHdfsId(ep);
      }
      // Every id, the last included, gets a trailing comma, so "x" joins to "x," and an empty
      // collection to "".
      eps.append(ep).append(",");
    }
    return eps.toString();
  }

  private String getPredictableHdfsId(String epId) {
    // The limit of 2 splits only at the first "##", so "a##b##c" yields "b##c"; the caller passes
    // only ids containing "##".
    String[] idParts = epId.split("##", 2);
    Preconditions.checkState(idParts.length == 2);
    return idParts[1];
  }
}
