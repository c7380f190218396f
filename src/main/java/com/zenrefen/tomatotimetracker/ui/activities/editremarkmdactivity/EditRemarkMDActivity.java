/*
 * Edits a plan's remark as a list of markdown-like nodes shown in a RecyclerView. onCreate loads
 * the stored title on a single-thread executor and splits it into one parsed node per line. It
 * draws dashed dividers, lets nodes be dragged through ItemTouchHelper, and listens for a local
 * broadcast that inserts, converts or removes nodes next to the focused one. A global layout
 * listener detects the soft keyboard, then shrinks the list and moves the node toolbar above it.
 * An adapter observer moves focus or scrolls after removals and insertions. A toggle swaps the
 * nodes for raw-text nodes and back, and onDestroy unregisters the receiver, stops the executor
 * and waits on an IndexedTask thread.
 */
package com.zenrefen.tomatotimetracker.ui.activities.editremarkmdactivity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.timetr.android.R;

import com.zenrefen.tomatotimetracker.App;
import com.zenrefen.tomatotimetracker.LightStatusBarActivity;
import com.zenrefen.tomatotimetracker.database.AppDatabase;
import com.zenrefen.tomatotimetracker.ui.DialogActionListener;
import com.zenrefen.tomatotimetracker.ui.MultiActionClickListener;

import app.helpers.DensityCache;
import app.helpers.ImmersiveLayoutHelper;

import app.classification.PlanDao;

import app.util.ToastUtils;

import tasks.IndexedTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mdeditor.AddNodeClickListener;
import mdeditor.DashedDividerDecoration;
import mdeditor.MaskClickListener;
import mdeditor.Node;
import mdeditor.NodeAdapter;
import mdeditor.NodeListTouchListener;
import mdeditor.NodeTouchCallback;
import mdeditor.ScrollToInsertedTask;

import checknode.CheckNode;
import textnode.TextNode;

public class EditRemarkMDActivity extends LightStatusBarActivity {

    public final static int defaultPid = 0;
    /**
     * This starting value is replaced in onCreate by the system's scaled touch slop.
     */
    public float touchSlop = 5f; // 设置滑动阈值
    public float scrollOffset;
    public View nodesLayout;
    /**
     * Stays -1 when the intent has no "pid" extra; then no nodes are loaded.
     */
    public int planId;
    public RecyclerView recyclerView;
    public NodeAdapter adapter;
    public PlanDao planDao;
    public ExecutorService executor;
    public final NodeChangeReceiver nodeChangeReceiver = new NodeChangeReceiver();
    public DashedDividerDecoration dividerDecoration;
    public ItemTouchHelper itemTouchHelper;
    /**
     * Remembers the last detected keyboard state, so each show or hide is handled once and not on
     * every layout pass.
     */
    public boolean keyboardVisible = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersiveLayoutHelper helper = ImmersiveLayoutHelper.create(this);
        helper.statusBarEnabled = true;
        helper.setContentLayout(R.layout.activity_edit_remark_md);
        ImmersiveLayoutHelper.WindowConfig config = helper.configureWindow();

        View mainLayout = findViewById(R.id.layout_main);
        // Top padding equals the status bar height only when the window config reports a status
        // bar inset; bottom padding is always 0.
        mainLayout.setPadding(
                mainLayout.getPaddingLeft(),
                config.statusBarInset ? ImmersiveLayoutHelper.getStatusBarHeight(this) : 0,
                mainLayout.getPaddingRight(),
                0
        );

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        planId = intent.getIntExtra("pid", -1);

        touchSlop = ViewConfiguration.get(this).getScaledTouchSlop();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        int radius = DensityCache.dpToPx(this, 16);
        DashedDividerDecoration dividerItemDecoration = new DashedDividerDecoration();
        // This chained assignment stores the stroke width in the decoration and keeps it locally
        // for the paint.
        int strokeWidth = dividerItemDecoration.strokeWidth = DensityCache.dpToPx(App.context, 0.5f);
        dividerItemDecoration.indent = DensityCache.dpToPx(App.context, 29);
        dividerItemDecoration.keyboardVisible = false;
        dividerItemDecoration.margin = radius;
        Paint paint = new Paint();
        dividerItemDecoration.paint = paint;
        paint.setColor(Color.parseColor("#DEDEDE"));
        paint.setStrokeWidth(strokeWidth);
        int dashLength = DensityCache.dpToPx(App.context, 6);
        // 虚线：线段长度为 dashLength，间隔为其一半
        float[] intervals = new float[2];
        intervals[0] = dashLength;
        // For example, a 12 px dash gives a 6 px gap.
        intervals[1] = intervals[0] / 2.0f;
        paint.setPathEffect(new DashPathEffect(intervals, 0.0f));
        dividerDecoration = dividerItemDecoration;
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new NodeAdapter();
        NodeTouchCallback touchHelperCallback = new NodeTouchCallback();
        touchHelperCallback.adapter = adapter;
        // The callback needs the adapter so that drag moves can act on its node list.
        itemTouchHelper = new ItemTouchHelper(touchHelperCallback);
        recyclerView.setAdapter(adapter);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView.setOnTouchListener(new NodeListTouchListener(this));

        recyclerView.setOnClickListener(new MultiActionClickListener(1, this));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.zenrefen.tomatotimetracker.add.node");
        // Registered with LocalBroadcastManager, so only broadcasts from inside this process
        // arrive; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(nodeChangeReceiver, intentFilter);

        nodesLayout = findViewById(R.id.layout_nodes);
        final View rootView = getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                EditRemarkMDActivity activity = EditRemarkMDActivity.this;
                int configPadding = DensityCache.dpToPx(activity, 30);
                // With a hardware keyboard the node bar is always shown and the list is never
                // resized.
                if(activity.getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY) {
                    activity.nodesLayout.setVisibility(View.VISIBLE);
                    return;
                }
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r); // 获取窗口可视区域
                int screenHeight = rootView.getRootView().getHeight(); // 获取根视图高度（总高度）
                int keypadHeight = screenHeight - r.bottom; // 计算键盘高度
                // Example: with a 2000 px root and a visible bottom at 1300, keypadHeight is 700,
                // which exceeds 300, so the keyboard counts as shown.
                if (keypadHeight > screenHeight * 0.15) { // 通常，键盘显示高度超过屏幕高度的15%
                    if (keyboardVisible) return;
                    else keyboardVisible = true;
                    dividerDecoration.keyboardVisible = true;
                    nodesLayout.setVisibility(View.VISIBLE);
                    // Places the node bar so its bottom edge meets the bottom of the visible area,
                    // just above the keyboard.
                    nodesLayout.setY(r.bottom - nodesLayout.getHeight());
                    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                    // The bottom padding is the larger of the bar height and 30 dp, so the last
                    // node can scroll clear of the bar.
                    int s = (activity.nodesLayout.getHeight() > configPadding) ? activity.nodesLayout.getHeight() : configPadding;
                    int h = recyclerView.getHeight() - keypadHeight;
                    // The new height is the current height minus the keyboard height, plus 50 dp.
                    layoutParams.height = h + DensityCache.dpToPx(activity, 50);
                    recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), s);
                    // 调整 RecyclerView 的大小
                    recyclerView.setLayoutParams(layoutParams);
                } else {
                    if (!keyboardVisible) return;
                    else keyboardVisible = false;
                    dividerDecoration.keyboardVisible = false;
                    nodesLayout.setVisibility(View.INVISIBLE);
                    recyclerView.setOnHierarchyChangeListener(null);
                    ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT; // 恢复为 MATCH_PARENT
                    // 恢复 RecyclerView 的大小
                    recyclerView.setPadding(recyclerView.getPaddingLeft(), recyclerView.getPaddingTop(), recyclerView.getPaddingRight(), configPadding);
                    recyclerView.setLayoutParams(layoutParams);
                    // Posted so the dividers are redrawn after the new layout, with the
                    // decoration's keyboard flag now false.
                    recyclerView.post(() -> recyclerView.invalidateItemDecorations());
                }
            }
        });

        RecyclerView.Adapter myAdapter = adapter;

        RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {
            Runnable pendingScroll;
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                // getChildAt takes an index among attached child views. With positionStart 0 it
                // returns null, and requestEditTextFocus then does nothing.
                View fView = recyclerView.getChildAt(positionStart - 1);
                requestEditTextFocus(fView);
            }
            @Override
            public void onItemRangeInserted(final int positionStart, int itemCount) {
                final long startTime = System.currentTimeMillis();
                // Drops any scroll still pending from an earlier insert, so quick inserts in a row
                // run only the latest scroll.
                recyclerView.removeCallbacks(pendingScroll);
                pendingScroll =  new ScrollToInsertedTask(this, layoutManager, positionStart, startTime);
                recyclerView.post(pendingScroll);
            }
        };

        myAdapter.registerAdapterDataObserver(adapterDataObserver);

        View addCheckNode = findViewById(R.id.view_add_check_node);
        addCheckNode.setOnClickListener(new DialogActionListener(4, this));

        View addTextNode = findViewById(R.id.view_add_text_node);
        addTextNode.setOnClickListener(new AddNodeClickListener(0));

        final View nodesMask = findViewById(R.id.view_nodes_mask);
        View readCheckLayout = findViewById(R.id.layout_read_md);
        findViewById(R.id.check_read_md);
        final TextView readCheckMsg = findViewById(R.id.text_read_md);
        readCheckLayout.setOnClickListener(new View.OnClickListener() {
            // Starts as false, so the first tap shows the source. Each node becomes a TextNode of
            // its toString text, and the mask covers the node bar.
            boolean rendering = false;
            @Override
            public void onClick(View v) {
                if(rendering) {
                    nodesMask.setVisibility(View.GONE);
                    readCheckMsg.setText("查看源码");
                    List<Node> ms = adapter.nodes;
                    List<Node> newMs = new ArrayList<>();
                    for(Node m : ms) {
                        // Rebuilding relies on toString producing text that Node.parse turns back
                        // into an equal node.
                        newMs.add(Node.parse(m.toString()));
                    }
                    adapter.nodes = newMs;
                    adapter.notifyDataSetChanged();

                } else {
                    nodesMask.setVisibility(View.VISIBLE);
                    readCheckMsg.setText("查看渲染");
                    List<Node> ms = adapter.nodes;
                    List<Node> newMs = new ArrayList<>();
                    for(Node m : ms) {
                        newMs.add(new TextNode(m.toString()));
                    }
                    adapter.nodes = newMs;
                    adapter.notifyDataSetChanged();
                }
                rendering = !rendering;
            }
        });

        nodesMask.setOnClickListener(new MaskClickListener());

        executor = Executors.newSingleThreadExecutor();
        // The DAO is fetched before the load task is submitted, and that task reads it on the
        // executor thread.
        planDao = AppDatabase.getDatabase(this).getImageJobDao();

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread. The stored title is split into lines with one node
                // per line; an empty title still yields one node. The list is handed over on the
                // UI thread.
                if(planId != -1) {
                    String title = planDao.getPlanTitle(planId);
                    String[] strings = title.split("\n");
                    List<Node> ms = new ArrayList<>();
                    for(String string : strings) {
                        ms.add(Node.parse(string));
                    }
                    // The adapter's list and its notification are changed on the UI thread only.
                    runOnUiThread(() -> {
                        adapter.nodes = ms;
                        adapter.notifyDataSetChanged();
                    });
                }
            }
        });


    }

    /**
     * Searches depth first. Every EditText it finds gets its cursor at the end, focus and the
     * keyboard, so the last one found keeps the focus. A null view or any other kind of view is
     * ignored.
     */
    public void requestEditTextFocus(View view) {

        boolean isViewGroup = view instanceof ViewGroup;
        if(isViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int count = viewGroup.getChildCount();
            for(int i=0;i<count;i++) {
                View childView = viewGroup.getChildAt(i);
                if(childView instanceof EditText) {
                    EditText editText = (EditText) childView;
                    editText.setSelection(editText.getText().toString().length());
                    editText.requestFocus();
                    showSoftKeyBoard(editText);
                } else if(childView instanceof ViewGroup) {
                    requestEditTextFocus(childView);
                }
            }
        } else if(view instanceof  EditText){
            EditText editText = (EditText) view;
            editText.setSelection(editText.getText().toString().length());
            editText.requestFocus();
            showSoftKeyBoard(editText);
        }
    }

    public void showSoftKeyBoard(final View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(v, 1);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.plan_md_menu, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        Context applicationContextToUse = this;
        LocalBroadcastManager.getInstance(applicationContextToUse).unregisterReceiver(nodeChangeReceiver);
        // shutdown stops new submissions but lets an already submitted load task finish.
        executor.shutdown();

        // The UI thread waits for this IndexedTask to end before the activity is torn down; an
        // interrupt only ends the wait early.
        Thread thread = new Thread(new IndexedTask(5, this));
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException ignored) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.copy_md) {
            // The clipboard gets the adapter's toString text.
            String s = adapter.toString();
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("md", s);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.show("已复制");
            return true;
        } else if (id == R.id.save_md) {
            // Save itself only shows a toast and finishes; onDestroy then runs its IndexedTask.
            ToastUtils.show("已保存");
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the "com.zenrefen.tomatotimetracker.add.node" broadcast. "type" 0 inserts a text
     * node and 1 a check node. Three boolean extras convert or remove the focused node.
     */
    public final class NodeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // af is the adapter position of the item holding the current focus, or -1 when nothing
            // in the list has focus.
            int af = -1;
            View f = getCurrentFocus();
            if(f != null) {
                View childView = recyclerView.findContainingItemView(f);
                // findContainingItemView gives null when the focused view lies outside the list
                // items, for example in the toolbar.
                RecyclerView.ViewHolder focusVh = childView == null ? null : recyclerView.getChildViewHolder(childView);
                af = focusVh != null ? focusVh.getBindingAdapterPosition() : -1;
            }
            int type = intent.getIntExtra("type", -1);
            // 新节点插入到当前焦点节点之后，没有焦点时追加到末尾
            if(type == 0) {
                Node newNode = new TextNode("");
                if(af != -1) {
                    int position = af + 1;
                    // Example: with focus on position 2, the new node goes to 3. The adapter
                    // observer then schedules the scroll to it.
                    adapter.nodes.add(position, newNode);
                    adapter.notifyItemRangeInserted(position, 1);
                } else {
                    adapter.nodes.add(newNode);
                    adapter.notifyItemRangeInserted(adapter.nodes.size() - 1, 1);
                }
            } else if(type == 1) {
                Node newNode = new CheckNode("");
                if(af != -1) {
                    int position = af + 1;
                    adapter.nodes.add(position, newNode);
                    adapter.notifyItemRangeInserted(position, 1);
                } else {
                    adapter.nodes.add(newNode);
                    adapter.notifyItemRangeInserted(adapter.nodes.size() - 1, 1);
                }
            }
            // af was computed before any insert above, and inserts only go after it, so it still
            // points at the focused node. The node's content is kept and only its kind changes at
            // the same index.
            if(intent.getBooleanExtra("change_text_node", false)) {
                if(af != -1) {
                    Node current = adapter.nodes.get(af);
                    adapter.nodes.remove(af);
                    adapter.nodes.add(af, new TextNode(current.content));
                    adapter.notifyItemChanged(af);
                }
            }
            if(intent.getBooleanExtra("change_check_node", false)) {
                if(af != -1) {
                    Node current = adapter.nodes.get(af);
                    adapter.nodes.remove(af);
                    adapter.nodes.add(af, new CheckNode(current.content));
                    adapter.notifyItemChanged(af);
                }
            }
            // The remove is skipped while only one node remains, so the list never becomes empty.
            // notifyItemRemoved makes the observer focus the previous item.
            if(intent.getBooleanExtra("remove_current_node", false))
                if(adapter.nodes.size() > 1) {
                    if(af != -1) {
                        adapter.nodes.remove(af);
                        adapter.notifyItemRemoved(af);
                    }
                }
        }
    }
}
