/*
 * Builds the plan editor around one Plan object: onCreate either takes the plan to edit or makes a
 * new one, fills the fields and chips, then loads the plan's stored NFC tags on a background
 * thread. The user's edits change plan and nfcList in place, while oldImagePath and oldNfcList
 * keep the state found on opening. Tags arrive through onNewIntent and addNfc and are always
 * inserted before the trailing hint row. Saving checks the name, copies name and remark into plan
 * and hands the rest to SavePlanTask on a worker thread behind a LoadingDialog.
 */
package com.zenrefen.tomatotimetracker.ui.activities.addplanmoreactivity;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.chip.ChipGroup;

import cn.timetr.android.R;

import app.addplan.ClearImageClickListener;
import app.addplan.CompanyDrawableListener;
import app.addplan.InverseChipClickListener;
import app.addplan.NfcListAdapter;
import app.util.CommonUtils;
import app.util.ToastUtils;

import com.zenrefen.tomatotimetracker.LockAdminReceiver;
import com.zenrefen.tomatotimetracker.PermissionRequestActivity;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.database.NFC2;
import com.zenrefen.tomatotimetracker.database.Plan;
import com.zenrefen.tomatotimetracker.ui.LoadingDialog;
import com.zenrefen.tomatotimetracker.ui.activities.homeplanfragment.DrawablesTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The full plan editor: name, type (forward / tomato / countdown minutes), image, remark, the
 * companion action run when timing starts, and NFC tags. Extras: "plan" to edit, or "name" for a
 * new plan. Saving runs SavePlanTask.
 */
public class AddPlanMoreActivity extends PermissionRequestActivity {

    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_DEVICE_ADMIN = 2;

    /** Countdown length last chosen, shared with TypeChipListener. */
    public static int countdownMinutes;

    public Plan plan;
    /**
     * True only when a "plan" extra was passed.
     */
    public boolean isEdit;
    /** Tags bound to the plan; the last element backs the "hold a tag" hint row. */
    public List<NFC2> nfcList = new ArrayList<>();
    /** Tags stored before editing, compared with nfcList on save. */
    public List oldNfcList = new ArrayList<NFC2>();
    public String oldImagePath;
    /**
     * Set from the gallery result; stays null when no image was picked or its path could not be
     * resolved.
     */
    public String pickedImagePath;

    public EditText nameEdit;
    public EditText remarkEdit;
    public ChipGroup chipGroup;
    public TextView minutesText;
    public View imageLayout;
    public ImageView imageView;
    public View addImageLayout;
    public View companyLayout;
    public DrawablesTextView companyText;
    public View addCompanyLayout;
    public View addCompanyView;
    public NfcListAdapter nfcAdapter;
    public CompanyActionDialog companyActionDialog;
    public TimePickerDialog timePickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_plan_more);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        nameEdit = findViewById(R.id.edit_plan_name);
        remarkEdit = findViewById(R.id.edit_remark);
        chipGroup = findViewById(R.id.chip_group);
        minutesText = findViewById(R.id.text_minutes);
        imageLayout = findViewById(R.id.layout_image);
        imageView = findViewById(R.id.image_plan);
        addImageLayout = findViewById(R.id.layout_add_image);
        companyLayout = findViewById(R.id.layout_company);
        companyText = findViewById(R.id.text_company);
        addCompanyLayout = findViewById(R.id.layout_add_company);
        // The same view under a second name.
        addCompanyView = addCompanyLayout;

        // A "plan" extra means editing the stored plan; without it a new Plan is built from the
        // current time in milliseconds and named from the "name" extra.
        Plan editPlan = (Plan) getIntent().getSerializableExtra("plan");
        if (editPlan != null) {
            isEdit = true;
            plan = editPlan;
            oldImagePath = plan.getImagePath2Show();
            setTitle("编辑计划");
        } else {
            plan = new Plan(System.currentTimeMillis());
            plan.setName(getIntent().getStringExtra("name"));
            plan.setCompany("");
            setTitle("添加计划");
        }
        // An edited plan may carry a null company; it is set to an empty string, the same as a new
        // plan's.
        if (plan.getCompany() == null) {
            plan.setCompany("");
        }
        nameEdit.setText(plan.getName());
        remarkEdit.setText(plan.getRemark());

        // Type 2 checks the countdown chip and copies its minutes, type 1 checks the tomato chip,
        // and any other value falls to forward.
        if (plan.getType() == 2) {
            countdownMinutes = plan.getMinutes();
            chipGroup.check(R.id.chip_inverse);
        } else if (plan.getType() == 1) {
            chipGroup.check(R.id.chip_tomato);
        } else {
            chipGroup.check(R.id.chip_forward);
        }
        // The listener is attached after the initial check, so opening the editor does not fire
        // TypeChipListener.
        chipGroup.setOnCheckedChangeListener(new TypeChipListener(this));
        minutesText.setOnClickListener(new InverseChipClickListener(this));
        // Matches the minutes row to the type read above.
        onTypeChanged();

        if (!TextUtils.isEmpty(oldImagePath)) {
            imageLayout.setVisibility(View.VISIBLE);
            addImageLayout.setVisibility(View.GONE);
            Glide.with(this).load(oldImagePath).into(imageView);
        } else {
            // INVISIBLE rather than GONE, so the image area keeps its space while the add row
            // shows.
            imageLayout.setVisibility(View.INVISIBLE);
            addImageLayout.setVisibility(View.VISIBLE);
        }
        addImageLayout.setOnClickListener(v -> {
            Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        });
        findViewById(R.id.image_clear).setOnClickListener(new ClearImageClickListener(this));

        companyText.drawableClickListener = new CompanyDrawableListener(this);
        addCompanyLayout.setOnClickListener(new CompanyClickListener(this));
        updateCompany(CommonUtils.getStatusText(plan.getCompany()));

        RecyclerView nfcRecycler = findViewById(R.id.recycler_nfc);
        nfcRecycler.setLayoutManager(new LinearLayoutManager(this));
        nfcAdapter = new NfcListAdapter();
        nfcAdapter.nfcList = nfcList;
        // The hint row is added first, and every real tag is inserted at size - 1, so the hint row
        // stays last; e.g. with two stored tags the list ends as [tag, tag, hint].
        nfcList.add(new NFC2());
        nfcRecycler.setAdapter(nfcAdapter);
        // The database is read off the main thread, and the list is changed back on the UI thread
        // because the adapter reads it there. A new plan has no stored tags, so nothing is loaded.
        new Thread(() -> {
            if (isEdit) {
                List<NFC2> stored = AppDatabase.getDatabase(this).getNfcDao().findByPid(plan.getPid());
                runOnUiThread(() -> {
                    for (NFC2 nfc : stored) {
                        nfcList.add(nfcList.size() - 1, nfc);
                        // Copies, so later edits to the listed tags do not change the baseline.
                        oldNfcList.add(nfc.copy());
                    }
                    nfcAdapter.notifyDataSetChanged();
                });
            }
        }).start();
    }

    /** Countdown plans show their minutes; the others hide the row. */
    public final void onTypeChanged() {
        if (plan.getType() == 2) {
            minutesText.setVisibility(View.VISIBLE);
            // E.g. 25 minutes shows as "25 分钟".
            minutesText.setText(plan.getMinutes() + " 分钟");
        } else {
            minutesText.setVisibility(View.GONE);
        }
    }

    public final void showCompany(String text) {
        companyLayout.setVisibility(View.VISIBLE);
        addCompanyLayout.setVisibility(View.GONE);
        companyText.setText(text);
    }

    /** Shows the stored company, or the add row when there is none. */
    public final void updateCompany(String text) {
        // Decides by the plan's stored company, not by the text passed in.
        if (TextUtils.isEmpty(plan.getCompany())) {
            companyLayout.setVisibility(View.GONE);
            addCompanyLayout.setVisibility(View.VISIBLE);
        } else {
            showCompany(text);
        }
    }

    public final void onNfcRemoved(int position) {
        // Rebinds every row from position to the end (size - position rows) so the shifted rows
        // show their new positions; with three rows left and position 1, it rebinds two.
        nfcAdapter.notifyItemRangeChanged(position, nfcList.size() - position);
    }

    /** An NFC tag read while the editor is open is bound to the plan (before the hint row). */
    public final void addNfc(String id) {
        // The hint row is checked too; id must be non-null because it is the receiver of equals.
        for (NFC2 nfc : nfcList) {
            if (id.equals(nfc.getId())) {
                ToastUtils.showToast("此NFC标签已绑定");
                return;
            }
        }
        nfcList.add(nfcList.size() - 1, new NFC2(plan.getPid(), id));
        nfcAdapter.notifyDataSetChanged();
    }

    /** A tag read by foreground dispatch (NfcActivity) while the editor is on top. */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the first record of the first NDEF message is read; any failure while parsing
        // leaves the list unchanged.
        if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (rawMsgs != null && rawMsgs.length > 0) {
                try {
                    addNfc(ToastUtils.parseNdefRecord(((NdefMessage) rawMsgs[0]).getRecords()[0]));
                } catch (Exception ignored) {
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_plan_more_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation leaves without saving.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.save_plan) {
            // The trimmed name is checked and saved; the remark is stored as typed.
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                nameEdit.setError(getString(R.string.plan_name_cannot_empty));
                return true;
            }
            plan.setName(name);
            plan.setRemark(remarkEdit.getText().toString());
            // The dialog is shown before the worker starts and is passed to SavePlanTask together
            // with the trimmed name.
            LoadingDialog loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
            new Thread(new SavePlanTask(this, loadingDialog, name)).start();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick whose path cannot be resolved leaves the image area as it was.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            pickedImagePath = getPath(data.getData());
            if (pickedImagePath != null) {
                imageLayout.setVisibility(View.VISIBLE);
                addImageLayout.setVisibility(View.GONE);
                Glide.with(this).load(pickedImagePath).into(imageView);
            }
        } else if (requestCode == REQUEST_DEVICE_ADMIN && resultCode == RESULT_OK) {
            // Granted admin rights set the company code to "6" and show it at once.
            plan.setCompany("6");
            showCompany(CommonUtils.getStatusText(plan.getCompany()));
        }
    }

    /**
     * A file: Uri gives its path directly; other Uris are looked up in the MediaStore DATA column.
     * Null comes back when the cursor is null or empty, or when the query throws.
     */
    public final String getPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Asks the user to make LockAdminReceiver a device admin, needed to lock the screen. */
    public static void requestDeviceAdmin(Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(activity, LockAdminReceiver.class));
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "开启后，计时开始时可以自动锁屏");
        activity.startActivityForResult(intent, REQUEST_DEVICE_ADMIN);
    }

    /**
     * Same as requestDeviceAdmin.
     */
    public static void requestAdminPermission(Activity activity) {
        requestDeviceAdmin(activity);
    }

    /** Lock phone for a chosen number of minutes: company "2,<minutes>". */
    public static void chooseLockDuration(AddPlanMoreActivity activity) {
        // Both listeners are set before show so the dialog's first events reach them.
        TimePickerDialog dialog = new TimePickerDialog(activity);
        dialog.minutesListener = new SetCompanyMinutesListener(activity);
        dialog.confirmListener = new TimeConfirmHandler(activity);
        dialog.show();
    }
}
