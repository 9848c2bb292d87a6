/*
 * Shows the user's account screen: a vertical list built from the fixed userItems table, plus a
 * logout button. UserAdapter binds each UserItem through UserViewHolder, which picks the row's
 * click action and subtitle by the item's icon resource. The ID row copies SettingsHelper.UserID
 * to the clipboard, other rows open their activity, and the score row shows
 * SettingsHelper.UserScore. onResume rebinds every row so that values changed elsewhere, such as
 * the score after redeeming, appear on return.
 */
package com.garrerex.dict

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.garrerex.dict.Interface.SettingsHelper
import com.garrerex.dict.Interface.UIHelper
import com.garrerex.dict.Interface.Utils
import com.garrerex.dict.annotation.NavigationBarSync
import com.garrerex.dict.databinding.ActivityUserBinding
import com.garrerex.dict.view.SeparatorDivider

@NavigationBarSync
class UserActivity : SlideActivity() {
    private lateinit var binding: ActivityUserBinding
    companion object {
        /**
         * Row order here is display order. The user-ID row names ScoresActivity, but that class is
         * never started for it, because initControls treats the id icon as a copy action.
         */
        private val userItems = arrayListOf(
            UserItem(R.string.history_log, R.mipmap.history, HistoryActivity::class.java),
            UserItem(R.string.user_score, R.mipmap.scores, ScoresActivity::class.java),
            UserItem(R.string.user_id, R.mipmap.id, ScoresActivity::class.java)
            )
    }
    /**
     * titleId and icon are resource IDs, and icon also selects the row's behaviour in
     * initControls.
     */
    data class UserItem(val titleId: Int, val icon: Int, val clazz: Class<*>)

    /**
     * Copies the raw ID as plain text labelled user_id and confirms with a dialog.
     */
    fun onCopyID() {
        val clipboard: ClipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("user_id", SettingsHelper.UserID)
        clipboard.setPrimaryClip(clip)
        Utils.showBaseDialog(this, "ID已经复制到剪贴板!")
    }

    inner class UserAdapter : RecyclerView.Adapter<UserViewHolder>() {
        /**
         * The inflater is obtained once from the activity and reused for every row.
         */
        private val inflater = LayoutInflater.from(this@UserActivity)
        override fun getItemCount(): Int = userItems.size

        override fun onBindViewHolder(holder: UserViewHolder, position: Int) {
            holder.initControls(userItems[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserViewHolder {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val layout = inflater.inflate(R.layout.about_item, parent, false)
            return UserViewHolder(layout)
        }
    }
    inner class UserViewHolder(layout: View) : RecyclerView.ViewHolder(layout) {
        /**
         * The !! makes a view missing from about_item fail when the holder is constructed rather
         * than at bind time.
         */
        private val icon: MaterialButton = layout.findViewById<MaterialButton>(R.id.itemIcon)!!
        private val title: TextView = layout.findViewById<TextView>(R.id.txtAboutItem)!!
        private val subtitle: TextView = layout.findViewById<TextView>(R.id.txtAboutValue)!!
        fun initControls(item: UserItem) {
            icon.icon = ContextCompat.getDrawable(this@UserActivity, item.icon)
            title.text = resources.getString(item.titleId)
            // The subtitle is cleared first because holders are reused; without this, a recycled
            // row could keep the ID or score text of another item.
            subtitle.text = ""
            // Matching on the icon resource means any item given R.mipmap.id gets the copy action,
            // regardless of its clazz.
            if (item.icon == R.mipmap.id) {
                itemView.setOnClickListener {
                    onCopyID()
                }
                subtitle.text = SettingsHelper.UserID
            } else
                itemView.setOnClickListener {
                    startActivity(Intent(this@UserActivity, item.clazz))
                }
            // Checked separately after the click setup, so the score row still opens its activity
            // and only its subtitle differs.
            if (item.icon == R.mipmap.scores)
                subtitle.text = SettingsHelper.UserScore.toString()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.album_separator)
        with(binding.recyclerUserItems) {
            adapter = UserAdapter()
            layoutManager = LinearLayoutManager(this@UserActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(SeparatorDivider(dividerDrawable))
        }
        binding.btnLogout.setOnClickListener {
            // Logout only sets the pending operation and the updated flag before leaving; this
            // screen does not clear any user data itself.
            SettingsHelper.LoginTriggeredOperation = SettingsHelper.LoginOperation.Logout
            SettingsHelper.LoginStatusUpdated = true
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebinding all rows picks up the current SettingsHelper.UserScore, for example after
        // points are spent in ScoresActivity.
        binding.recyclerUserItems.adapter?.notifyDataSetChanged()
        UIHelper.toggleStatusBarColor(this, false, R.color.content_background)
    }

    override fun onStop() {
        super.onStop()
        UIHelper.toggleStatusBarColor(this, true, R.color.content_background)
    }
}
