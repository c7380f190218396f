/*
 * Editor for the text attached to one CompletePlan, chosen by the cpid extra. onCreate loads the
 * plan on a background thread through LoadPlanTask, which fills completePlan and hands off to
 * UiUpdater. The save menu item writes the edited text back into the plan and submits
 * SaveAndReturnRunnable on the same executor. Because that executor has a single thread, load and
 * save run in the order they are submitted.
 */
package com.zenrefen.tomatotimetracker.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import cn.timetr.android.R;

import app.classification.CompletePlanDao;
import app.util.ToastUtils;
import com.zenrefen.tomatotimetracker.LightStatusBarActivity;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.CompletePlan;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WriteSomethingActivity extends LightStatusBarActivity {

    public Toolbar toolbar;
    public EditText editText;

    public CompletePlanDao planDao;
    public int completePlanId;
    public CompletePlan completePlan;

    public ExecutorService executor;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_something);

        toolbar = findViewById(R.id.toolbar);
        editText = findViewById(R.id.edit_text);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");

        executor = Executors.newSingleThreadExecutor();

        Intent intent = getIntent();
        // -1 is the fallback when the cpid extra is absent and is treated as invalid.
        completePlanId = intent.getIntExtra("cpid", -1);
        if (completePlanId == -1) {
            ToastUtils.showToast("cpid不能为-1，请重试");
            finish();
        }

        planDao = AppDatabase.getDatabase(this).getClassificationDao();
        executor.submit(new LoadPlanTask(this));
        // The watcher is attached after the load is submitted; UiUpdater's later setText also
        // triggers it.
        editText.addTextChangedListener(new WriteSomethingTextWatcher(this));
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.save) {
            // Until LoadPlanTask has set completePlan, tapping Save is consumed and does nothing.
            if (completePlan == null) {
                return true;
            }
            String text = editText.getText().toString();
            // showText follows whether the text is empty: "" is saved with showText false, and
            // "notes" with true.
            if (TextUtils.isEmpty(text)) {
                completePlan.setShowText(false);
            }
            else {
                completePlan.setShowText(true);
            }
            completePlan.setText(text);
            executor.submit(new SaveAndReturnRunnable(this));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = this.getMenuInflater();
        menuInflater.inflate(R.menu.save_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        // Queued work such as a pending save still runs; the worker thread then ends.
        executor.shutdown();
        super.onDestroy();
    }

}
