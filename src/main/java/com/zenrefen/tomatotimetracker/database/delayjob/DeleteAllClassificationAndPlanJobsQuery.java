package com.zenrefen.tomatotimetracker.database.delayjob;

public final class DeleteAllClassificationAndPlanJobsQuery extends h1.u_2 {

  @Override
  public String c() {
    // Clears the table. AUTOINCREMENT keeps counting, so later ids do not restart at 1.
    return "DELETE FROM classificationandplanjob";
  }

  public DeleteAllClassificationAndPlanJobsQuery(final h1.q_2 __db) {
    super(__db);
  }
}
