/*
 * Lets the user look up one Chinese character among single items, optionally limited to one album,
 * or pick a local image to send to the analyzer. The search button takes the first Chinese
 * character from the input into searchChar. The doSearch pair then scans the item collections on a
 * computation thread and hands the set to loadResult on the main thread, which builds a
 * SearchResultAdapter. That adapter posts taps to searchHandler, which opens the analyzer while
 * disableTouch swallows input. searchAlbum is shared by the filter menu and the scan, and
 * searchChar survives activity recreation through the saved state.
 */
package com.garrerex.dict.single

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import com.jay.widget.StickyHeadersLinearLayoutManager
import com.garrerex.dict.Interface.DictData.LanrotiaItem
import com.garrerex.dict.Interface.Utils.charIsChineseChar
import com.garrerex.dict.Interface.Utils.getAllSearchAlbums
import com.garrerex.dict.Interface.Utils.getPopupWindow
import com.garrerex.dict.Interface.Utils.hideKeyboard
import com.garrerex.dict.Interface.Utils.itemMatchChar
import com.garrerex.dict.Interface.Utils.sArrSearchSingleBtItems
import com.garrerex.dict.Interface.Utils.sRefFolderBtSingles
import com.garrerex.dict.Interface.Utils.showBaseDialog
import com.garrerex.dict.R
import com.garrerex.dict.SearchFragment
import com.garrerex.dict.SearchResultAdapter
import com.garrerex.dict.SlideActivity
import com.garrerex.dict.annotation.NavigationBarSync
import com.garrerex.dict.databinding.ActivitySingleAnalyzerEntranceBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.FileNotFoundException

@NavigationBarSync
class SingleAnalyzerEntranceActivity : SlideActivity() {
    private lateinit var binding: ActivitySingleAnalyzerEntranceBinding

    /**
     * Set only by validateSearchChar or by restoring state; the no-argument doSearch assumes it is
     * non-null.
     */
    private var searchChar: Char? = null
    /**
     * Null means no album filter; otherwise it is compared against each item's AlbumFolder during
     * the scan.
     */
    private var searchAlbum: String? = null
    private var searchResultAdapter: SearchResultAdapter? = null
    /**
     * True while an item tapped in the results is being opened; dispatchTouchEvent then consumes
     * every touch.
     */
    private var disableTouch = false
    private var singleFolder: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySingleAnalyzerEntranceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnBack.setOnClickListener { onBackPressed() }
        binding.btnLocal.setOnClickListener { readLocalImage() }
        binding.btnFastDirect.setOnClickListener { showAlbumPrefer() }
        binding.btnSearch.setOnClickListener {
            binding.etSearchChar.clearFocus()
            hideKeyboard(this, binding.etSearchChar)

            if (!validateSearchChar()) {
                showBaseDialog(this, "请输入一个汉字!")
                return@setOnClickListener
            }
            doSearch()
        }

        savedInstanceState?.let {
            // The containsKey check is needed because getChar returns a zero char rather than null
            // for a missing key, which would otherwise trigger a search.
            searchChar = if (it.containsKey(SEARCH_CHAR)) it.getChar(SEARCH_CHAR) else null
            if (searchChar != null) {
                doSearch()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        searchChar?.let { outState.putChar(SEARCH_CHAR, it) }
        super.onSaveInstanceState(outState)
    }

    /**
     * Writes the chosen character back into the field, so input "ab字c" displays as "字", then runs
     * the search off the main thread.
     */
    private fun doSearch() {
        binding.etSearchChar.setText(searchChar.toString())
        // Search in the background, show the result on the main thread
        Single.just(searchChar!!).map { doSearch(it) }
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { t1, _ -> loadResult(t1!!) }
    }

    private fun readLocalImage() {
        val i = Intent(Intent.ACTION_PICK)
        i.type = "image/*"
        startActivityForResult(i, REQUEST_PICK_IMAGE)
    }

    /**
     * Keeps the filter icon and the input hint in step with the album filter; the hint shows the
     * album name while a filter is set.
     */
    private fun setSearchAlbum(album: String?) {
        searchAlbum = album
        val iconRes = if (album == null) {R.mipmap.filter} else {R.mipmap.filter_fill}
        binding.btnFastDirect.setIconResource(iconRes)
        binding.etSearchChar.hint = album ?: getString(R.string.only_one_character)
    }

    /**
     * FILTER_ALL is inserted at index 0 before the selected index is computed, so an album at
     * index 2 of getAllSearchAlbums is reported and bolded as row 3.
     */
    private fun showAlbumPrefer() {
        val listAlbum = getAllSearchAlbums()
        listAlbum.add(0, FILTER_ALL)
        val adapter: ArrayAdapter<String> = AlbumArrayAdapter(this, android.R.layout.simple_list_item_1, listAlbum, getSelectedItem(listAlbum))
        val menuView = LayoutInflater.from(this).inflate(R.layout.dropdown_menu, null)
        val menuLI = menuView.findViewById<ListView>(R.id.listItems)!!
        menuLI.adapter = adapter
        menuLI.layoutDirection = View.LAYOUT_DIRECTION_LTR

        val popupMenu = getPopupWindow(menuView, WRAP_CONTENT, WRAP_CONTENT)
        popupMenu.isFocusable = true
        popupMenu.showAsDropDown(binding.searchBar, 0, 0)
        // The album is read from the clicked row's label, and the FILTER_ALL label maps back to
        // null, which clears the filter.
        menuLI.onItemClickListener = AdapterView.OnItemClickListener { _, view, _, _ ->
            val selectedItem = (view as TextView).text.toString()
            setSearchAlbum(if (selectedItem == FILTER_ALL) {null} else {selectedItem})
            popupMenu.dismiss()
        }
    }

    /**
     * Returns -1 when no filter is set or the album is not in the list, so AlbumArrayAdapter bolds
     * no row.
     */
    private fun getSelectedItem(list: ArrayList<String>): Int {
        if (searchAlbum == null) {
            return -1
        }

        var selected = -1
        var i = 0
        for (item in list) {
            if (item == searchAlbum) {
                selected = i
                break
            }
            i++
        }
        return selected
    }

    /**
     * Uses the first character that passes charIsChineseChar, so "a字b" yields 字. On failure
     * searchChar keeps its previous value.
     */
    private fun validateSearchChar(): Boolean {
        val str = binding.etSearchChar.text.toString()
        for (c in str) {
            if (charIsChineseChar(c)) {
                searchChar = c
                return true
            }
        }
        return false
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While disableTouch is set, this returns true without dispatching, so taps cannot open a
        // second item during the transition.
        return disableTouch || super.dispatchTouchEvent(ev)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // Only a successful pick reaches the analyzer; other request codes fall through to
                // the superclass.
                gotoAnalyzer(data!!.data!!)
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * A null stream or undecodable data leaves bmp null, and a missing file is caught and logged,
     * so both cases end in the failure toast.
     */
    private fun gotoAnalyzer(uri: Uri) {
        var bmp: Bitmap? = null
        try {
            bmp = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, null) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        bmp?.let {
            startAnalyzer(this, it)
        } ?: run {
            Toast.makeText(this, "打开文件失败!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs on the main looper. msg.arg1 and msg.arg2 are passed unchanged to the adapter's
     * getItem, and the results list is disabled while the message is handled.
     */
    private val searchHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            binding.recyclerResults.isEnabled = false
            searchResultAdapter?.getItem(msg.arg1, msg.arg2)?.let { sri ->
                disableTouch = true
                singleFolder = sri.Folder
                // disableTouch is cleared only when startAnalyzerFromSri invokes this callback.
                startAnalyzerFromSri(this@SingleAnalyzerEntranceActivity, sri) {
                    disableTouch = false
                }
            }
            binding.recyclerResults.isEnabled = true
        }
    }

    /**
     * Runs on a computation thread and reads searchAlbum from there. It matches both
     * sArrSearchSingleBtItems and every list in sRefFolderBtSingles, and the HashSet drops items
     * that appear in both, per LanrotiaItem equality.
     */
    private fun doSearch(searchChars: Char): Set<LanrotiaItem> {
        val bSet = HashSet<LanrotiaItem>()

        for (item in sArrSearchSingleBtItems) {
            if (itemMatchChar(item, searchChars, SearchFragment.SearchCharType.Character)) {
                if (searchAlbum != null && searchAlbum != item.AlbumFolder) {
                    continue
                }
                bSet.add(item)
            }
        }

        for (strFolder in sRefFolderBtSingles.values) {
            for (item in strFolder) {
                if (itemMatchChar(item, searchChars, SearchFragment.SearchCharType.Character)) {
                    if (searchAlbum != null && searchAlbum != item.AlbumFolder) {
                        continue
                    }
                    bSet.add(item)
                }
            }
        }

        return bSet
    }

    /**
     * An empty set shows a dialog naming the character and any album filter. Otherwise a fresh
     * adapter and sticky-header layout manager replace the previous results.
     */
    private fun loadResult(bSet: Set<LanrotiaItem>) {
        if (bSet.isEmpty()) {
            val sb = "没有找到搜索结果: $searchChar ${searchAlbum ?: ""}"
            showBaseDialog(this, sb)
        } else {
            searchResultAdapter = SearchResultAdapter(this, searchHandler, listOf(searchChar), bSet,
                    SearchFragment.ResultOrderType.Tie, SearchFragment.SearchCharType.Character)
            binding.recyclerResults.adapter = searchResultAdapter
            binding.recyclerResults.layoutManager = StickyHeadersLinearLayoutManager<SearchResultAdapter>(this)
            searchResultAdapter!!.mRView = binding.recyclerResults
        }
    }

    companion object {
        /**
         * Request code that onActivityResult uses to recognise the image picker's reply.
         */
        const val REQUEST_PICK_IMAGE = 1
        const val SEARCH_CHAR = "searchChar"

        /**
         * Label for the menu row that clears the album filter; it must not equal a real album
         * name.
         */
        const val FILTER_ALL = "全部"
    }

    /**
     * Row adapter for the album menu that bolds the row at index selected; -1 leaves every row
     * normal.
     */
    class AlbumArrayAdapter<T>(context: Context, resource: Int,
        objects: MutableList<T>, val selected: Int) :
        ArrayAdapter<T>(context, resource, objects) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = super.getView(position, convertView, parent) as TextView
            // Highlight the currently selected album
            view.setTypeface(null, if (position == selected) Typeface.BOLD else Typeface.NORMAL)
            return view
        }
    }
}
