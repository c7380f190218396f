package com.zenrefen.tomatotimetracker.database.delayjob;

public final class UpdateClassificationAndPlanJobCapidQuery extends h1.u_2 {

  @Override
  public String c() {
    // Rewrites capid on every matching row; a clash on (operation, capid) fails the update.
    return "UPDATE classificationandplanjob SET capid = ? WHERE capid = ?";
  }

  public UpdateClassificationAndPlanJobCapidQuery(final h1.q_2 __db) {
    super(__db);
  }
}
