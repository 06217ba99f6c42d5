/*
 * Abstract entity for one run of an operation, typed OPERATION_EXECUTION, with start and end
 * instants, a principal, a workflow instance id and the ids of its inputs and outputs. Each getter
 * is indexed under its own schema field. Inputs and outputs can be replaced whole through the
 * setters or extended through the add methods.
 */
package com.wellerix.nav.core.model;

import com.wellerix.nav.core.annotations.Field;
import com.wellerix.nav.search.SchemaField;
import com.google.common.collect.Lists;

import java.util.Collection;

import org.joda.time.Instant;

public abstract class OperationExecution extends Entity {

  private Instant started;
  private Instant ended;
  private String principal;

  private Collection<String> inputs; // ids
  private Collection<String> outputs; // ids

  private String wfInstId;

  protected OperationExecution() {
  }

  /**
   * Only started and principal are set here; ended, inputs, outputs and wfInstId stay null until
   * set.
   */
  protected OperationExecution(String identity, String resourceId,
      Instant started, String principal) {
    super(identity, resourceId);
    this.started = started;
    this.principal = principal;
  }

  @Override
  public EntityType getType() {
    return EntityType.OPERATION_EXECUTION;
  }

  @Field(SchemaField.INPUTS)
  public Collection<String> getInputs() {
    return inputs;
  }

  public void setInputs(Collection<String> inputs) {
    this.inputs = inputs;
  }

  public void addInputs(Collection<String> inputs) {
    // Appends to the current collection, which may be the caller's own from setInputs and so must
    // support addAll; a null current value is replaced by a fresh ArrayList copy that keeps
    // duplicates.
    if (this.inputs != null) {
      this.inputs.addAll(inputs);
    } else {
      this.inputs = Lists.newArrayList(inputs);
    }
  }

  @Field(SchemaField.OUTPUTS)
  public Collection<String> getOutputs() {
    return outputs;
  }

  public void setOutputs(Collection<String> outputs) {
    this.outputs = outputs;
  }

  public void addOutputs(Collection<String> outputs) {
    // Same rule as addInputs, applied to outputs.
    if (this.outputs != null) {
      this.outputs.addAll(outputs);
    } else {
      this.outputs = Lists.newArrayList(outputs);
    }
  }

  @Field(SchemaField.STARTED)
  public Instant getStarted() {
    return started;
  }

  public void setStarted(Instant started) {
    this.started = started;
  }

  @Field(SchemaField.ENDED)
  public Instant getEnded() {
    return ended;
  }

  public void setEnded(Instant ended) {
    this.ended = ended;
  }

  @Field(SchemaField.PRINCIPAL)
  public String getPrincipal() {
    return principal;
  }

  public void setPrincipal(String principal) {
    this.principal = principal;
  }

  @Field(SchemaField.WF_INST_ID)
  public String getWfInstId() {
    return wfInstId;
  }

  public void setWfInstId(String wfInstId) {
    this.wfInstId = wfInstId;
  }
}
