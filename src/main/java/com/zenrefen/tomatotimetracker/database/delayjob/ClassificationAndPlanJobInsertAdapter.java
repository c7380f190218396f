package com.zenrefen.tomatotimetracker.database.delayjob;

@SuppressWarnings("deprecation")
public final class ClassificationAndPlanJobInsertAdapter extends h1.e_2 {

  public ClassificationAndPlanJobInsertAdapter(final h1.q_2 database,
      final int _op) {
    super(database, _op);
  }

  @Override
  public String c() {
    // nullif(?, 0) turns id 0 into NULL, so SQLite assigns the next autoincrement id. OR REPLACE
    // deletes any row clashing on id or on (operation, capid).
    return "INSERT OR REPLACE INTO `classificationandplanjob` (`id`,`capid`,`createTime`,`operation`) VALUES (nullif(?, 0),?,?,?)";
  }

  @Override
  public void e(final m1.e_2 statement,
      final Object o) {
    final ClassificationAndPlanJob entity = (ClassificationAndPlanJob) o;
    statement.S(1, entity.getId());
    statement.S(2, entity.getCapid());
    statement.S(3, entity.getCreateTime());
    statement.S(4, entity.getOperation());
  }
}
