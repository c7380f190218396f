package com.zenrefen.tomatotimetracker.database.delayjob;

public final class UpdatePlanJobPidQuery extends h1.u_2 {

  @Override
  public String c() {
    // Moves every row from the old pid to the new one; fails if that duplicates an (operation,
    // pid) pair.
    return "UPDATE planjob SET pid = ? WHERE pid == ?";
  }

  public UpdatePlanJobPidQuery(final h1.q_2 __db) {
    super(__db);
  }
}
