/*
 * Builds the panel that lists classifications. It wires a RecyclerView with a drag-to-reorder
 * touch helper and observes the DAO, so each emitted list is reordered by the saved cid order and
 * submitted to the adapter. The adapter and the touch callback share that list object. Selecting
 * an item saves its cid and broadcasts a reload of plans, and a purchase banner is shown or hidden
 * from subscription and login state.
 */
package com.zenrefen.tomatotimetracker.ui.activities.mainactivity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.edit
import androidx.lifecycle.coroutineScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrefen.tomatotimetracker.BaseActivity
import app.helpers.AppPrefs
import com.google.gson.Gson
import app.log.AppLogger
import app.util.ToastUtils
import cn.timetr.android.R
import com.google.gson.reflect.TypeToken
import com.zenrefen.tomatotimetracker.App
import com.zenrefen.tomatotimetracker.AppDataCache
import com.zenrefen.tomatotimetracker.MultiActionClickListener as ContextActionClickListener
import com.zenrefen.tomatotimetracker.TaskCallback
import com.zenrefen.tomatotimetracker.database.AppDatabase
import com.zenrefen.tomatotimetracker.database.Classification
import com.zenrefen.tomatotimetracker.server.servertable.ClassificationSort
import com.zenrefen.tomatotimetracker.ui.MultiActionClickListener
import com.zenrefen.tomatotimetracker.ui.activities.settingsactivity.SettingsActivity
import java.io.File
import java.io.FileInputStream
import java.io.ObjectInputStream
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SlideContentView3(context: Context) : FrameLayout(context) {
    private val adapter: ClassificationAdapter
    private val itemTouchCallback: ReorderCallback<Classification>
    @JvmField
    var classifications: MutableList<Classification>? = null
    private val vipLayout: View?
    private val vipTextView: AppCompatTextView?

    init {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.slide_view_sorts, this, true)

        vipLayout = rootView.findViewById(R.id.layout_buy_vip)
        vipTextView = rootView.findViewById(R.id.text_vip)
        updateVipState()

        val recyclerView =
            rootView.findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
                layoutManager = LinearLayoutManager(context)
            }
        adapter = ClassificationAdapter()
        recyclerView.adapter = adapter

        this.itemTouchCallback = ReorderCallback<Classification>().apply {
            adapter = this@SlideContentView3.adapter
            dragEndListener = TaskCallback(0, this@SlideContentView3)
        }
        ItemTouchHelper(this.itemTouchCallback).attachToRecyclerView(recyclerView)

        adapter.setOnClassificationSelectedListener(object : ClassificationAdapter.OnClassificationSelectedListener {
            override fun onClassificationSelected(classification: Classification) {
                // The cid goes to prefs and to AppDataCache before the broadcast, the same order
                // the delete path uses.
                AppPrefs.prefs.edit {
                    putInt(
                        "last_selected_cid", classification.getCid()
                    )
                }
                AppDataCache.lastSelectedCid = classification.getCid()
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                    Intent(
                        "com.zenrefen.tomatotimetracker.classification.load.plans"
                    )
                )
            }
        })

        // 分类列表变化时重新按保存的顺序排列
        (context as BaseActivity).lifecycle.coroutineScope.launch {
            // The cast requires a BaseActivity context. Collection ends when that activity's
            // lifecycle is destroyed, and collectLatest cancels an unfinished pass when a newer
            // list arrives.
            AppDatabase.getDatabase(context).getCompletePlanDao().observeAllAsync().collectLatest {
                classifications = it

                sortClassifications()
            }
        }

        val textAdd = rootView.findViewById<View>(R.id.text_add)!!
        // The add button uses the aliased listener from the root package, not the ui-package one
        // the banner uses, with action code 5 and an empty Ref.
        textAdd.setOnClickListener(
            ContextActionClickListener(
                context,
                5,
                Ref.ObjectRef<Any?>()
            )
        )
    }

    fun sortClassifications() {
        // With no list or an empty one, nothing is submitted, so the adapter keeps what it showed
        // before.
        if (classifications == null) return
        if (classifications!!.size <= 0) return
        val path = ToastUtils.getSortFilePath()
        var list: List<Int?>
        try {
            // The sort file is first read as a Java-serialized list of cids; any failure falls
            // through to the JSON reading below.
            FileInputStream(path).use { input ->
            val stream = ObjectInputStream(input)
            list = stream.readObject() as List<Int?>
            stream.close()
            }
        } catch (e: Exception) {
            // 无法按序列化对象读取时按 JSON 解析
            try {
                val gson = Gson()
                val type: Type = object : TypeToken<List<Int>>() {}.type
                // The file text is parsed as a ClassificationSort, and its sort value is parsed
                // again into an Int list; if either step fails the order is empty and the list is
                // submitted in DAO order.
                list = gson.fromJson(
                    gson.fromJson(
                        File(path).readText(StandardCharsets.UTF_8),
                        ClassificationSort::class.java
                    ).getSort(),
                    TypeToken.get(type)
                ) as List<Int?>
            } catch (e2: Exception) {
                e2.printStackTrace()
                list = ArrayList()
            }
        }

        // 按保存的 cid 顺序把对应分类依次移到列表前部
        var k = 0
        // Example: cids [3, 1, 5, 2] with saved order [5, 9, 3] give [5, 3, 1, 2]. First 5 moves
        // to index 0, then 9 matches nothing so k stays 1, and 3 is already at index 1. Unlisted
        // items keep their relative order after the listed ones, and a repeated cid is not moved
        // twice because the search starts at k.
        for (cid in list) {
            for (i in k until classifications!!.size) {
                val classification = classifications!![i]
                if (cid == classification.getCid()) {
                    classifications!!.removeAt(i)
                    classifications!!.add(k, classification)
                    k++
                    break
                }
            }
        }

        (context as Activity).runOnUiThread {
            // Posting to the UI thread lets this run from any caller thread; the touch callback
            // and the adapter get the same list instance.
            itemTouchCallback.items = classifications
            adapter.submitList(classifications)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    fun updateVipState() {
        // The banner shows only if the user is not subscribed and the purchase hint was not
        // dismissed in settings.
        var showVip =
            (!AppLogger.isSubscribed() && !SettingsActivity.isPurchaseHintDismissed(App.appContext))
        if (!showVip) {
            vipLayout?.visibility = GONE
        } else {
            val isLoggedIn = AppLogger.isLoggedIn()
            val prefs = AppPrefs.prefs
            if (isLoggedIn) {
                // A logged-in user with a positive stored expiry gets the expired label; a missing
                // value (-1), zero, or a logged-out user gets the buy label.
                val expireTime = prefs.getLong("subscribe_expire_time", -1)
                if (expireTime > 0) {
                    vipTextView?.text = "会员已过期"
                } else {
                    vipTextView?.text = "购买会员"
                }
            } else {
                vipTextView?.text = "购买会员"
            }

            vipLayout?.visibility = VISIBLE
            vipLayout?.setOnClickListener(
                MultiActionClickListener(
                    4,
                    this
                )
            )
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
