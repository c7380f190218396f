package com.zenrefen.tomatotimetracker.database.delayjob;

public final class DeleteClassificationAndPlanJobByIdQuery extends h1.u_2 {

  @Override
  public String c() {
    // An id with no matching row deletes nothing and raises no error.
    return "DELETE FROM classificationandplanjob WHERE id = ?";
  }

  public DeleteClassificationAndPlanJobByIdQuery(final h1.q_2 __db) {
    super(__db);
  }
}
