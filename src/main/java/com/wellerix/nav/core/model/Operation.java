/*
 * Entity subclass for operations that fixes the type to OPERATION and adds workflow ids indexed
 * under WF_IDS, leaving the source type to subclasses.
 */
package com.wellerix.nav.core.model;

import com.wellerix.nav.core.annotations.Field;
import com.wellerix.nav.search.SchemaField;

import java.util.Collection;

public abstract class Operation extends Entity {

  private Collection<String> wfIds;

  protected Operation() {
  }

  /**
   * resourceId is passed on as the entity's sourceId.
   */
  protected Operation(String identity, String resourceId) {
    super(identity, resourceId);
  }

  @Override
  public EntityType getType() {
    return EntityType.OPERATION;
  }

  @Field(SchemaField.WF_IDS)
  public Collection<String> getWfIds() {
    return wfIds;
  }

  public void setWfIds(Collection<String> wfIds) {
    this.wfIds = wfIds;
  }
}
